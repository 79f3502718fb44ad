/*
 * External function, registered under a fixed name, that takes a layer index and an integer and
 * passes the integer as the font size to that entry of the driver's layer array.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerFontSize extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerFontSize(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerFontSize");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		int UnitFontSize = (int)argumentUnit[1].getIntegerValue();

		// Neither value is range checked here; an index outside driver.layer throws
		// ArrayIndexOutOfBoundsException.
		driver.layer[UnitIndex].setFontSize(UnitFontSize);
	}

}
