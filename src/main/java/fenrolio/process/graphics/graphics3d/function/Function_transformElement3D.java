/*
 * Exposes a named external function that takes two element slots and one coordinate-system slot,
 * all integers. It calls see on the chosen system of the driver's system3D array, passing the two
 * elements from its element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_transformElement3D extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_transformElement3D(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_transformElement3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int element3dIndex1 = (int) argumentUnit[0].getIntegerValue();
		int element3dIndex2 = (int) argumentUnit[1].getIntegerValue();
		int system3dIndex = (int) argumentUnit[2].getIntegerValue();
		// Elements go to see in argument order, first slot then second. Passing the same slot
		// twice hands one object to both positions.
		driver.system3D[system3dIndex].see(driver.element3D[element3dIndex1], driver.element3D[element3dIndex2]);
	}
}
