/*
 * Creates a line element in element3D and returns its slot index. Because there are no arguments,
 * each new line starts with the same coordinates.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.LineElement3DEG;

/**
 * Function to create 3D line element.
 *
 */
public class Function_createLineElement3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createLineElement3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[0];
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createLineElement3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int index = driver.getAvailableElement3DIndex();
        // The six coordinates are fixed at 0,0,0 and 1,0,0. The colour is whatever the driver's
        // default element colour holds when this call runs.
        driver.element3D[index] = new LineElement3DEG(0.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d, driver.defaultElementColor);
        driver.element3D[index].processID = index;
        // The returned slot and the element's processID are the same number.
        returnUnit.setIntegerValue(index);
    }

}
