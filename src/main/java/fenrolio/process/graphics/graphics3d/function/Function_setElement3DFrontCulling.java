/*
 * Sets the front-culling flag of one 3D element from a boolean argument, finding the element by an
 * integer key into the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DFrontCulling extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    public Function_setElement3DFrontCulling(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // The key is in slot 0 and the flag in slot 1, and call() relies on this order.
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new BooleanUnit();

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DFrontCulling");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        boolean value = argumentUnit[1].getBooleanValue();

        // The flag is passed straight through, and call() writes nothing to the return unit.
        driver.element3D[element3DKey].setFrontCulling(value);
    }
}
