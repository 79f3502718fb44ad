/*
 * Script-callable function that creates a cone model from an integer radius and height, stores it
 * in the next free model slot and returns the slot index. Color and size are then taken from the
 * driver-wide defaults, so the size does not follow radius or height. processID is set to the same
 * slot.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.model.ConeModel3DEG;

public class Function_createConeModel3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_createConeModel3D(int radius , int height)
	public Function_createConeModel3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_createConeModel3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int model_index = -1;

		int radius = 10;
		int height = 10;

		model_index = driver.getAvailableModel3DIndex();

		radius = (int) argumentUnit[0].getIntegerValue();
		height = (int) argumentUnit[1].getIntegerValue();

		driver.model3D[model_index] = new ConeModel3DEG( radius, height);

		driver.model3D[model_index].setColor( driver.defaultElementColor);

		driver.model3D[model_index].setSize(driver.defaultModelSize3);

		driver.model3D[model_index].processID = model_index;//descriptionあればdescription追加

		returnUnit.setIntegerValue( model_index);
	}

}
