/*
 * External function that moves a layer by writing new x and y values into the chosen entry of the
 * driver's layer array.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerLocation extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerLocation(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		// Three integer slots that call reads as layer index, x and y, in that order; both
		// coordinates are always written, so one call cannot change just one of them.
		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerLocation");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		int UnitX = (int)argumentUnit[1].getIntegerValue();
		int UnitY = (int)argumentUnit[2].getIntegerValue();

		driver.layer[UnitIndex].x = UnitX;
		driver.layer[UnitIndex].y = UnitY;
	}

}
