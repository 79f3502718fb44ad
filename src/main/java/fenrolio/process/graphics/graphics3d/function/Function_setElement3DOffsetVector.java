/*
 * Overwrites the x, y and z of one 3D element's offset vector from three decimal arguments, and
 * installs a zero vector first when the element has none, so the call also works on an element
 * with no vector yet.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setElement3DOffsetVector extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    public Function_setElement3DOffsetVector(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        argumentUnit = new ProcessUnit[4];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();
        argumentUnit[2] = new DecimalUnit();
        argumentUnit[3] = new DecimalUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DOffsetVector");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double x = argumentUnit[1].getDecimalValue();
        double y = argumentUnit[2].getDecimalValue();
        double z = argumentUnit[3].getDecimalValue();

        // An invalid key or an empty element3D slot throws here, before any vector is created.
        Vector3DEG vec = driver.element3D[element3DKey].getOffset();
        if(vec == null){
            // The getter is read again after setting, so the component writes reach the object the
            // element keeps.
            driver.element3D[element3DKey].setOffset( new Vector3DEG(0,0,0));
            vec = driver.element3D[element3DKey].getOffset();
        }

        vec.x = x;
        vec.y = y;
        vec.z = z;
    }
}
