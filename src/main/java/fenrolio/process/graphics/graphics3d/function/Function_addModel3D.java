/*
 * Script-callable function that adds an existing 3D model to a coordinate system and then passes
 * the same model to the build-group engine through request. All three indices are used directly on
 * driver arrays. A bad build-group index throws after the model has already joined the coordinate
 * system. No value is written to the return unit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_addModel3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_addModel3D(int model_index、int build_group_index、int coordinate_sytem_index)
	public Function_addModel3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_addModel3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int inner_build_group_index = -1;
		int axis_index = -1;
		int model_index = -1;

		model_index = (int) argumentUnit[0].getIntegerValue();
		int build_group_index = (int) argumentUnit[1].getIntegerValue();
		int coordinate_system_index = (int) argumentUnit[2].getIntegerValue();

		//座標系へのモデル追加
		driver.system3D[coordinate_system_index].add( driver.model3D[model_index]);

		//指定したレイヤーグループへ属する他のレイヤーを超えていないかも確認すべきか
		driver.engine3D[build_group_index].request( driver.model3D[model_index]);
	}

}
