/*
 * Creates a white point light element with fixed parameters, stores it in element3D and returns
 * its slot index. The function takes no arguments.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.PointLightElement3DEG;

/**
 * Function to create 3D point light element.
 * 
 */
public class Function_createPointLightElement3D extends ExternalFunctionCallKernel {

    public Graphics3DProcessDriver driver;
    
    /**
     * Constructor.
     * @param argumentDriver
     */
    public Function_createPointLightElement3D(Graphics3DProcessDriver argumentDriver) {
        driver = argumentDriver;
        argumentUnit = new ProcessUnit[0];
        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createPointLightElement3D");
        returnUnit = new IntegerUnit();
    }

    /**
     * Executes function.
     */
    @Override
    public void call() {
        int index = driver.getAvailableElement3DIndex();
        // The three 1.0 values, the 0.6 value and white are constants. Like the plain light
        // element, and unlike points and lines, this element does not use the driver's default
        // element colour.
        driver.element3D[index] = new PointLightElement3DEG(1.0d, 1.0d, 1.0d, 0.6d, Color.white);
        // processID is set to the slot index so the element and the returned value agree.
        driver.element3D[index].processID = index;
        returnUnit.setIntegerValue(index);
    }

}
