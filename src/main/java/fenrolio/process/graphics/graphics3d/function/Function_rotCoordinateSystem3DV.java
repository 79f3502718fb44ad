/*
 * Script-callable function that rotates one coordinate system in system3D about the axis (vx, vy,
 * vz) by an angle. Five slots carry the index, the three axis components and the angle. The
 * function name is the same string the eight-slot version registers; only the slot count differs.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_rotCoordinateSystem3DV extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_rotCoordinateSystem3DV (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[5];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new DecimalUnit();
		this.argumentUnit[2] = new DecimalUnit();
		this.argumentUnit[3] = new DecimalUnit();
		this.argumentUnit[4] = new DecimalUnit();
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
		// Axis first and angle last, in the order the slots are read. The element and model
		// versions instead pass the angle first to their rot. An out-of-range index throws before
		// rot runs.
		this.driver.system3D[index].rot(vx, vy, vz, rAngle);
	}
}
