/*
 * Computes the cross product of two vectors from the driver's vector table and stores the result
 * as a new table entry. Both integer arguments are handles. The integer returned is the handle of
 * the stored result, not a coordinate.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_getVectorCrossProduct3D extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_getVectorCrossProduct3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getVectorCrossProduct3D");
		returnUnit = new IntegerUnit();
	}
	
	public void call(){
		int index1 = (int)this.argumentUnit[0].getIntegerValue();
		int index2 = (int)this.argumentUnit[1].getIntegerValue();
		Vector3DEG vectorwork = driver.vector3D[index1].cross(driver.vector3D[index2]);
		// The result goes into whatever slot the driver reports as available. Scripts must
		// therefore use the returned handle rather than assume a position in the table.
		int index = driver.getAvailableVector3DIndex();
		driver.vector3D[index] = vectorwork;
		this.returnUnit.setIntegerValue(index);
	}
}
