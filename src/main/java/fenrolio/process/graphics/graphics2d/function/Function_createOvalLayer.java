/*
 * Creates an OvalLayer in the driver's next free layer slot and returns that slot index as its
 * handle, with no arguments. The call is registered under the ellipse name, so scripts reach it as
 * createEllipseLayer, not createOvalLayer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.OvalLayer;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_createOvalLayer extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_createOvalLayer(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[0];
		this.returnUnit = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createEllipseLayer");
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		// The slot comes from getAvailableLayerIndex and is overwritten by the new layer. The new
		// layer is given no font or driver link here, so it keeps whatever defaults OvalLayer sets
		// itself.
		int availableLayerIndex = this.driver.getAvailableLayerIndex();
		this.driver.layer[availableLayerIndex] = new OvalLayer();
		this.returnUnit.setIntegerValue(availableLayerIndex);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
