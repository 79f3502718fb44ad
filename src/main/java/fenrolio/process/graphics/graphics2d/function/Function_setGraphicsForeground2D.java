/*
 * Sets the drawing color of one 2D engine. Argument 0 selects the engine, and arguments 1 to 4
 * carry red, green, blue and alpha. These four values go unchanged, after an int cast, to the
 * engine's setColor in that order.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setGraphicsForeground2D extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setGraphicsForeground2D( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[5];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		argumentUnit[3] = new IntegerUnit();
		argumentUnit[4] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setGraphicsForeground2D" );

		returnUnit = new BooleanUnit();
	}

	public void call(){
		int i = -1;
		i = 0;

		int graphicsID = -1;
		int r=-1, g=-1, b=-1, a=-1;

		// The id comes from slot i=0 and the channels from slots i+1 through i+4, e.g. (2, 255, 0,
		// 0, 128) colors engine 2 half-transparent red.
		graphicsID = (int)argumentUnit[i].getIntegerValue();
		r = (int)argumentUnit[i+1].getIntegerValue();
		g = (int)argumentUnit[i+2].getIntegerValue();
		b = (int)argumentUnit[i+3].getIntegerValue();
		a = (int)argumentUnit[i+4].getIntegerValue();

		driver.engine2D[graphicsID].setColor( r, g, b, a );
	}
}
