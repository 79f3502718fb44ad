/*
 * Script-callable function that duplicates a 3D element through its copy method, stores the copy
 * in the slot the driver reports as free, and returns that slot's index. The copy is made before
 * the slot is chosen, then gets processID equal to its slot. For example, copying element 3 into
 * free slot 7 returns 7 and sets processID 7.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;

public class Function_copyElement3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;

	//Function_copyElement3D(int Element_index)
	public Function_copyElement3D( Graphics3DProcessDriver driver){
		super();
		this.driver = driver;

		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_copyElement3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int new_element_index = -1;
		Element3DEG new_element = null;

		int element_index = (int) argumentUnit[0].getIntegerValue();

		new_element = driver.element3D[element_index].copy();
		new_element_index = driver.getAvailableElement3DIndex();
		driver.element3D[new_element_index] = new_element;
		new_element.processID = new_element_index;//descriptionあればdescription追加

		returnUnit.setIntegerValue( new_element_index);
	}
}
