/*
 * External function that assigns a decimal z value to a chosen layer of the driver.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerZ extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerZ(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		// Slot 1 is a DecimalUnit, so call reads it with getDecimalValue and stores it as a
		// double; slot 0 is the integer layer index.
		argumentUnit[1] = new DecimalUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerZ");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		double UnitZ = (double)argumentUnit[1].getDecimalValue();

		driver.layer[UnitIndex].z = UnitZ;
	}

}
