/*
 * Packs four decimals into a new array and hands it to setWTransform on one of the driver's
 * coordinate systems. Slot 0 selects the entry in driver.system3D, and slots 1 to 4 become array
 * elements 0 to 3 in argument order.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setCoordinateSystem3DWTransformLine extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	/**
	 * set System 3D W transform line.
	 * @param driver
	 */
	public Function_setCoordinateSystem3DWTransformLine(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[5];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();
		argumentUnit[4] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setCoordinateSystem3DWTransformLine");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {
		double x=-1,y=-1,z=-1,w=-1;
		int index=(int)argumentUnit[0].getIntegerValue();
		x=argumentUnit[1].getDecimalValue();
		y=argumentUnit[2].getDecimalValue();
		z=argumentUnit[3].getDecimalValue();
		w=argumentUnit[4].getDecimalValue();
		// A fresh four-element array is built on each call, so this function keeps no reference to
		// it afterwards and a later call cannot change an array already passed in. The elements
		// follow the argument slots in order x, y, z, w.
		double[] newws=new double[4];
		newws[0]=x;newws[1]=y;newws[2]=z;newws[3]=w;
		driver.system3D[index].setWTransform(newws);
	}

}
