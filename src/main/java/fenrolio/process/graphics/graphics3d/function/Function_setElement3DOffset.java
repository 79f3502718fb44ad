/*
 * Sets a 3D element's offset from two decimal arguments through the element's two-value setOffset,
 * unlike the three-component vector form used by the offset vector setter. The element is picked
 * by an integer key into the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DOffset extends ExternalFunctionCallKernel {
    public Graphics3DProcessDriver driver;

    private int buff_red = -1;
    private int buff_green = -1;
    private int buff_blue = -1;
    private int buff_alpha = -1;
    private Color buff_color;
    public Function_setElement3DOffset(Graphics3DProcessDriver graphics)
    {
        driver = graphics;

        // call() reads the three slots by position: key, then x, then y.
        argumentUnit = new ProcessUnit[3];
        argumentUnit[0] = new IntegerUnit();
        argumentUnit[1] = new DecimalUnit();
        argumentUnit[2] = new DecimalUnit();

        setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DOffset");
        returnUnit = new IntegerUnit();
    }

    @Override
    public void call() {
        int idx = -1;

        int element3DKey = (int)(argumentUnit[0].getIntegerValue());
        double x = argumentUnit[1].getDecimalValue();
        double y = argumentUnit[2].getDecimalValue();

        // Key 1 with 10.0 and -4.0 calls setOffset(10.0, -4.0) on element 1.
        driver.element3D[element3DKey].setOffset(x,y);
    }
}
