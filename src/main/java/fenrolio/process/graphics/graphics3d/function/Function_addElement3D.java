/*
 * Script-callable function that places an existing 3D element into a coordinate system and then
 * passes it to the build-group engine chosen by the second argument. Every index goes straight
 * into driver arrays. A bad build-group index throws only after the element is already added to
 * the coordinate system. call leaves the return unit untouched.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_addElement3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_addElement3D(int element_index、int build_group_index、int coordinate_sytem_index)
	public Function_addElement3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_addElement3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int inner_build_group_index = -1;
		int axis_index = -1;
		int element_index = -1;

		element_index = (int) argumentUnit[0].getIntegerValue();
		int build_group_index = (int) argumentUnit[1].getIntegerValue();
		int coordinate_system_index = (int) argumentUnit[2].getIntegerValue();

		//座標系への要素追加
		driver.system3D[coordinate_system_index].add( driver.element3D[element_index]);

		//指定したレイヤーグループへ属する他のレイヤーを超えていないかも確認すべきか
		driver.engine3D[build_group_index].request( driver.element3D[element_index]);
	}

}
