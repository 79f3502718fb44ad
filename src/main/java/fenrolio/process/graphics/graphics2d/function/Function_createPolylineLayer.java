/*
 * Creates a PolylineLayer in the driver's next free layer slot and returns that slot index as the
 * layer handle; the call takes no arguments. Scripts then pass this index to calls such as
 * addLayer to attach the layer to an engine, or to disposeLayer to free it.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.PolylineLayer;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_createPolylineLayer extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_createPolylineLayer(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[0];
		this.returnUnit = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createPolylineLayer");
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		// getAvailableLayerIndex decides the slot, and the new layer replaces any reference stored
		// there. No font or graphicsDriver link is set, unlike in the text and general layer
		// creators.
		int availableLayerIndex = this.driver.getAvailableLayerIndex();
		this.driver.layer[availableLayerIndex] = new PolylineLayer();
		this.returnUnit.setIntegerValue(availableLayerIndex);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
