/*
 * Returns the driver.model3D ids of every child of a model as an integer array. The parent is
 * looked up by argument 0, and its getChildren array sets the result length. findModel3DID maps
 * each child object back to its table index, keeping the order of getChildren.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Model3DEG;

/****************************************************************/
/** Function_getModel3DChildren                                **/
/****************************************************************/
public class Function_getModel3DChildren extends ExternalFunctionCallKernel{

	//[Run system]
	public Graphics3DProcessDriver driver;

	//[Constructor]
	public Function_getModel3DChildren(Graphics3DProcessDriver driver) {
		this.driver = driver;

		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getModel3DChildren");
		this.returnUnit = new IntegerArrayUnit();
		// The unit starts as a one-entry array, and call resizes it to the child count on each
		// run.
		this.returnUnit.setLength(new int[] {1});

		return;
	}

	/****************/
	/** call       **/
	/****************/
	public void call() {

		//[local variables]
		Model3DEG parent;
		Model3DEG[] children;

		//Main
		//<D> get model
		parent = this.driver.model3D[(int)this.argumentUnit[0].getIntegerValue()];
		children = parent.getChildren();

		//<D> write children
		int[] result = new int[children.length];
		// The length is set before the loop writes entries; with no children the result is an
		// empty array and nothing is written.
		this.returnUnit.setLength(new int[] {result.length});
		for(int i=0;i<result.length;i++) {
			//<F> find id
			result[i] = this.findModel3DID(children[i]);

			//<F> write
			this.returnUnit.index = i;
			// The unit's index field selects which entry setIntegerValue writes.
			this.returnUnit.setIntegerValue(result[i]);
		}

		return;
	}

	/****************/
	/** find model **/
	/****************/
	public int findModel3DID(Model3DEG model) {

		//[local variables]
		int result = -1;

		//Main
		//<D> check id
		int id = model.processID;
		// The model's processID is used when that slot holds this exact object; the bounds test
		// runs first, so out-of-range ids go to the scan.
		if (0 <= id && id <this.driver.model3D.length && model == this.driver.model3D[id]) {
			//<F> found id
			result = id;
		} else {
			//[other id]
			for(int i=0;i<this.driver.model3D.length;i++) {
				// Otherwise the first slot holding the object wins.
				if (model == this.driver.model3D[i]) {
					//<F> found index
					result = i;
					break;
				}
			}

		}

		// If the object is in no slot, this is -1, and call stores that -1 in the result array
		// unchanged.
		return result;
	}
}
