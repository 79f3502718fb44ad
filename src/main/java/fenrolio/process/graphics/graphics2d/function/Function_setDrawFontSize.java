/*
 * Sets the drawing font size of one 2D engine. The integer size comes from argument 1, and
 * argument 0 selects the entry in driver.engine2D that receives it through setFontSize.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setDrawFontSize extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setDrawFontSize( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setDrawFontSize" );

		returnUnit = new BooleanUnit();
	}

	public void call(){
		int i = -1;
		i = 0;
		int graphicsID = -1;
		int fontSize = 0;
		String fontName = "Dialog";

		graphicsID = (int)argumentUnit[i].getIntegerValue();
		// Stepping i from 0 to 1 moves the read from the graphics id to the size argument.
		i++;

		// The long value is cast to int, so the engine receives the low 32 bits of the argument.
		fontSize = (int)argumentUnit[i].getIntegerValue();

		driver.engine2D[graphicsID].setFontSize( fontSize );
	}
}
