/*
 * Builds a model from an integer edge type and a three-dimensional decimal array of vertex data.
 * Every entry is copied into a double[][][] whose three extents are taken from the argument's
 * length when call runs. The copy is handed with the driver's default element colour to the
 * Model3DEG constructor. The model is stored in model3D, and its slot index is returned.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Model3DEG;

/**
 * Function to create 3D model with 3D array data.
 * 
 */
public class Function_createModel3DVertexArray3 extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;
    
    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createModel3DVertexArray3(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalArrayUnit();
        // The {1,1,3} shape is only the argument's starting length. The actual extents used for
        // copying are read afresh in call.
        int[] tmpDimensionLength = {1,1,3};
        argumentUnit[1].setLength(tmpDimensionLength);
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createModel3DVertexArray3");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int edgeType = (int)argumentUnit[0].getIntegerValue();
        int[] dimensionLength = argumentUnit[1].getLength();
        // Example: an argument of length {2,4,3} gives a 2 by 4 by 3 array and 24 indexed reads.
        // If any extent is zero, the loops copy nothing.
        double[][][] vertex = new double[dimensionLength[0]][dimensionLength[1]][dimensionLength[2]];
        int[] index = new int[3];
        for(int count=0;count<dimensionLength[0];count++){
            for(int count2=0;count2<dimensionLength[1];count2++){
                for(int count3=0;count3<dimensionLength[2];count3++){
                    index[0] = count;
                    index[1] = count2;
                    index[2] = count3;
                    // All three coordinates must be set in index before setIndex, because the unit
                    // selects its entry from the whole array at once.
                    argumentUnit[1].setIndex(index);
                    argumentUnit[1].setIndexedValue();
                    vertex[count][count2][count3] = argumentUnit[1].getDecimalValue();
                }
            }
        }
        Model3DEG model = new Model3DEG(edgeType, vertex, driver.defaultElementColor);
        // index[0] now holds the new model slot. The other two entries are left over from the
        // loops and are unused.
        index[0] = driver.getAvailableModel3DIndex();
        driver.model3D[index[0]] = model;
        driver.model3D[index[0]].processID = index[0];
        returnUnit.setIntegerValue(index[0]);
    }

}
