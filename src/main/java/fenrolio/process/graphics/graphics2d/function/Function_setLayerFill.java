/*
 * Sets one layer's fill flag. Argument 0 gives the layer id in driver.layer, and argument 1 is the
 * boolean stored directly into the layer's fill field. The integer return unit is not written.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerFill extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_setLayerFill( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new BooleanUnit();

		returnUnit = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerFill" );
	}

	public void call(){
		int layerID = 0;
		boolean fill = false;

		// The long id is cast to int and used unchecked as an index into driver.layer.
		layerID = (int)argumentUnit[0].getIntegerValue();
		fill = argumentUnit[1].getBooleanValue();

		driver.layer[layerID].fill = fill;
	}
}
