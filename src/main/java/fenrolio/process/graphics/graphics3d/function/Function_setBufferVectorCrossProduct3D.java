/*
 * Stores the cross product of two driver vectors into a third driver vector chosen by index. The
 * three integer slots hold the destination index, then the left and right operand indexes, and
 * call() reads them in that order.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setBufferVectorCrossProduct3D extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	public Function_setBufferVectorCrossProduct3D(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[3];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setBufferVectorCrossProduct3D");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {

		int calcBuffIndex = -1;
		int targetVector1 = -1;
		int targetVector2 = -1;

		calcBuffIndex = (int) argumentUnit[0].getIntegerValue();
		targetVector1 = (int) argumentUnit[1].getIntegerValue();
		targetVector2 = (int) argumentUnit[2].getIntegerValue();

		// Operand order matters: the cross product is anticommutative, so swapping the second and
		// third arguments flips the sign of every component of the result.
		Vector3DEG product = driver.vector3D[targetVector1].cross(driver.vector3D[targetVector2]);

		// The destination keeps its own vector object; only its three components are replaced.
		driver.vector3D[calcBuffIndex].setXYZ(product.x, product.y, product.z);

	}

}
