/*
 * Builds a model from an integer edge type and a two-dimensional decimal array of vertex data. The
 * array is copied entry by entry into a double[][] whose shape is read from the argument at call
 * time. That array is passed, together with the driver's default element colour, to the Model3DEG
 * constructor. The model goes into model3D and its slot index is returned.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Model3DEG;

/**
 * Function to create 3D model from real vertex array data.
 * 
 */
public class Function_createModel3DVertexArray2 extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;
    
    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createModel3DVertexArray2(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalArrayUnit();
        // The {1,3} length only sets the argument's initial shape. call uses whatever length the
        // argument has when it runs.
        int[] tmpDimensionLength = {1,3};
        argumentUnit[1].setLength(tmpDimensionLength);
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createModel3DVertexArray2");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int edgeType = (int)argumentUnit[0].getIntegerValue();
        // dimensionLength[0] is the number of rows and dimensionLength[1] the entries per row. For
        // example, a 4 by 3 argument gives four rows of three values and twelve indexed reads.
        int[] dimensionLength = argumentUnit[1].getLength();
        double[][] vertex = new double[dimensionLength[0]][dimensionLength[1]];
        int[] index = new int[2];
        for(int count=0;count<dimensionLength[0];count++){
            for(int count2=0;count2<dimensionLength[1];count2++){
                index[0] = count;
                index[1] = count2;
                // Both coordinates are written into the shared index array before setIndex, and
                // setIndexedValue then lets getDecimalValue return that single entry.
                argumentUnit[1].setIndex(index);
                argumentUnit[1].setIndexedValue();
                vertex[count][count2] = argumentUnit[1].getDecimalValue();
            }
        }
        Model3DEG model = new Model3DEG(edgeType, vertex, driver.defaultElementColor);
        // index[0] is reused for the new model slot. index[1] keeps its last loop value but is not
        // read again.
        index[0] = driver.getAvailableModel3DIndex();
        driver.model3D[index[0]] = model;
        driver.model3D[index[0]].processID = index[0];
        returnUnit.setIntegerValue(index[0]);
    }

}
