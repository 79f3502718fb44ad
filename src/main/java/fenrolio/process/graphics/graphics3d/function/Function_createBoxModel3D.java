/*
 * Script-callable function that creates a box model from three integer lengths, stores it in the
 * next free model slot and returns that index. The color comes from driver.defaultElementColor,
 * and the processID matches the slot.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.model.BoxModel3DEG;

public class Function_createBoxModel3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_createBoxModel3D(int x_line_length , int y_line_length , int z_line_length)
	public Function_createBoxModel3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_createBoxModel3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int model_index = -1;

		int x_line_length = 1;
		int y_line_length = 1;
		int z_line_length = 1;

		model_index = driver.getAvailableModel3DIndex();

		x_line_length = (int) argumentUnit[0].getIntegerValue();
		y_line_length = (int) argumentUnit[1].getIntegerValue();
		z_line_length = (int) argumentUnit[2].getIntegerValue();

		driver.model3D[model_index] = new BoxModel3DEG( x_line_length, y_line_length, z_line_length);

		driver.model3D[model_index].setColor( driver.defaultElementColor);

		// The size comes from driver.defaultModelSize3, not from the three lengths, which reach
		// only the BoxModel3DEG constructor.
		driver.model3D[model_index].setSize(driver.defaultModelSize3);

		driver.model3D[model_index].processID = model_index;//descriptionあればdescription追加

		returnUnit.setIntegerValue( model_index);
	}
}
