/*
 * Builds a disk model from a segment count and a ring count, then gives it the driver's default
 * element colour and model size. It stores the model in model3D and returns the slot index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.model.DiskModel3DEG;

/**
 * Function to create disk model for 3D.
 *
 */
public class Function_createDiskModel3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createDiskModel3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[2];
        // The two integer units are read in call by position: index 0 feeds segments and index 1
        // feeds rings of the DiskModel3DEG constructor.
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new IntegerUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createDiskModel3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int segments = 10;
        int rings = 10;
        int index = driver.getAvailableModel3DIndex();
        segments = (int)argumentUnit[0].getIntegerValue();
        rings = (int)argumentUnit[1].getIntegerValue();
        driver.model3D[index] = new DiskModel3DEG(segments, rings);
        driver.model3D[index].setColor(driver.defaultElementColor);
        driver.model3D[index].setSize(driver.defaultModelSize3);
        // Storing the slot index on the model keeps its processID in step with the value returned
        // to the caller.
        driver.model3D[index].processID = index;
        returnUnit.setIntegerValue(index);
    }

}
