/*
 * Overwrites the x, y and z of one 3D element's depth offset view vector from three decimal
 * arguments, and creates a zero vector first when none exists. It takes the same steps as the
 * plain depth offset setter, but reads and writes the view vector.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setElement3DDepthOffsetVectorView extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    public Function_setElement3DDepthOffsetVectorView(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // Arguments are read by position: slot 0 is the element key and slots 1 to 3 are x, y and
        // z.
        argumentUnit = new ProcessUnit[4];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();
        argumentUnit[2] = new DecimalUnit();
        argumentUnit[3] = new DecimalUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DDepthOffsetVectorView");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double x = argumentUnit[1].getDecimalValue();
        double y = argumentUnit[2].getDecimalValue();
        double z = argumentUnit[3].getDecimalValue();

        Vector3DEG vec = driver.element3D[element3DKey].getDepthOffsetView();
        if(vec == null){
            driver.element3D[element3DKey].setDepthOffsetView( new Vector3DEG(0,0,0));
            vec = driver.element3D[element3DKey].getDepthOffsetView();
        }

        // The stored vector is changed in place, not replaced: key 2 with 0.5, 1 and 0 leaves that
        // element's view vector at (0.5, 1, 0).
        vec.x = x;
        vec.y = y;
        vec.z = z;
    }
}
