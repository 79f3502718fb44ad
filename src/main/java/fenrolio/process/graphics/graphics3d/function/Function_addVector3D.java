/*
 * Script-callable function that adds an existing 3D vector to a coordinate system. It takes the
 * same three integer arguments as the element and model variants, but only the driver.system3D
 * entry named by the third argument changes. The vector index must already refer to an entry in
 * driver.vector3D.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_addVector3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_addVector3D(int vector_index、int build_group_index、int coordinate_sytem_index)
	public Function_addVector3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_addVector3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int inner_build_group_index = -1;
		int axis_index = -1;
		int vector_index = -1;

		vector_index = (int) argumentUnit[0].getIntegerValue();
		int build_group_index = (int) argumentUnit[1].getIntegerValue();
		int coordinate_system_index = (int) argumentUnit[2].getIntegerValue();

		//座標系へのベクトル追加
		driver.system3D[coordinate_system_index].add( driver.vector3D[vector_index]);
	}
}
