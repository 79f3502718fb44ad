/*
 * Releases a 2D engine chosen by index. The engine frees its resources, and then its driver slot
 * is set to null.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_disposeGraphicsEngine2D extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_disposeGraphicsEngine2D(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new IntegerUnit();//<-- Index of 2D Graphics Engine.
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeGraphicsEngine2D");
		this.returnUnit = new BooleanUnit();
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		int graphicsEngine2DIndex = -1;
		// The index must name a live engine. An empty slot makes the disposeResource call throw
		// NullPointerException, so disposing the same index twice fails on the second call.
		graphicsEngine2DIndex = (int) this.argumentUnit[0].getIntegerValue();

		//[1]
		this.driver.engine2D[graphicsEngine2DIndex].disposeResource();//Dispose all ref. resource.
		// The entry in the graphics driver's image table that the engine was given at creation is
		// not touched here.
		this.driver.engine2D[graphicsEngine2DIndex] = null;//Remove residual reference.
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
