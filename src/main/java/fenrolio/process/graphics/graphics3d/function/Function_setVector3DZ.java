/*
 * Exposes a named external function that writes a decimal into the z component of one vector in
 * the driver's shared vector3D array, picked by an integer slot index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setVector3DZ extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_setVector3DZ(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setVector3DZ");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int element3DIndex = (int) argumentUnit[0].getIntegerValue();
		double z = argumentUnit[1].getDecimalValue();
		// An index below zero, or at or past the array length, throws
		// ArrayIndexOutOfBoundsException before setZ is reached.
		driver.vector3D[element3DIndex].setZ(z);
	}
}
