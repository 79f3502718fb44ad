/*
 * External function that stores a new width and height on a layer and raises that layer's resizing
 * flag.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerSize extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerSize(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		// Slots are layer index, width and height, in the order call reads them.
		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerSize");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		int UnitWidth = (int)argumentUnit[1].getIntegerValue();
		int UnitHeight = (int)argumentUnit[2].getIntegerValue();

		driver.layer[UnitIndex].width = UnitWidth;
		driver.layer[UnitIndex].height = UnitHeight;

		// The flag is set to true on every call, even when width and height match their earlier
		// values; nothing in this method clears it.
		driver.layer[UnitIndex].resizing = true;
	}

}
