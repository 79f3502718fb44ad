/*
 * Script-callable function that nests one 3D coordinate system inside another and stamps the child
 * with a renderer id. The constructor declares three integer arguments and the name the function
 * is registered under. call reads them in that order and indexes driver.system3D directly, so
 * child and parent must already exist there.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_addCoordinateSystem3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_addCoordinateSystem3D(int coordinate_system_index、int renderer_id、int parent_coordinate_system_index)
	public Function_addCoordinateSystem3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_addCoordinateSystem3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int coordinate_system_index = (int) argumentUnit[0].getIntegerValue();
		int renderer_id = (int) argumentUnit[1].getIntegerValue();
		int parent_coordinate_system_index = (int) argumentUnit[2].getIntegerValue();

		driver.system3D[parent_coordinate_system_index].add( driver.system3D[coordinate_system_index]);
		driver.system3D[coordinate_system_index].rendererID = renderer_id;
	}

}
