/*
 * Sets the shiny angle of one 3D element from a decimal argument, choosing the element by an
 * integer key into the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DShinyAngle extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    double[] doubleArray;
    public Function_setElement3DShinyAngle(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // The key comes first and the angle second, and call() reads them by position.
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DShinyAngle");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call()
    {
        int idx = -1;
        double val = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double value = argumentUnit[1].getDecimalValue();

        // The angle is passed unchanged, with no unit conversion or range check in this code.
        driver.element3D[element3DKey].setShinyAngle(value);
    }
}
