/*
 * Draws a cut-out region of a stored layer into a destination rectangle on a 2D engine's canvas.
 * The script gives both rectangles as a position plus a size. call() turns each one into a pair of
 * corner coordinates before passing the nine values to the engine's matching drawGraphics
 * overload.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_drawGraphicsCUT extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_drawGraphicsCUT(Graphics2DProcessDriver driver)
	{
		this.driver = driver;

		this.argumentUnit = new ProcessUnit[10];
		this.argumentUnit[0] = new IntegerUnit();	//<-- Index of 2D Graphics Engine.
		this.argumentUnit[1] = new IntegerUnit();	//<-- Target layer index.
		this.argumentUnit[2] = new IntegerUnit();	//<-- Position: x
		this.argumentUnit[3] = new IntegerUnit();	//<-- Position: y
		this.argumentUnit[4] = new IntegerUnit();	//<-- Width
		this.argumentUnit[5] = new IntegerUnit();	//<-- Height
		this.argumentUnit[6] = new IntegerUnit();	//<-- Cut: x
		this.argumentUnit[7] = new IntegerUnit();	//<-- Cut: y
		this.argumentUnit[8] = new IntegerUnit();	//<-- Cut: width
		this.argumentUnit[9] = new IntegerUnit();	//<-- Cut: height

		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_drawGraphics");

		this.returnUnit = new BooleanUnit();
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		int graphicsEngine2DIndex = -1;
		int targetLayerIndex = -1;
		int positionX = -1;
		int positionY = -1;
		int width = -1;
		int height = -1;

		int cutX = -1;
		int cutY = -1;
		int cutWidth = -1;
		int cutHeight = -1;

		boolean drawSuccess = false;

		graphicsEngine2DIndex	= (int) this.argumentUnit[0].getIntegerValue();
		targetLayerIndex		= (int) this.argumentUnit[1].getIntegerValue();
		positionX				= (int) this.argumentUnit[2].getIntegerValue();
		positionY				= (int) this.argumentUnit[3].getIntegerValue();
		width					= (int) this.argumentUnit[4].getIntegerValue();
		height					= (int) this.argumentUnit[5].getIntegerValue();
		cutX					= (int) this.argumentUnit[6].getIntegerValue();
		cutY					= (int) this.argumentUnit[7].getIntegerValue();
		cutWidth				= (int) this.argumentUnit[8].getIntegerValue();
		cutHeight				= (int) this.argumentUnit[9].getIntegerValue();


		// Each rectangle is converted from origin-and-size to two corners by adding the width to x
		// and the height to y. For example, position (10, 20) with size 100 by 50 becomes corners
		// (10, 20) and (110, 70). A cut at (0, 0) with size 32 by 32 becomes (0, 0) and (32, 32).
		// The additions are plain int arithmetic, so a coordinate near Integer.MAX_VALUE plus a
		// size wraps to a negative corner. The engine slot must be filled, or this line throws
		// NullPointerException.
		this.driver.engine2D[graphicsEngine2DIndex].drawGraphics(targetLayerIndex , positionX , positionY , positionX + width , positionY + height ,
																 cutX , cutY , cutX + cutWidth , cutY + cutHeight);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
