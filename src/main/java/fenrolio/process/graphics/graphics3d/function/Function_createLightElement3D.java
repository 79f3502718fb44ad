/*
 * Adds a white light element with fixed parameters to the element3D table and returns its slot
 * index. The function takes no arguments.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.LightElement3DEG;

/**
 * Function to create 3D light element.
 * 
 */
public class Function_createLightElement3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;
    
    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createLightElement3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[0];
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createLightElement3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int index = driver.getAvailableElement3DIndex();
        // The three 1.0 values, the 0.6 value and white are fixed here. Unlike the line and point
        // elements, this light's colour does not come from the driver's default element colour.
        driver.element3D[index] = new LightElement3DEG(1.0d, 1.0d, 1.0d, 0.6d, Color.white);
        // processID mirrors the slot index returned below.
        driver.element3D[index].processID = index;
        returnUnit.setIntegerValue(index);
    }

}
