/*
 * Gives one layer a clipping rectangle. Argument 0 selects the layer in driver.layer, and
 * arguments 1 to 4 give its x, y, width and height. The call also sets the layer's clipping flag
 * to true.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerClipping extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setLayerClipping( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[5];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		argumentUnit[3] = new IntegerUnit();
		argumentUnit[4] = new IntegerUnit();

		returnUnit = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerClipping" );
	}

	public void call(){
		int layerID = 0;
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;

		layerID = (int)argumentUnit[0].getIntegerValue();

		// The rectangle is origin plus extent, e.g. (10, 20, 100, 50) covers x 10 to 110 and y 20
		// to 70.
		x = (int)argumentUnit[1].getIntegerValue();
		y = (int)argumentUnit[2].getIntegerValue();
		w = (int)argumentUnit[3].getIntegerValue();
		h = (int)argumentUnit[4].getIntegerValue();

		driver.layer[layerID].clippingX = x;
		driver.layer[layerID].clippingY = y;
		driver.layer[layerID].clippingWidth = w;
		driver.layer[layerID].clippingHeight = h;
		// The flag is raised after all four bounds are stored, so the layer never shows clipping
		// enabled with a partly updated rectangle from this call.
		driver.layer[layerID].clipping = true;
	}
}
