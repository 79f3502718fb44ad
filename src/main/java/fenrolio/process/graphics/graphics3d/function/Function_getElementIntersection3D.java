/*
 * Passes a segment and an element to the driver's geometry engine to test whether the segment
 * crosses the element. All five arguments are integer ids, one into driver.element3D and four into
 * driver.vector3D: the segment start, the segment end, a result vector and a normal vector. The
 * engine's boolean answer becomes the function's return value.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/****************************************************************/
/** Function_getElementIntersection3D                          **/
/****************************************************************/
public class Function_getElementIntersection3D extends ExternalFunctionCallKernel{

	//[Run system]
	public Graphics3DProcessDriver driver;

	//[Constructor]
	public Function_getElementIntersection3D(Graphics3DProcessDriver driver) {
		this.driver = driver;

		// call reads the arguments by these positions, so their order is part of the function's
		// contract.
		this.argumentUnit = new ProcessUnit[5];
		this.argumentUnit[0] = new IntegerUnit();//element
		this.argumentUnit[1] = new IntegerUnit();//from
		this.argumentUnit[2] = new IntegerUnit();//to
		this.argumentUnit[3] = new IntegerUnit();//result
		this.argumentUnit[4] = new IntegerUnit();//normal vector
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getElementIntersection3D");
		this.returnUnit = new BooleanUnit();

		return;
	}

	/****************/
	/** call       **/
	/****************/
	public void call() {

		//[local variables]
		Element3DEG element;
		Vector3DEG from;
		Vector3DEG to;
		Vector3DEG result;
		Vector3DEG normalVector;
		boolean answer;

		//Main
		//<D> link element/vectors
		element = this.driver.element3D[(int)this.argumentUnit[0].getIntegerValue()];
		from = this.driver.vector3D[(int)this.argumentUnit[1].getIntegerValue()];
		to = this.driver.vector3D[(int)this.argumentUnit[2].getIntegerValue()];
		result = this.driver.vector3D[(int)this.argumentUnit[3].getIntegerValue()];
		normalVector = this.driver.vector3D[(int)this.argumentUnit[4].getIntegerValue()];

		//<D> check intersection
		answer =  this.driver.geometryEngine.setIntersection(element, from, to, result, normalVector);

		//<D> answer
		this.returnUnit.setBooleanValue(answer);;

		return;
	}
}
