/*
 * Builds a cylinder model from two integer arguments and stores it in the driver's model3D table.
 * The model takes the driver's current default element colour and default model size, and its slot
 * index is returned.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.model.CylinderModel3DEG;

/**
 * Function to create cylinder model for 3D.
 *
 */
public class Function_createCylinderModel3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createCylinderModel3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[2];
        // Argument 0 is read as the segment count and argument 1 as the ring count, in that order.
        // Swapping these units changes which value reaches which constructor parameter.
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new IntegerUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createCylinderModel3D");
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
        driver.model3D[index] = new CylinderModel3DEG(segments, rings);
        driver.model3D[index].setColor(driver.defaultElementColor);
        driver.model3D[index].setSize(driver.defaultModelSize3);
        // processID records the model's own slot on the model, so it always equals the integer
        // handed back through returnUnit.
        driver.model3D[index].processID = index;
        returnUnit.setIntegerValue(index);
    }

}
