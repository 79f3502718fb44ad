/*
 * Implements an external function that copies the vertex coordinates of an element inside a model
 * into a two-dimensional decimal array. The model is found through driver.model3D and the element
 * through that model's element array. Rows are vertices and columns 0, 1 and 2 hold x, y and z.
 * call picks the row count from the element's runtime type: two for a line, three for a triangle,
 * four for a quadrangle and one otherwise. It resets the array length before filling it, and the
 * caller reads the result from returnUnit after call returns.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.renderer.LineElement3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;
import fenrolio.system3d.renderer.TriangleElement3DEG;

/****************************************************************/
/** Function_getModel3DElementVertex2                          **/
/****************************************************************/
public class Function_getModel3DElementVertex2 extends ExternalFunctionCallKernel{

	//[Run system]
	public Graphics3DProcessDriver driver;

	//[Constructor]
	public Function_getModel3DElementVertex2(Graphics3DProcessDriver driver) {
		// The driver is held so that call can reach the live model table each time it runs.
		this.driver = driver;

		// Argument 0 is the model's index in driver.model3D, and argument 1 is the element's index
		// in that model's element array.
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getModel3DElementVertex2");
		// The 4x3 default is the largest shape call writes; every call replaces it with the shape
		// of the element found.
		this.returnUnit = new DecimalArrayUnit();
		this.returnUnit.setLength(new int[] {4,3});

		return;
	}

	/****************/
	/** call       **/
	/****************/
	public void call() {

		//[local variables]
		int modelID;
		int elementID;
		// The lookup indexes two arrays in turn, so the model id must be valid for driver.model3D
		// and the element id must be valid for that model's element array.
		Element3DEG element;
		//[local buffer]
		int[] index = new int[2];

		//Main
		//<D> get model id
		modelID = (int)this.argumentUnit[0].getIntegerValue();
		elementID = (int)this.argumentUnit[1].getIntegerValue();

		//<D> get element
		element = this.driver.model3D[modelID].element[elementID];

		//<D> create vertex array
		if (element instanceof LineElement3DEG) {
			//[line]
			//<D> set length
			this.returnUnit.setLength(new int[] {2,3});
			//<F> vertex 0
			index[0] = 0; index[1] = 0;
			// For every cell the unit is first pointed at [vertex, axis] by setIndex and only then
			// given the value, and index is reused for all cells; vertex 0's x, y and z go to
			// [0][0], [0][1] and [0][2].
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].x);
			index[0] = 0; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].y);
			index[0] = 0; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].z);
			//<F> vertex 1
			index[0] = 1; index[1] = 0;
			// The second row completes the 2x3 shape set for a line.
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].x);
			index[0] = 1; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].y);
			index[0] = 1; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].z);

		} else if(element instanceof TriangleElement3DEG) {
			//[triangle]
			//<D> set length
			this.returnUnit.setLength(new int[] {3,3});
			//<F> vertex 0
			index[0] = 0; index[1] = 0;
			// A triangle gets a 3x3 array, one row per corner.
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].x);
			index[0] = 0; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].y);
			index[0] = 0; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].z);
			//<F> vertex 1
			index[0] = 1; index[1] = 0;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].x);
			index[0] = 1; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].y);
			index[0] = 1; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].z);
			//<F> vertex 2
			index[0] = 2; index[1] = 0;
			// The third corner fills row 2; its z coordinate, for example, goes to [2][2].
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[2].x);
			index[0] = 2; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[2].y);
			index[0] = 2; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[2].z);

		} else if(element instanceof QuadrangleElement3DEG) {
			//[quadrangle]
			//<D> set length
			this.returnUnit.setLength(new int[] {4,3});
			//<F> vertex 0
			index[0] = 0; index[1] = 0;
			// A quadrangle gets 4x3, and all twelve cells are written below.
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].x);
			index[0] = 0; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].y);
			index[0] = 0; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].z);
			//<F> vertex 1
			index[0] = 1; index[1] = 0;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].x);
			index[0] = 1; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].y);
			index[0] = 1; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[1].z);
			//<F> vertex 2
			index[0] = 2; index[1] = 0;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[2].x);
			index[0] = 2; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[2].y);
			index[0] = 2; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[2].z);
			//<F> vertex 3
			index[0] = 3; index[1] = 0;
			// Row 3 exists only in this branch, which is why the quadrangle case alone sets four
			// rows.
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[3].x);
			index[0] = 3; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[3].y);
			index[0] = 3; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[3].z);

		} else {
			//[other type]
			//<D> set length
			this.returnUnit.setLength(new int[] {1,3});
			//<F> vertex 0
			index[0] = 0; index[1] = 0;
			// Any other element type returns only its first vertex in a 1x3 array, so such an
			// element needs at least one vertex.
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].x);
			index[0] = 0; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].y);
			index[0] = 0; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].z);
		}

		// The caller learns the vertex count from the array length that was just set.
		return;
	}
}
