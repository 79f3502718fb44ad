/*
 * External function that replaces a layer's text with a string passed by the caller, with the
 * layer chosen by an integer index.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_setLayerText extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerText(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		// Slot 0 is an IntegerUnit for the index and slot 1 a StringUnit, which call reads through
		// getStringValue.
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new StringUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerText");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		String UnitText = (String)argumentUnit[1].getStringValue();

		driver.layer[UnitIndex].text = UnitText;
	}

}
