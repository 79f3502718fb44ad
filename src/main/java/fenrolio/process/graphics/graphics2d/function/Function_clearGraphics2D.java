/*
 * Resets a 2D engine's canvas, writes its image back into the graphics driver's shared image
 * table, and can also drop all of the engine's layers. The engine index comes from argument 0. It
 * is echoed back in the integer return unit, so a script can reuse the handle it passed in.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_clearGraphics2D extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_clearGraphics2D(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();	//<-- Index of 2D Graphics Engine.
		this.argumentUnit[1] = new BooleanUnit();	//<-- Remove all layer.
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_clearGraphics2D");
		this.returnUnit = new IntegerUnit();
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		int engineIndex = -1;
		engineIndex = (int) this.argumentUnit[0].getIntegerValue();

		//[1]
		this.driver.engine2D[engineIndex].clearCanvas();

		//[2]
		int imageID = this.driver.engine2D[engineIndex].imageID;//Get the engine's assigned image buffer ID.
		// The image is stored under the buffer ID the engine recorded when it was created. This
		// keeps that table entry pointing at the engine's current image object.
		this.driver.graphicsDriver.image[imageID] = this.driver.engine2D[engineIndex].image;

		//[3]
		if(this.argumentUnit[1].getBooleanValue() == true)
		{
			// Layer removal runs only when argument 1 is true, and only after the canvas has been
			// cleared and written back. The published image is therefore the cleared canvas
			// whichever way the flag is set.
			this.driver.engine2D[engineIndex].removeAllLayer();
		}

		//[Return the engine index]
		this.returnUnit.setIntegerValue(engineIndex);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
