/*
 * Script-callable function that rotates one element in element3D about the axis (vx, vy, vz) by an
 * angle. Five slots hold the index, the three axis components and the angle. It registers the same
 * function name as the eight-slot version, which also takes a point.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_rotElement3DV extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_rotElement3DV (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[5];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new DecimalUnit();
		this.argumentUnit[2] = new DecimalUnit();
		this.argumentUnit[3] = new DecimalUnit();
		this.argumentUnit[4] = new DecimalUnit();
		// This name string is also registered by the eight-slot element rotation; only the slot
		// count differs.
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_rotElement3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = -1;
		
		index = (int)this.argumentUnit[0].getIntegerValue();	//element index
		double vx = this.argumentUnit[1].getDecimalValue();
		double vy = this.argumentUnit[2].getDecimalValue();
		double vz = this.argumentUnit[3].getDecimalValue();
		double rAngle = this.argumentUnit[4].getDecimalValue();
		// The slots are read as axis then angle, but rot receives the angle first. Keep this
		// reordering if the slot positions change. An out-of-range index throws before rot runs.
		this.driver.element3D[index].rot(rAngle, vx, vy, vz);
	}
}
