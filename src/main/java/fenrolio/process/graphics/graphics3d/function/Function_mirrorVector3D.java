/*
 * Negates chosen components of one vector in the driver's table, acting on the stored object
 * itself. The first argument is the vector's handle, and the three boolean arguments pick which of
 * X, Y and Z to flip.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_mirrorVector3D  extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_mirrorVector3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[4];
		argumentUnit[0] = new IntegerUnit(); 
		argumentUnit[1] = new BooleanUnit(); 
		argumentUnit[2] = new BooleanUnit();
		argumentUnit[3] = new BooleanUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_mirrorVector3D");
		returnUnit = new IntegerUnit();
	}
	
	public void call(){
		int ret = -1;
		int index = (int)this.argumentUnit[0].getIntegerValue();
		boolean mirrorX = argumentUnit[1].getBooleanValue();
		boolean mirrorY = argumentUnit[2].getBooleanValue();
		boolean mirrorZ = argumentUnit[3].getBooleanValue();
					
		// All three components are read before any setter runs, and each flagged one is set to the
		// negation of its read value. For example, (1, 2, 3) with X and Z flagged becomes (-1, 2,
		// -3).
		double x = driver.vector3D[index].getX();
		double y = driver.vector3D[index].getY();
		double z = driver.vector3D[index].getZ();
		
		if(mirrorX){
			driver.vector3D[index].setX(-x);
		}
		
		if(mirrorY){
			driver.vector3D[index].setY(-y);
		}
		if(mirrorZ){
			driver.vector3D[index].setZ(-z);
		}
	}

}
