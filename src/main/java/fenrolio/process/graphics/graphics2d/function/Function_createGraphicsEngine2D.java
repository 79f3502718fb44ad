/*
 * Builds a new 2D engine in the driver's next free slot, sizes and clears its canvas, and seeds it
 * with any picture already in the requested image buffer. It then makes the engine's own image the
 * content of that buffer and applies the driver's default font. The engine records the buffer ID,
 * so later calls such as the clear function can write its image back there. The slot index is
 * returned as the engine handle.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.Graphics2DProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_createGraphicsEngine2D extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_createGraphicsEngine2D(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[3];
		this.argumentUnit[0] = new IntegerUnit();	//<-- = Image buffer ID
		this.argumentUnit[1] = new IntegerUnit();	//<-- = Canvas width
		this.argumentUnit[2] = new IntegerUnit();	//<-- = Canvas height
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createGraphicsEngine2D");
		this.returnUnit = new IntegerUnit();
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		int engineIndex = -1;
		int defaultCanvasWidth = 50;
		int defaultCanvasHeight = 50;

		int imageIndex = (int) this.argumentUnit[0].getIntegerValue();
		int canvasWidth = (int) this.argumentUnit[1].getIntegerValue();
		int canvasHeight = (int) this.argumentUnit[2].getIntegerValue();
		// The slot number chosen by the driver becomes the handle written to the return unit at
		// the end.
		engineIndex = this.driver.getAvailableEngine2DIndex();//Get available 2D graphics engine index.

		//[1]
		this.driver.engine2D[engineIndex] = new Graphics2DProcessEngine(this.driver.graphicsDriver);

		//[2]
		this.driver.engine2D[engineIndex].setCanvasSize(canvasWidth , canvasHeight);

		//[3]
		this.driver.engine2D[engineIndex].clearCanvas();

		//[4] Initialize graphics canvas.
		if(this.driver.graphicsDriver.image[imageIndex] != null)
		{
			// The copy happens only when the buffer already holds an image. That image is drawn at
			// the origin at its own width and height, so it is not rescaled to the canvas size. An
			// empty buffer leaves the freshly cleared canvas as it is.
			this.driver.engine2D[engineIndex].graphics.drawImage(
			this.driver.graphicsDriver.image[imageIndex],
			0,
			0,
			this.driver.graphicsDriver.image[imageIndex].getWidth(null),
			this.driver.graphicsDriver.image[imageIndex].getHeight(null),
			null);
		}

		//[5]
		this.driver.engine2D[engineIndex].imageID = imageIndex;//Remember assigned image buffer ID.
		// This must come after the copy in step 4, because it overwrites the same buffer entry
		// that the copy reads from. From here on the buffer holds the engine's canvas image in
		// place of the old picture.
		this.driver.graphicsDriver.image[imageIndex] = this.driver.engine2D[engineIndex].image;

		//[6]
		this.driver.engine2D[engineIndex].setFont(this.driver.defaultDrawFont);

		//[Return the engine index]
		this.returnUnit.setIntegerValue(engineIndex);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
