/*
 * Forwards a decimal argument to the shiny reflection setter of the 3D element found by an integer
 * key into the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DShinyReflection extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    double[] doubleArray;
    public Function_setElement3DShinyReflection(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // The element key is in slot 0 and the reflection value in slot 1.
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DShinyReflection");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call()
    {
        int idx = -1;
        double val = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double value = argumentUnit[1].getDecimalValue();

        // Nothing is written to the return unit; a bad key or an empty slot throws before the
        // value is set.
        driver.element3D[element3DKey].setShinyReflection(value);
    }
}
