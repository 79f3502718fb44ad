/*
 * Overwrites the x, y and z of one 3D element's offset view vector from three decimal arguments,
 * and creates a zero vector when none exists yet. The element is chosen by an integer key into the
 * driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setElement3DOffsetVectorView extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    public Function_setElement3DOffsetVectorView(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // call() reads slot 0 as the key and slots 1 to 3 as x, y and z.
        argumentUnit = new ProcessUnit[4];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();
        argumentUnit[2] = new DecimalUnit();
        argumentUnit[3] = new DecimalUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DOffsetVectorView");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double x = argumentUnit[1].getDecimalValue();
        double y = argumentUnit[2].getDecimalValue();
        double z = argumentUnit[3].getDecimalValue();

        Vector3DEG vec = driver.element3D[element3DKey].getOffsetView();
        if(vec == null){
            driver.element3D[element3DKey].setOffsetView( new Vector3DEG(0,0,0));
            vec = driver.element3D[element3DKey].getOffsetView();
        }

        // The writes happen in place and the existing vector object is kept, so with 0, 2 and 5 it
        // becomes (0, 2, 5) and anything sharing it sees the same values.
        vec.x = x;
        vec.y = y;
        vec.z = z;
    }
}
