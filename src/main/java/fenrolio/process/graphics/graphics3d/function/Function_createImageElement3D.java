/*
 * Creates an image element that starts with no image, is marked for automatic reloading and is
 * linked to the graphics driver. It stores the element in element3D and returns its slot index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.ImageElement3DEG;

/**
 * Function to create 3D image element.
 *
 */
public class Function_createImageElement3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;

    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createImageElement3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[0];
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createImageElement3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int index = driver.getAvailableElement3DIndex();
        // The position is the origin, the image reference is null and both size values are 1.0.
        // None of these come from arguments, because this function declares none.
        ImageElement3DEG element = new ImageElement3DEG(0.0d, 0.0d, 0.0d, null, 1.0d, 1.0d);
        element.autoReloading = true;
        // The element is given the graphics driver reached through this driver, which is the one
        // holding the image table.
        element.driver = driver.graphicsDriver;
        driver.element3D[index] = element;
        driver.element3D[index].processID = index;
        returnUnit.setIntegerValue(index);
    }

}
