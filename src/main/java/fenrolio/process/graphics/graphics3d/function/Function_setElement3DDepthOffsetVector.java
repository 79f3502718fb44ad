/*
 * Overwrites the x, y and z of one 3D element's depth offset vector from three decimal arguments,
 * and installs a zero vector first when the element has none. The element is picked by an integer
 * key that indexes the shared driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setElement3DDepthOffsetVector extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    public Function_setElement3DDepthOffsetVector(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        argumentUnit = new ProcessUnit[4];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();
        argumentUnit[2] = new DecimalUnit();
        argumentUnit[3] = new DecimalUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DDepthOffsetVector");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double x = argumentUnit[1].getDecimalValue();
        double y = argumentUnit[2].getDecimalValue();
        double z = argumentUnit[3].getDecimalValue();

        // The key must index an existing, non-null element3D slot, or this access throws before
        // anything changes.
        Vector3DEG vec = driver.element3D[element3DKey].getDepthOffset();
        // The vector is read back through the getter after the zero vector is installed, so the
        // writes below reach the object the element stores.
        if(vec == null){
            driver.element3D[element3DKey].setDepthOffset( new Vector3DEG(0,0,0));
            vec = driver.element3D[element3DKey].getDepthOffset();
        }

        vec.x = x;
        vec.y = y;
        vec.z = z;
    }
}
