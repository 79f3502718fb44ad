/*
 * Copies the vertices of one element of a model into vector slots of driver.vector3D that the
 * caller chooses. The element is reached through driver.model3D and that model's element array.
 * The third argument is an integer array whose entry i names the slot that receives vertex i, so
 * its length decides how many vertices are copied.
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
/** Function_getModel3DElementVertexVector                    **/
/****************************************************************/
public class Function_getModel3DElementVertexVector extends ExternalFunctionCallKernel{

	//[Run system]
	public Graphics3DProcessDriver driver;

	//[Constructor]
	public Function_getModel3DElementVertexVector(Graphics3DProcessDriver driver) {
		this.driver = driver;

		// Argument 2 holds indices into driver.vector3D, not coordinates.
		this.argumentUnit = new ProcessUnit[3];
		this.argumentUnit[0] = new IntegerUnit();//model id
		this.argumentUnit[1] = new IntegerUnit();//element id
		this.argumentUnit[2] = new IntegerArrayUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getModel3DElementVertexVector");
		this.returnUnit = new BooleanUnit();

		return;
	}

	/****************/
	/** call       **/
	/****************/
	public void call() {

		//[local variables]
		int modelID = 0;
		int elementID = 0;
		Element3DEG element;
		int elementVertexIndexVector;
		Vector3DEG elementVertexVector;

		//Main
		//<D> get element
		modelID = (int)this.argumentUnit[0].getIntegerValue();
		elementID = (int)this.argumentUnit[1].getIntegerValue();
		// Both ids are used directly as array indices, so each must be within range and the slots
		// must be populated.
		element = this.driver.model3D[modelID].element[elementID];

		//<D> get capacity of index
		int capacity = this.argumentUnit[2].getCapacity();
		// The loop runs once per entry of argument 2, so it may hold no more entries than the
		// element has vertices; for a line, {3, 4} copies vertex 0 into vector3D[3] and vertex 1
		// into vector3D[4].
		for(int i=0;i<capacity;i++) {
			//<F> get value.
			this.argumentUnit[2].index = i;
			// Before the integer read, the unit's index is set to i and setIndexedValue is called,
			// so the read follows entry i.
			this.argumentUnit[2].setIndexedValue();
			elementVertexIndexVector = (int)this.argumentUnit[2].getIntegerValue();
			elementVertexVector = this.driver.vector3D[elementVertexIndexVector];

			//<F> write vertex
			elementVertexVector.x = element.vertex[i].x;
			// The fields of the vector already in the slot are overwritten rather than replacing
			// the object, so other references to that vector see the copied coordinates.
			elementVertexVector.y = element.vertex[i].y;
			elementVertexVector.z = element.vertex[i].z;
		}

		return;
	}
}
