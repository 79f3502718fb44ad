/*
 * Multiplies each component of one vector in the driver's vector3D array by its own factor, in
 * place. The constructor declares an integer index slot and then three decimal factor slots.
 * call() reads the slots in that order and writes the scaled components back to the same vector.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_scaleVector3D extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	public Function_scaleVector3D(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[4];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_scaleVector3D");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {
		int index = -1;
		double x = -1, y = -1, z = -1;
		index = (int) argumentUnit[0].getIntegerValue();
		x = argumentUnit[1].getDecimalValue();
		y = argumentUnit[2].getDecimalValue();
		z = argumentUnit[3].getDecimalValue();
		// Scaling is per axis, not uniform: a stored vector (2, 3, 4) with factors (0.5, 1, 2)
		// becomes (1, 3, 8). The index must lie within driver.vector3D, or the array access
		// throws.
		x = driver.vector3D[index].getX()*x;
		y = driver.vector3D[index].getY()*y;
		z = driver.vector3D[index].getZ()*z;
		driver.vector3D[index].setX(x);
		driver.vector3D[index].setY(y);
		driver.vector3D[index].setZ(z);
	}

}
