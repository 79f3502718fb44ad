/*
 * Draws a stored layer onto a 2D engine's canvas at a point with an explicit width and height. Six
 * integer arguments are read in order: engine, layer, x, y, width and height. They are cast to int
 * and passed to the engine's five-argument drawGraphics.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_drawGraphicsWH extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_drawGraphicsWH(Graphics2DProcessDriver driver)
	{
		this.driver = driver;

		this.argumentUnit = new ProcessUnit[6];
		this.argumentUnit[0] = new IntegerUnit();	//<-- Index of 2D Graphics Engine.
		this.argumentUnit[1] = new IntegerUnit();	//<-- Target layer index.
		this.argumentUnit[2] = new IntegerUnit();	//<-- Position: x
		this.argumentUnit[3] = new IntegerUnit();	//<-- Position: y
		this.argumentUnit[4] = new IntegerUnit();	//<-- Width
		this.argumentUnit[5] = new IntegerUnit();	//<-- Height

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

		boolean drawSuccess = false;

		graphicsEngine2DIndex	= (int) this.argumentUnit[0].getIntegerValue();
		targetLayerIndex		= (int) this.argumentUnit[1].getIntegerValue();
		positionX				= (int) this.argumentUnit[2].getIntegerValue();
		positionY				= (int) this.argumentUnit[3].getIntegerValue();
		width					= (int) this.argumentUnit[4].getIntegerValue();
		height					= (int) this.argumentUnit[5].getIntegerValue();


		// Unlike the CUT variant, width and height are passed as sizes, not converted to a far
		// corner. A call with x 10, y 20, width 100 and height 50 therefore reaches the engine as
		// (layer, 10, 20, 100, 50), not (layer, 10, 20, 110, 70). An engine index outside engine2D
		// throws ArrayIndexOutOfBoundsException, and an empty slot throws NullPointerException.
		this.driver.engine2D[graphicsEngine2DIndex].drawGraphics(
		targetLayerIndex , positionX , positionY , width , height);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
