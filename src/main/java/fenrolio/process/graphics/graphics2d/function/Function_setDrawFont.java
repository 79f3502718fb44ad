/*
 * Sets the font name used for drawing on one 2D engine. The first argument selects the engine in
 * driver.engine2D, and the second argument, a string, supplies the name passed to setFontName.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_setDrawFont extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setDrawFont( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new StringUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setDrawFont" );

		returnUnit = new BooleanUnit();
	}

	public void call(){
		int graphicsID = -1;
		// The "Dialog" default is replaced by the string argument before it is used.
		String fontName = "Dialog";

		graphicsID = (int)argumentUnit[0].getIntegerValue();
		fontName = argumentUnit[1].getStringValue();

		driver.engine2D[graphicsID].setFontName( fontName );
	}
}
