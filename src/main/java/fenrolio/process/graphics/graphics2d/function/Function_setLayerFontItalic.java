/*
 * External function, registered under a fixed name, that takes a layer index and a boolean and
 * passes the boolean to setFontItalic on that entry of the driver's layer array.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerFontItalic extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerFontItalic(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		// Argument slots by position: call reads slot 0 as the layer index and slot 1 as the
		// italic flag, so this order must match call.
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new BooleanUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerFontItalic");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		boolean UnitFontItalic = (boolean)argumentUnit[1].getBooleanValue();

		driver.layer[UnitIndex].setFontItalic(UnitFontItalic);
	}

}
