/*
 * Implements an external function that copies one element's vertex coordinates from the driver's
 * element3D table into a two-dimensional decimal array, one vertex per row with x, y and z in
 * columns 0, 1 and 2. The constructor fixes a single integer argument and a decimal array return
 * unit, and call fills that unit. call picks the row count from the element's runtime type: two
 * for a line, three for a triangle, four for a quadrangle and one for anything else. It sets the
 * array's length before writing any cell. The id must be in the argument unit before call runs,
 * and the caller reads the result from returnUnit.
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
/** Function_getElement3DVertex2                               **/
/****************************************************************/
public class Function_getElement3DVertex2 extends ExternalFunctionCallKernel{

	//[Run system]
	public Graphics3DProcessDriver driver;

	//[Constructor]
	public Function_getElement3DVertex2(Graphics3DProcessDriver driver) {
		// The driver is kept so that call can read its element3D table at call time rather than
		// copying it here.
		this.driver = driver;

		// There is one integer argument: the element's index in driver.element3D.
		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getElement3DVertex2");
		// The 4x3 default matches the largest shape call produces; call resets the length on every
		// run, so this size only holds until the first call.
		this.returnUnit = new DecimalArrayUnit();
		this.returnUnit.setLength(new int[] {4,3});

		return;
	}

	/****************/
	/** call       **/
	/****************/
	public void call() {

		//[local variables]
		int elementID = 0;
		// The element is fetched by using the argument value directly as an index, so the id must
		// be inside driver.element3D and that slot must hold an element before any vertex can be
		// read.
		Element3DEG element;
		//[local buffer]
		int[] index = new int[2];

		//Main
		//<D> get element id
		elementID = (int)this.argumentUnit[0].getIntegerValue();

		//<D> get element
		element = this.driver.element3D[elementID];

		//<D> create vertex array
		if (element instanceof LineElement3DEG) {
			//[line]
			//<D> set length
			this.returnUnit.setLength(new int[] {2,3});
			//<F> vertex 0
			index[0] = 0; index[1] = 0;
			// Each cell is written by pointing the unit at [row, column] with setIndex and then
			// storing the value, so the two calls stay in that order; here row 0 receives vertex
			// 0.
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].x);
			index[0] = 0; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].y);
			index[0] = 0; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].z);
			//<F> vertex 1
			index[0] = 1; index[1] = 0;
			// Row 1 receives the line's second vertex, which fills the 2x3 array exactly.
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
			// With shape 3x3 each vertex maps to its own row, so vertex 2's y coordinate, for
			// example, lands at [2][1].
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

		} else if(element instanceof QuadrangleElement3DEG) {
			//[quadrangle]
			//<D> set length
			this.returnUnit.setLength(new int[] {4,3});
			//<F> vertex 0
			index[0] = 0; index[1] = 0;
			// A quadrangle fills all twelve cells of the 4x3 array, in the same column layout as
			// the other branches.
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
			// Any other element type reports only vertex 0 in a 1x3 array, so such an element
			// needs at least one vertex.
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].x);
			index[0] = 0; index[1] = 1;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].y);
			index[0] = 0; index[1] = 2;
			this.returnUnit.setIndex(index);this.returnUnit.setDecimalValue(element.vertex[0].z);
		}

		// The coordinates stay in returnUnit for the caller, and its length tells the caller how
		// many vertices came back.
		return;
	}
}
