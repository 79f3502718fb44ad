/*
 * Exposes a named external function that takes a vector slot index and a decimal. It calls
 * setLength with that decimal on the vector at that slot of the driver's shared vector3D array,
 * then returns the decimal.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setVector3DLength extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_setVector3DLength(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		// Slot 0 holds the vector index and slot 1 the length, and call reads them by these
		// positions.
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setVector3DLength");
		returnUnit = new DecimalUnit();
	}

	@Override
	public void call() {
		int element3DIndex = (int) argumentUnit[0].getIntegerValue();
		double length = argumentUnit[1].getDecimalValue();
		driver.vector3D[element3DIndex].setLength(length);
		// The result echoes the input and is not read back from the vector, so an argument of 2.5
		// yields 2.5.
		returnUnit.setDecimalValue(length);
	}
}
