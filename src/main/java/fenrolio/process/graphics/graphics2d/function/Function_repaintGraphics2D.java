/*
 * Asks one 2D engine, selected by the single integer argument, to repaint itself through
 * repaint2D. The boolean return unit is set up in the constructor and is left unchanged by call.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_repaintGraphics2D extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_repaintGraphics2D( Graphics2DProcessDriver driver ){
		this.driver = driver;

		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_repaintGraphics2D" );

		returnUnit = new BooleanUnit();
	}

	public void call(){
		int graphicsID = -1;
		
		// The long argument is cast to int and used directly as an index into driver.engine2D.
		graphicsID = (int)argumentUnit[0].getIntegerValue();

		driver.engine2D[graphicsID].repaint2D();
	}
}
