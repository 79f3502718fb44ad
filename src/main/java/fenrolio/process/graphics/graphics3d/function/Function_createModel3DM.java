/*
 * Combines existing models into a new one. The integer-array argument lists model3D slot indices;
 * the referenced models are collected in argument order and passed to the Model3DEG constructor.
 * The new model is stored in model3D, and its slot index is returned.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Model3DEG;

/**
 * Function to create the 3D model from other 3D models.
 *
 */
public class Function_createModel3DM extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createModel3DM(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[1];
        argumentUnit[0] = new IntegerArrayUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createModel3DM");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int length = argumentUnit[0].getCapacity();
        Model3DEG[] element = new Model3DEG[length];
        // index serves two roles: the read position within the argument, and afterwards the new
        // model's slot.
        int[] index = new int[1];
        // Collect the models referenced by the ID array
        for(int count=0;count<length;count++){
            index[0] = count;
            argumentUnit[0].setIndex(index);
            argumentUnit[0].setIndexedValue();
            // Example: an argument of {2, 5} collects model3D[2] then model3D[5]. A repeated index
            // places the same model in the array more than once.
            element[count] = driver.model3D[(int)argumentUnit[0].getIntegerValue()];
        }
        Model3DEG model = new Model3DEG(element);
        // From this line on, index[0] holds the new model slot instead of an array position.
        index[0] = driver.getAvailableModel3DIndex();
        driver.model3D[index[0]] = model;
        driver.model3D[index[0]].processID = index[0];
        returnUnit.setIntegerValue(index[0]);
    }

}
