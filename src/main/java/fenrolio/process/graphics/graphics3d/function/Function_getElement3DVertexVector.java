/*
 * Copies the vertices of one element in driver.element3D into vector slots of driver.vector3D that
 * the caller chooses. The second argument is an integer array whose entry i names the slot that
 * receives vertex i, so the caller decides how many vertices are copied and where each one goes.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/****************************************************************/
/** Function_getElement3DVertexVector                          **/
/****************************************************************/
public class Function_getElement3DVertexVector extends ExternalFunctionCallKernel{

	//[Run system]
	public Graphics3DProcessDriver driver;

	//[Constructor]
	public Function_getElement3DVertexVector(Graphics3DProcessDriver driver) {
		this.driver = driver;

		// Argument 0 is the element's index in driver.element3D, and argument 1 lists target
		// indices into driver.vector3D.
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new IntegerArrayUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getElement3DVertexVector");
		this.returnUnit = new BooleanUnit();

		return;
	}

	/****************/
	/** call       **/
	/****************/
	public void call() {

		//[local variables]
		int elementID = 0;
		Element3DEG element;
		int elementVertexIndexVector;
		Vector3DEG elementVertexVector;

		//Main
		//<D> get element
		elementID = (int)this.argumentUnit[0].getIntegerValue();
		element = this.driver.element3D[elementID];

		//<D> get capacity of index
		int capacity = this.argumentUnit[1].getCapacity();
		// The loop runs once per array entry, so the array may not have more entries than the
		// element has vertices; for a triangle, {5, 9, 2} puts vertex 0 in vector3D[5], vertex 1
		// in [9] and vertex 2 in [2].
		for(int i=0;i<capacity;i++) {
			//<F> get value.
			this.argumentUnit[1].index = i;
			// The unit's index is set to i and setIndexedValue is called before each integer read,
			// so entry i is selected first.
			this.argumentUnit[1].setIndexedValue();
			elementVertexIndexVector = (int)this.argumentUnit[1].getIntegerValue();
			elementVertexVector = this.driver.vector3D[elementVertexIndexVector];

			//<F> write vertex
			elementVertexVector.x = element.vertex[i].x;
			elementVertexVector.y = element.vertex[i].y;
			elementVertexVector.z = element.vertex[i].z;
		}

		return;
	}
}
