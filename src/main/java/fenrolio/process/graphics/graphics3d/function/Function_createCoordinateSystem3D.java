/*
 * Registers a function with no arguments that creates a new coordinate system object, stores it in
 * the driver's system3D table and returns that slot index as an integer.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.CoordinateSystem3DEG;

/**
 * Function to create coordinate system in 3D graphics.
 *
 */
public class Function_createCoordinateSystem3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createCoordinateSystem3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[0];
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createCoordinateSystem3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        // The slot is the index the driver reports as available. The new system is stored there,
        // and the same number is the result, so the caller can later refer to the system by it.
        int index = driver.getAvailableSystem3DIndex();
        driver.system3D[index] = new CoordinateSystem3DEG();
        returnUnit.setIntegerValue(index);
    }

}
