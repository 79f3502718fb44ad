/*
 * Script-callable function that builds an axis model from three integer lengths and stores it in
 * the next free model slot. The model gets red, green and blue as its three colors, ambient
 * reflection 1, shiny reflection 0 and three empty labels. Its size is the three lengths, and its
 * processID and the returned value are both the slot index.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.model.AxisModel3DEG;

public class Function_createAxisModel3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_createAxisModel3D(int x_line_length , int y_line_length , int z_line_length)
	public Function_createAxisModel3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_createAxisModel3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int model_index = -1;

		int x_line_length = 10;
		int y_line_length = 10;
		int z_line_length = 10;

		// The free slot is looked up before the arguments are read and is filled only at the
		// assignment to driver.model3D.
		model_index = driver.getAvailableModel3DIndex();

		// Example: arguments 5, 10 and 20 end up as size {5.0, 10.0, 20.0}.
		x_line_length = (int) argumentUnit[0].getIntegerValue();
		y_line_length = (int) argumentUnit[1].getIntegerValue();
		z_line_length = (int) argumentUnit[2].getIntegerValue();

		AxisModel3DEG axis_model_3d = new AxisModel3DEG();

		axis_model_3d.setColor( Color.red, Color.green, Color.blue);
		axis_model_3d.setAmbientReflection(1);
		axis_model_3d.setShinyReflection(0);
		driver.model3D[model_index] = axis_model_3d;

		driver.model3D[model_index].setText( new String[]{ "", "", ""});//必要なのか
		// The size of an axis model is the length of each axis.
		driver.model3D[model_index].setSize(new double[]{ x_line_length, y_line_length, z_line_length});

		driver.model3D[model_index].processID = model_index;//descriptionあればdescription追加

		returnUnit.setIntegerValue( model_index);
	}

}
