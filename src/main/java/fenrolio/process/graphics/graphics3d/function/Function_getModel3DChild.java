/*
 * Finds the driver.model3D id of one child of a model. Argument 0 selects the parent in
 * driver.model3D, and argument 1 is passed to its getChild. The child's own processID is used when
 * that slot of model3D holds the same object; otherwise the whole table is searched by identity.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Model3DEG;

/****************************************************************/
/** Function_getModel3DChild                                   **/
/****************************************************************/
public class Function_getModel3DChild extends ExternalFunctionCallKernel{

	//[Run system]
	public Graphics3DProcessDriver driver;

	//[Constructor]
	public Function_getModel3DChild(Graphics3DProcessDriver driver) {
		this.driver = driver;

		// There are two integer arguments: the parent model id, then the child position that is
		// handed to getChild.
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getModel3DChild");
		this.returnUnit = new IntegerUnit();

		return;
	}

	/****************/
	/** call       **/
	/****************/
	public void call() {

		//[local variables]
		int modelID;
		int childIndex;
		Model3DEG parent;
		Model3DEG child;

		//Main
		//<D> get model id
		modelID = (int)this.argumentUnit[0].getIntegerValue();
		childIndex = (int)this.argumentUnit[1].getIntegerValue();

		//<D> get model
		int capacity = this.argumentUnit[0].getCapacity();
		parent = this.driver.model3D[(int)this.argumentUnit[0].getIntegerValue()];
		child = parent.getChild((int)this.argumentUnit[1].getIntegerValue());

		//<D> write
		int result = child.processID;
		// The range test comes first so the array access cannot go out of bounds; a processID of
		// -1 or one past the table end falls through to the scan.
		if (0 <= child.processID && child.processID <this.driver.model3D.length && this.driver.model3D[child.processID] == child) {
			//<F> same id
		} else {
			//[other id]
			for(int i=0;i<this.driver.model3D.length;i++) {
				// The comparison is by identity, and the loop has no break, so the last matching
				// slot wins; for example, with processID 7 pointing at another model and the child
				// at slots 2 and 5, the result is 5.
				if (this.driver.model3D[i] == child) {
					//<F> found other id
					result = i;
				} else {
					//<F> not found
				}
			}
		}
		// If the scan finds no match, the result is still child.processID.
		this.returnUnit.setIntegerValue(result);

		return;
	}
}
