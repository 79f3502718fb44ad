/*
 * Hands one model and four vectors from the driver's tables to the geometry engine's
 * setIntersection and returns its boolean result. All five integer arguments are handles into
 * those tables: the first selects the model and the other four select vectors.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_getModelIntersection3D  extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_getModelIntersection3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[5];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit(); 
		argumentUnit[2] = new IntegerUnit();
		argumentUnit[3] = new IntegerUnit();
		argumentUnit[4] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getModelIntersection3D");
		returnUnit = new BooleanUnit();
	}
	
	public void call(){
		Model3DEG model3d = driver.model3D[(int)this.argumentUnit[0].getIntegerValue()];
		Vector3DEG startVector3D = driver.vector3D[(int)this.argumentUnit[1].getIntegerValue()];
		Vector3DEG vector = driver.vector3D[(int)this.argumentUnit[2].getIntegerValue()];
		Vector3DEG crossVector = driver.vector3D[(int)this.argumentUnit[3].getIntegerValue()];
		Vector3DEG intersectingVector = driver.vector3D[(int)this.argumentUnit[4].getIntegerValue()];
		// The engine receives the vector objects held in the driver's table, not copies made here.
		// Any value it writes into them stays visible to later calls that use the same handles.
		boolean ret = driver.geometryEngine.setIntersection(model3d, startVector3D, vector, crossVector, intersectingVector);			
		this.returnUnit.setBooleanValue(ret);
	}

}
