/*
 * Draws a stored layer onto a 2D engine's canvas at a given point. Four integer arguments are read
 * in declaration order: engine index, layer index, x and y. They go unchanged to the engine's
 * three-argument drawGraphics. The engine is given the layer index, not the layer object, and
 * looks the layer up itself.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_drawGraphics extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_drawGraphics(Graphics2DProcessDriver driver)
	{
		this.driver = driver;

		this.argumentUnit = new ProcessUnit[4];
		this.argumentUnit[0] = new IntegerUnit();	//<-- Index of 2D Graphics Engine.
		this.argumentUnit[1] = new IntegerUnit();	//<-- Target layer index.
		this.argumentUnit[2] = new IntegerUnit();	//<-- Position: x
		this.argumentUnit[3] = new IntegerUnit();	//<-- Position: y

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

		boolean drawSuccess = false;

		graphicsEngine2DIndex	= (int) this.argumentUnit[0].getIntegerValue();
		targetLayerIndex		= (int) this.argumentUnit[1].getIntegerValue();
		positionX				= (int) this.argumentUnit[2].getIntegerValue();
		positionY				= (int) this.argumentUnit[3].getIntegerValue();


		// Unlike addLayer, which passes driver.layer[i], this call passes only the index. A script
		// passing (0, 3, 10, 20) asks engine 0 to draw layer 3 at (10, 20). An engine index
		// outside engine2D throws ArrayIndexOutOfBoundsException, and an empty slot throws
		// NullPointerException.
		this.driver.engine2D[graphicsEngine2DIndex].drawGraphics(targetLayerIndex , positionX , positionY);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
