/*
 * Exposes a script call that attaches one of the driver's stored layers to one of its 2D engines,
 * both chosen by integer index. The constructor declares the two integer arguments and an integer
 * return unit and registers the call name. call() reads the two indices and hands the layer object
 * itself to the engine's addLayer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_addLayer extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	/**
	 * The driver holds the engine2D and layer slot arrays that the script's integer handles index
	 * into.
	 */
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_addLayer(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();//<-- Layer index
		this.argumentUnit[1] = new IntegerUnit();//<-- 2D engine index
		this.returnUnit = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_addLayer");
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		int layerIndex = (int) this.argumentUnit[0].getIntegerValue();
		int engineIndex = (int) this.argumentUnit[1].getIntegerValue();

		// Both indices must name filled slots. An index outside either array throws
		// ArrayIndexOutOfBoundsException, and an empty engine slot throws NullPointerException.
		this.driver.engine2D[engineIndex].addLayer(this.driver.layer[layerIndex]);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
