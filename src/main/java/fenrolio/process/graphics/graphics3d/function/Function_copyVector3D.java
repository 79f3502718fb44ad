/*
 * Script-callable function that copies the 3D vector at the given index into the next available
 * vector slot and returns that slot's index. Unlike the element and model copies, no processID is
 * set on the copy.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_copyVector3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_copyVector3D(int vector_index)
	public Function_copyVector3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_copyVector3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int new_vector_index = -1;
		Vector3DEG new_vector = null;

		int vector_index = (int) argumentUnit[0].getIntegerValue();

		new_vector = driver.vector3D[vector_index].copy();
		new_vector_index = driver.getAvailableVector3DIndex();
		driver.vector3D[new_vector_index] = new_vector;

		returnUnit.setIntegerValue( new_vector_index);
	}
}
