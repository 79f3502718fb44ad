/*
 * Allocates a new base 3D element in the driver's element3D table, sets its processID to the slot
 * it occupies, and returns that slot index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;

/**
 * Function to create the 3D element.
 *
 */
public class Function_createElement3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createElement3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[1];
        argumentUnit[0] = new IntegerArrayUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createElement3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        // The index comes from the driver's available-element lookup. Both the stored element and
        // the returned value use it, so the caller's number and the element's processID match.
        int index = driver.getAvailableElement3DIndex();
        driver.element3D[index] = new Element3DEG();
        driver.element3D[index].processID = index;
        returnUnit.setIntegerValue(index);
    }

}
