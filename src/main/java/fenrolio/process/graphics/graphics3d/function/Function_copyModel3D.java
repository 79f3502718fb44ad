/*
 * Script-callable function that copies the model at the given index, places the copy in the
 * driver's next available model slot and returns that slot. The copy's processID is set to the
 * same slot number, so the returned index and processID always match.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Model3DEG;

public class Function_copyModel3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_copyModel3D(int model_index)
	public Function_copyModel3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_copyModel3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int new_model_index = -1;
		Model3DEG new_model = null;

		int model_index = (int) argumentUnit[0].getIntegerValue();

		new_model = driver.model3D[model_index].copy();
		new_model_index = driver.getAvailableModel3DIndex();
		driver.model3D[new_model_index] = new_model;
		new_model.processID = new_model_index;//descriptionあればdescription追加

		returnUnit.setIntegerValue( new_model_index);
	}
}
