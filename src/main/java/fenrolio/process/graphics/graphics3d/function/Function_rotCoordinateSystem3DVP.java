/*
 * Script-callable function that rotates one coordinate system in system3D about the axis (vx, vy,
 * vz), using an extra point (px, py, pz) as well. Eight slots hold the index, the axis, the angle
 * and the point, in that order. call() forwards them unchanged, in slot order, to the seven-value
 * rot.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_rotCoordinateSystem3DVP extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_rotCoordinateSystem3DVP (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[8];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new DecimalUnit();
		this.argumentUnit[2] = new DecimalUnit();
		this.argumentUnit[3] = new DecimalUnit();
		this.argumentUnit[4] = new DecimalUnit();
		this.argumentUnit[5] = new DecimalUnit();
		this.argumentUnit[6] = new DecimalUnit();
		this.argumentUnit[7] = new DecimalUnit();
		// Same function name as the five-slot version; only the number of argument slots differs.
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_rotCoordinateSystem3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = (int)this.argumentUnit[0].getIntegerValue();
		double vx = this.argumentUnit[1].getDecimalValue();
		double vy = this.argumentUnit[2].getDecimalValue();
		double vz = this.argumentUnit[3].getDecimalValue();
		double rAngle = this.argumentUnit[4].getDecimalValue();
		double px = this.argumentUnit[5].getDecimalValue();
		double py = this.argumentUnit[6].getDecimalValue();
		double pz = this.argumentUnit[7].getDecimalValue();
		// The arguments are passed in slot order: axis, angle, point. An out-of-range index throws
		// ArrayIndexOutOfBoundsException before rot runs.
		this.driver.system3D[index].rot(vx, vy, vz, rAngle, px, py, pz);
	}
}
