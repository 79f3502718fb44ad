/*
 * Creates a PolygonLayer in the driver's next free layer slot and returns the slot index through
 * the integer return unit, without reading any arguments. The returned number is the handle other
 * layer calls use to find this layer in driver.layer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.PolygonLayer;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_createPolygonLayer extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_createPolygonLayer(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[0];
		this.returnUnit = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createPolygonLayer");
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		// The index is taken from the driver before the layer is built, and the assignment
		// overwrites that slot. Unlike the text and general layer creators, this call sets no font
		// or graphicsDriver on the layer.
		int availableLayerIndex = this.driver.getAvailableLayerIndex();
		this.driver.layer[availableLayerIndex] = new PolygonLayer();
		this.returnUnit.setIntegerValue(availableLayerIndex);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
