/*
 * Sets all three origin coordinates of one driver coordinate system in a single call. Slot 0
 * selects the entry in driver.system3D, and slots 1 to 3 carry x, y and z, which go straight to
 * setOrigin.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setCoordinateSystem3DOrigin extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	/**
	 * set System 3D Origin.
	 * @param driver
	 */
	public Function_setCoordinateSystem3DOrigin(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[4];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setCoordinateSystem3DOrigin");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {
		double x=-1,y=-1,z=-1;
		int index=(int)argumentUnit[0].getIntegerValue();
		x=argumentUnit[1].getDecimalValue();
		y=argumentUnit[2].getDecimalValue();
		z=argumentUnit[3].getDecimalValue();
		// The caller supplies every coordinate, so unlike the single-axis origin functions this
		// one reads nothing back before writing.
		driver.system3D[index].setOrigin(x, y, z);
	}

}
