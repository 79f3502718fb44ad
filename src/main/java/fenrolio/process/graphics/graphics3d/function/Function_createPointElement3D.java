/*
 * Creates a point element at the origin in the driver's default element colour, stores it in
 * element3D and returns its slot index. The function takes no arguments.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.PointElement3DEG;

/**
 * Function to create the 3D point element.
 * 
 */
public class Function_createPointElement3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;
    
    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createPointElement3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[0];
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createPointElement3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int index = driver.getAvailableElement3DIndex();
        // The coordinates are fixed at 0,0,0 and the 1.0 value is fixed as well. Only the colour
        // depends on driver state at the time of the call.
        driver.element3D[index] = new PointElement3DEG(0.0d, 0.0d, 0.0d, 1.0d, driver.defaultElementColor);
        // processID records the element's own slot, matching the returned value.
        driver.element3D[index].processID = index;
        returnUnit.setIntegerValue(index);
    }

}
