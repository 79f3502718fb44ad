/*
 * Forwards three decimal angles to setEulerAngle on one of the driver's coordinate systems. Slot 0
 * selects the entry in driver.system3D, and slots 1 to 3 hold alpha, beta and gamma. These are
 * passed on unchanged and in that order.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setCoordinateSystem3DEulerAngle extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	/**
	 * set System 3D Euler Angle.
	 * @param driver
	 */
	public Function_setCoordinateSystem3DEulerAngle(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[4];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setCoordinateSystem3DEulerAngle");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {
		double alpha=-1,beta=-1,gamma=-1;
		int index=(int)argumentUnit[0].getIntegerValue();
		alpha=argumentUnit[1].getDecimalValue();
		beta=argumentUnit[2].getDecimalValue();
		gamma=argumentUnit[3].getDecimalValue();
		// No unit conversion or range reduction happens here, so the angles must already be in the
		// units and convention that setEulerAngle uses. An index outside driver.system3D makes
		// this access throw.
		driver.system3D[index].setEulerAngle(alpha, beta, gamma);
	}

}
