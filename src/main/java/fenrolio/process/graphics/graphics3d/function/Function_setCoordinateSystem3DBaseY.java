/*
 * Overwrites row 1 of the Evector matrix in one of the driver's coordinate systems with three
 * decimals. Slot 0 selects the entry in driver.system3D, and slots 1 to 3 give the x, y and z
 * components in argument order.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setCoordinateSystem3DBaseY extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	public Function_setCoordinateSystem3DBaseY(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[4];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setCoordinateSystem3DBaseY");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {
		double x=-1,y=-1,z=-1;
		int index=(int)argumentUnit[0].getIntegerValue();
		x=argumentUnit[1].getDecimalValue();
		y=argumentUnit[2].getDecimalValue();
		z=argumentUnit[3].getDecimalValue();
		// Only row 1 changes, and rows 0 and 2 keep their values. Nothing here normalises the new
		// row or keeps it perpendicular to the others, so a caller setting one row must keep the
		// rows consistent.
		driver.system3D[index].Evector[1][0]=x;
		driver.system3D[index].Evector[1][1]=y;
		driver.system3D[index].Evector[1][2]=z;
	}

}
