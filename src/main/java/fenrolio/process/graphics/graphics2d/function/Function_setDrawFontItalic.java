/*
 * Switches italic drawing on or off for one 2D engine. It reads the graphics id from argument 0
 * and a boolean from argument 1, then hands the boolean to the engine's setFontItalic.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setDrawFontItalic extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setDrawFontItalic( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new BooleanUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setDrawFontItalic" );

		returnUnit = new BooleanUnit();
	}

	public void call(){
		int i = -1;
		i = 0;
		int graphicsID = -1;
		boolean b = false;

		// i holds 0, so this reads the integer graphics id in the first argument slot.
		graphicsID = (int)argumentUnit[i].getIntegerValue();
		b = argumentUnit[1].getBooleanValue();

		driver.engine2D[graphicsID].setFontItalic( b );
	}
}
