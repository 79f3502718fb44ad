/*
 * Exposes a named external function that moves one coordinate system in the driver's shared
 * system3D array by calling its walk with three decimals. The caller gives an integer slot index,
 * then three deltas, which are passed in order as x, y and z.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_walkCoordinateSystem3D extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_walkCoordinateSystem3D(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		// There are four slots: the system index first, then the x, y and z deltas, which call
		// reads by these positions.
		argumentUnit = new ProcessUnit[4];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_walkCoordinateSystem3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int index = (int) argumentUnit[0].getIntegerValue();
		double xdelta = argumentUnit[1].getDecimalValue();
		double ydelta = argumentUnit[2].getDecimalValue();
		double zdelta = argumentUnit[3].getDecimalValue();
		driver.system3D[index].walk(xdelta, ydelta, zdelta);
	}

}
