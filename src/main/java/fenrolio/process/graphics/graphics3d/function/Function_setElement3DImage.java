/*
 * Attaches one entry of the graphics driver's image array to a 3D element and records the resource
 * ID it came from; both the element key and the ID arrive as integer arguments.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DImage extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;
    public Function_setElement3DImage(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        argumentUnit = new ProcessUnit[2];
        argumentUnit[0] = new IntegerUnit();// ELEMENT KEY
        argumentUnit[1] = new IntegerUnit();// IMAGE RES ID

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DImage");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;
        int rcd = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        int resID = (int)(argumentUnit[1].getIntegerValue());

        // Both values index arrays directly, so either one out of range throws before the element
        // changes; after success the element's image and resourceID refer to the same resID, for
        // example 7.
        driver.element3D[element3DKey].setImage( driver.graphicsDriver.image[resID] );
        driver.element3D[element3DKey].resourceID = resID;
    }
}
