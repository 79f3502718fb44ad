/*
 * Frees the layer stored at the given index, empties its slot, and resets the driver's
 * LAYER_2D_LAST_AVAILABLE field to 0. The layer index is the handle returned by one of the layer
 * creators.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_disposeLayer extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_disposeLayer(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new IntegerUnit();//<-- Layer index
		this.returnUnit = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeLayer");
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		// An empty slot at this index throws NullPointerException at disposeResource, so each
		// layer can be disposed only once. Engines that had this layer added through addLayer are
		// not updated here.
		int layerIndex = (int) this.argumentUnit[0].getIntegerValue();

		//[1]
		this.driver.layer[layerIndex].disposeResource();
		// Once the slot is cleared, the next step sets LAYER_2D_LAST_AVAILABLE to 0, whichever
		// index was freed.
		this.driver.layer[layerIndex] = null;

		//[2]
		this.driver.LAYER_2D_LAST_AVAILABLE = 0;
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
