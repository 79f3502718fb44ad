/*
 * Exposes a named external function that takes two vector slots and one coordinate-system slot,
 * all integers. It calls see on the chosen system of the driver's system3D array, passing the two
 * vectors from its vector3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_transformVector3D extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_transformVector3D(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_transformVector3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int vector3dIndex1 = (int) argumentUnit[0].getIntegerValue();
		int vector3dIndex2 = (int) argumentUnit[1].getIntegerValue();
		int system3dIndex = (int) argumentUnit[2].getIntegerValue();
		// Both vectors are read from the array before see runs and go to it in argument order. An
		// index outside the array throws ArrayIndexOutOfBoundsException before any system is
		// touched.
		Vector3DEG v1 = driver.vector3D[vector3dIndex1];
		Vector3DEG v2 = driver.vector3D[vector3dIndex2];
		driver.system3D[system3dIndex].see(v1, v2);
	}
}
