/*
 * Turns the fill flag of one 3D element on or off from a boolean argument, addressing the element
 * by an integer key into the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DFill extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    public Function_setElement3DFill(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // call() reads this layout by position: integer key, then boolean flag.
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new BooleanUnit();

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DFill");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        boolean value = argumentUnit[1].getBooleanValue();

        // An out-of-range key or an empty slot throws here and leaves every element unchanged.
        driver.element3D[element3DKey].setFill(value);
    }
}
