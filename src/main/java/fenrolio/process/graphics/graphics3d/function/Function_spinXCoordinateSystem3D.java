/*
 * Exposes a named external function that calls spinX on one coordinate system of the driver's
 * shared system3D array. The system is picked by an integer slot and the amount is given as a
 * decimal.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_spinXCoordinateSystem3D extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_spinXCoordinateSystem3D(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_spinXCoordinateSystem3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int index = (int) argumentUnit[0].getIntegerValue();
		double xdelta = argumentUnit[1].getDecimalValue();
		// The decimal goes through unchanged, and a slot outside the array throws
		// ArrayIndexOutOfBoundsException.
		driver.system3D[index].spinX(xdelta);
	}
}
