/*
 * Forwards one decimal argument to the directional reflection setter of the 3D element whose
 * integer key indexes the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DDirectionalReflection extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    double[] doubleArray;
    public Function_setElement3DDirectionalReflection(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // call() reads this layout by position: element key first, then the reflection value.
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DDirectionalReflection");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call()
    {
        int idx = -1;
        double val = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double value = argumentUnit[1].getDecimalValue();

        // No clamping happens here, so a value such as 1.7 or -0.2 reaches the element as given; a
        // bad key throws instead.
        driver.element3D[element3DKey].setDirectionalReflection(value);
    }
}
