/*
 * Sets a 3D element's size from two decimal arguments, packed into a two-element array that is
 * handed to setSize. It shares its registered name with the one-value size setter but takes three
 * arguments instead of two.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DSize2V extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    double[] doubleArray;
    public Function_setElement3DSize2V(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        argumentUnit = new ProcessUnit[3];
        argumentUnit[0] = new IntegerUnit();  // element KEY
        argumentUnit[1] = new DecimalUnit();  // Value 1
        argumentUnit[2] = new DecimalUnit();  // Value 2

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DSize");

        // The array is allocated once here and refilled by each call.
        doubleArray = new double[2];

        returnUnit = new IntegerUnit();
    }

    @Override
    public void call()
    {
        int idx = -1;
        double val1 = -1;
        double val2 = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double value1 = argumentUnit[1].getDecimalValue();
        double value2 = argumentUnit[2].getDecimalValue();

        // Slot order follows argument order: values 3.0 and 1.5 give the array {3.0, 1.5}, and the
        // same array object is passed every time.
        doubleArray[0] = value1;
        doubleArray[1] = value2;

        driver.element3D[element3DKey].setSize(doubleArray);
    }
}
