/*
 * Script-callable function with no arguments that builds an ambient light element from fixed
 * constructor values and the color white. It stores the light in the driver's next free element
 * slot, sets its processID to that slot and returns the slot index, which later calls use to refer
 * to the light.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.AmbientLightElement3DEG;

public class Function_createAmbientLightElement3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_createAmbientLightElement3D()
	public Function_createAmbientLightElement3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[0];

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_createAmbientLightElement3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int element_index = -1;

		element_index = driver.getAvailableElement3DIndex();
		driver.element3D[element_index] = new AmbientLightElement3DEG( 1, 1, 1, 1, Color.white);
		driver.element3D[element_index].processID = element_index;//descriptionあればdescription追加

		returnUnit.setIntegerValue( element_index);
	}
}
