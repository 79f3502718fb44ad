/*
 * External function that points a layer at an image by writing an integer ID into that layer's
 * imageID field.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerGraphics extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerGraphics(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerGraphics");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		int UnitImageID = (int)argumentUnit[1].getIntegerValue();

		// Only the stored ID changes; the layer index must lie within driver.layer, and the ID is
		// not checked against any image table here.
		driver.layer[UnitIndex].imageID = UnitImageID;
	}

}
