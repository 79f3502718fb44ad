/*
 * Creates a 3D rendering engine whose screen image replaces an entry in the graphics driver's
 * image table. It then registers the engine's screen and world coordinate systems in system3D.
 * Three integer arguments give the image slot, the screen width and the screen height. The
 * engine's slot in engine3D is returned, and its imageID, screenSystemID and worldSystemID fields
 * record where its image and its two systems were placed.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.process.graphics.Graphics3DProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * Function to create graphics engine for 3D.
 *
 */
public class Function_createGraphicsEngine3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;
    public GUIProcessDriver guiDriver;
    /**
     * This reference is what the engine receives as its own driver. The image table read and
     * written in call is reached through driver.graphicsDriver instead.
     */
    public GraphicsProcessDriver graphicsDriver;

    /**
     * Constructor.
     * @param argumentDriver
     * @param argumentGraphicsDriver
     * @param argumentGUIDriver
     */
    public Function_createGraphicsEngine3D(Graphics3DProcessDriver argumentDriver, GraphicsProcessDriver argumentGraphicsDriver, GUIProcessDriver argumentGUIDriver) {
        driver = argumentDriver;
        guiDriver = argumentGUIDriver;
        graphicsDriver = argumentGraphicsDriver;
        argumentUnit = new ProcessUnit[3];
        // Argument 0 is the image slot to take over, argument 1 the screen width and argument 2
        // the screen height.
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new IntegerUnit();
        argumentUnit[2] = new IntegerUnit();
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createGraphicsEngine3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int screenImageID = -1;
        int screenWidth = 50;
        int screenHeight = 50;
        screenImageID = (int)argumentUnit[0].getIntegerValue();
        screenWidth = (int)argumentUnit[1].getIntegerValue();
        screenHeight = (int)argumentUnit[2].getIntegerValue();
        int index = driver.getAvailableEngine3DIndex();
        driver.engine3D[index] = new Graphics3DProcessEngine();
        driver.engine3D[index].guiDriver = guiDriver;
        driver.engine3D[index].driver = graphicsDriver;
        driver.engine3D[index].setScreenSize(screenWidth, screenHeight);
        driver.engine3D[index].getScreenSystem().setBackground(driver.defaultScreenColor);
        driver.engine3D[index].getScreenSystem().repaint3D();
        // Copy the existing image content onto the new screen before replacing it
        if(driver.graphicsDriver.image[screenImageID] != null){
            // The old image is drawn at the origin at its own width and height. If it is smaller
            // than the new screen, only the top-left region of the repainted background is
            // covered.
            driver.engine3D[index].getScreenSystem().canvasGraphics.drawImage(driver.graphicsDriver.image[screenImageID], 0, 0, driver.graphicsDriver.image[screenImageID].getWidth(null), driver.graphicsDriver.image[screenImageID].getHeight(null), null);
        }
        driver.engine3D[index].imageID = screenImageID;
        // From here on the image slot refers to the engine's screen image, so later reads of that
        // slot get the 3D screen rather than the old picture.
        driver.graphicsDriver.image[screenImageID] = driver.engine3D[index].getScreenImage();
        int index2;
        // The two system lookups are made one after another, each after the previous slot has been
        // filled, so the screen system is already stored before the world system's index is
        // requested.
        index2 = driver.getAvailableSystem3DIndex();
        driver.engine3D[index].screenSystemID = index2;
        driver.system3D[index2] = driver.engine3D[index].getScreenSystem();
        index2 = driver.getAvailableSystem3DIndex();
        driver.engine3D[index].worldSystemID = index2;
        driver.system3D[index2] = driver.engine3D[index].getWorldSystem();
        // The result is the engine slot, not a system slot. The system indices are kept on the
        // engine in screenSystemID and worldSystemID.
        returnUnit.setIntegerValue(index);
    }

}
