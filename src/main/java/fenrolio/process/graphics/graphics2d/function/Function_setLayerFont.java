/*
 * Sets the font name of one layer. Argument 0 selects the layer in driver.layer, and argument 1, a
 * string, is passed to that layer's setFontName. Nothing is written to the integer return unit.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_setLayerFont extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setLayerFont( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new StringUnit();

		returnUnit = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerFont" );
	}

	public void call(){
		int layerID = 0;
		// Starts as null and takes the string argument's value before setFontName is called.
		String font = null;

		layerID = (int)argumentUnit[0].getIntegerValue();
		font = argumentUnit[1].getStringValue();

		driver.layer[layerID].setFontName( font );
	}
}
