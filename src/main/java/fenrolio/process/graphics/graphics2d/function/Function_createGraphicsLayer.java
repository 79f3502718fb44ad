/*
 * Creates a general graphics layer in the driver's next free layer slot and returns that slot
 * index as the layer handle; the call takes no arguments. Unlike the shape-specific layer
 * creators, it also links the new layer to the same graphicsDriver that the engines are built
 * with.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.GraphicsLayer;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

////////////////////////////////////////////////////////////////////////////////
public class Function_createGraphicsLayer extends ExternalFunctionCallKernel
////////////////////////////////////////////////////////////////////////////////
{
	public Graphics2DProcessDriver driver = null;
	////////////////////////////////////////////////////////////////////////////////
	public Function_createGraphicsLayer(Graphics2DProcessDriver driver)
	{
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[0];
		this.returnUnit = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createGraphicsLayer");
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void call()
	////////////////////////////////////////////////////////////////////////////////
	{
		int availableLayerIndex = this.driver.getAvailableLayerIndex();
		this.driver.layer[availableLayerIndex] = new GraphicsLayer();
		// The link is set before the index is written to the return unit, so the caller receives a
		// layer that already has its driver.
		this.driver.layer[availableLayerIndex].driver = this.driver.graphicsDriver;
		this.returnUnit.setIntegerValue(availableLayerIndex);
	}
	////////////////////////////////////////////////////////////////////////////////
}
////////////////////////////////////////////////////////////////////////////////
