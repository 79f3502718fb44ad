/*
 * Replaces only the z coordinate of one driver coordinate system's origin. It takes an index and
 * one decimal, fetches the current x and y, and writes all three back through setOrigin, so the
 * other two coordinates are kept.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setCoordinateSystem3DOriginZ extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	/**
	 * set System 3D OriginZ.
	 * @param driver
	 */
	public Function_setCoordinateSystem3DOriginZ(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[2];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setCoordinateSystem3DOriginZ");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {
		double x,y,z;
		int index=(int)argumentUnit[0].getIntegerValue();
		z=argumentUnit[1].getDecimalValue();
		// x and y are read first and written back unchanged. For example, origin (1, 2, 3) with
		// argument 9 becomes (1, 2, 9).
		x=driver.system3D[index].getOriginX();
		y=driver.system3D[index].getOriginY();
		driver.system3D[index].getOriginZ();
		driver.system3D[index].setOrigin(x, y, z);
	}

}
