/*
 * Resizes the canvas of one 2D engine to a given width and height. It then republishes the
 * engine's image into the graphics driver's image table under the engine's own imageID, so that
 * table entry refers to the image the engine holds after the resize.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setGraphicsSize2D extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setGraphicsSize2D( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setGraphicsSize2D" );

		returnUnit = new BooleanUnit();
	}

	public void call(){
		int i = -1;
		i = 0;

		int graphicsID = -1;
		// The 50x50 defaults are overwritten by arguments 1 and 2 before use.
		int w = 50;
		int h = 50;
		int imageID=0;

		graphicsID = (int)argumentUnit[i].getIntegerValue();
		w = (int)argumentUnit[i+1].getIntegerValue();
		h = (int)argumentUnit[i+2].getIntegerValue();

		driver.engine2D[graphicsID].setCanvasSize( w, h );
		imageID = driver.engine2D[graphicsID].imageID;

		// This must run after setCanvasSize, because it stores whatever image reference the engine
		// holds once the resize has finished.
		driver.graphicsDriver.image[imageID] = driver.engine2D[graphicsID].image;
	}
}
