/*
 * Draws a straight line on a 2D engine's canvas between two points in canvas coordinates. The
 * engine index and four coordinates arrive as integer arguments. They are cast to int and go
 * unchanged to the engine's drawLine, with no layer involved.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_drawLine extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_drawLine(Graphics2DProcessDriver driver)
	{
		this.driver = driver;

		this.argumentUnit = new ProcessUnit[5];
		this.argumentUnit[0] = new IntegerUnit();	//<-- Index of 2D Graphics Engine.
		this.argumentUnit[1] = new IntegerUnit();	//<-- Line start x
		this.argumentUnit[2] = new IntegerUnit();	//<-- Line start y
		this.argumentUnit[3] = new IntegerUnit();	//<-- Line end x
		this.argumentUnit[4] = new IntegerUnit();	//<-- Line end y

		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_drawLine");

		this.returnUnit = new BooleanUnit();
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	////////////////////////////////////////////////////////////////////////////////
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		int graphicsEngine2DIndex = -1;
		int lineStartX = -1;
		int lineStartY = -1;
		int lineEndX = -1;
		int lineEndY = -1;
		// Arguments are read in declaration order. A script passing (0, 5, 5, 40, 25) therefore
		// draws on engine 0 from (5, 5) to (40, 25).
		graphicsEngine2DIndex = (int) this.argumentUnit[0].getIntegerValue();
		lineStartX = (int) this.argumentUnit[1].getIntegerValue();
		lineStartY = (int) this.argumentUnit[2].getIntegerValue();
		lineEndX = (int) this.argumentUnit[3].getIntegerValue();
		lineEndY = (int) this.argumentUnit[4].getIntegerValue();
		// The engine slot must be filled. An index outside engine2D throws
		// ArrayIndexOutOfBoundsException, and a slot nulled by disposeGraphicsEngine2D throws
		// NullPointerException.
		this.driver.engine2D[graphicsEngine2DIndex].drawLine(
		lineStartX , lineStartY , lineEndX , lineEndY);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
