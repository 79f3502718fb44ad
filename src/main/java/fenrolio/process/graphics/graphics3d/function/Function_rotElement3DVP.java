/*
 * Script-callable function that rotates one element in element3D about the axis (vx, vy, vz) by an
 * angle, using a point (px, py, pz) as well. Eight slots hold the index, the axis in slots 1 to 3,
 * the angle in slot 4 and the point in slots 5 to 7. call() reorders them so the angle comes
 * first.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_rotElement3DVP extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_rotElement3DVP (Graphics3DProcessDriver driver)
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
		// Same function name as the five-slot element rotation; only the number of argument slots
		// differs.
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_rotElement3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = -1;
		
		// Slot 4 holds the angle even though it is passed first below, so the script-side order
		// and the rot order differ.
		index = (int)this.argumentUnit[0].getIntegerValue();	//element index
		double vx = this.argumentUnit[1].getDecimalValue();
		double vy = this.argumentUnit[2].getDecimalValue();
		double vz = this.argumentUnit[3].getDecimalValue();
		double rAngle = this.argumentUnit[4].getDecimalValue();
		double px = this.argumentUnit[5].getDecimalValue();
		double py = this.argumentUnit[6].getDecimalValue();
		double pz = this.argumentUnit[7].getDecimalValue();
		// Element3DEG.rot takes the angle first; an out-of-range index throws.
		this.driver.element3D[index].rot(rAngle, vx, vy, vz, px, py, pz);
	}
}
