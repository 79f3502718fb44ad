/*
 * Sets a 3D element's size from one decimal argument by wrapping it in a one-element array that is
 * passed to setSize. It is registered under the same function name as the two-value size setter,
 * and the two differ in argument count.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DSize1V extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    double[] doubleArray;
    public Function_setElement3DSize1V(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();  // element KEY
        argumentUnit[1] = new DecimalUnit();  // Value 1

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DSize");

        // One array is allocated here and reused on every call.
        doubleArray = new double[1];

        returnUnit = new IntegerUnit();
    }

    @Override
    public void call()
    {
        int idx = -1;
        double val1 = -1;
        double val2 = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double value = argumentUnit[1].getDecimalValue();

        // The same array object goes to setSize each time, so its slot changes with each later
        // call.
        doubleArray[0] = value;
        driver.element3D[element3DKey].setSize(doubleArray);
    }
}
