/*
 * Creates a LineLayer in the driver's next free layer slot and returns the slot index through the
 * integer return unit; the call takes no arguments. That index is the handle later passed to layer
 * functions such as addLayer, drawGraphics and disposeLayer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.LineLayer;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_createLineLayer extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_createLineLayer(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[0];
		this.returnUnit = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createLineLayer");
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		// getAvailableLayerIndex picks the slot, and the assignment replaces whatever the slot
		// held. This layer gets neither a graphicsDriver link nor a font, unlike the general layer
		// and text layer creators.
		int availableLayerIndex = this.driver.getAvailableLayerIndex();
		this.driver.layer[availableLayerIndex] = new LineLayer();
		this.returnUnit.setIntegerValue(availableLayerIndex);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
