/*
 * Passes one decimal argument to the diffractional reflection setter of the 3D element chosen by
 * an integer key into the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DDiffractionalReflection extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    double[] doubleArray;
    public Function_setElement3DDiffractionalReflection(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // Slot 0 holds the element key and slot 1 the value, and call() reads them by these
        // positions.
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DDiffractionalReflection");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call()
    {
        int idx = -1;
        double val = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double value = argumentUnit[1].getDecimalValue();

        // The value goes through unchanged, with no range check here; an invalid key or an empty
        // slot throws before anything is set.
        driver.element3D[element3DKey].setDiffractionalReflection(value);
    }
}
