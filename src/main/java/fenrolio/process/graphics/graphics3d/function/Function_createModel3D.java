/*
 * Groups existing 3D elements into a new model. The single argument is an integer array of
 * element3D slot indices, and each referenced element is placed, in array order, into the model's
 * element array. The model is then stored in model3D and its slot index returned.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;

/**
 * Function to create the 3D model.
 *
 */
public class Function_createModel3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createModel3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[1];
        argumentUnit[0] = new IntegerArrayUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createModel3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int length = argumentUnit[0].getCapacity();
        Element3DEG[] element = new Element3DEG[length];
        // A one-entry index array is reused: first as the position passed to setIndex while
        // reading the argument, then as the holder of the new model slot.
        int[] index = new int[1];
        // Collect the elements referenced by the ID array
        for(int count=0;count<length;count++){
            index[0] = count;
            argumentUnit[0].setIndex(index);
            // Selecting an entry with setIndex and then calling setIndexedValue is what lets
            // getIntegerValue below read that entry in this loop.
            argumentUnit[0].setIndexedValue();
            // Example: an argument of {4, 7} gives element[0] = element3D[4] and element[1] =
            // element3D[7]. The references themselves are stored, so the model and the table share
            // these element objects.
            element[count] = driver.element3D[(int)argumentUnit[0].getIntegerValue()];
        }
        Model3DEG model = new Model3DEG();
        // An empty argument array gives length 0 and a model whose element array is empty.
        model.element = element;
        index[0] = driver.getAvailableModel3DIndex();
        driver.model3D[index[0]] = model;
        driver.model3D[index[0]].processID = index[0];
        returnUnit.setIntegerValue(index[0]);
    }

}
