/*
 * Sets the view offset vector of every element of one 3D model from a script call that takes a
 * model index and x, y, z decimals. call takes the view offset object of the first element, or a
 * new zero vector when that is null. It overwrites that object's components and passes the same
 * object to setOffsetView on each element.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setModel3DVertexOffsetVectorView extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
		
	public Function_setModel3DVertexOffsetVectorView( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[4];		
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DVertexOffsetVectorView" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1;
		double x=-1,y=-1,z=-1;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		x = argumentUnit[1].getDecimalValue();
		y = argumentUnit[2].getDecimalValue();
		z = argumentUnit[3].getDecimalValue();
		
		//Set view offset
		Element3DEG[] e3deg = driver.model3D[n].element;
		// Element 0 must exist: an empty element array makes this access throw
		// ArrayIndexOutOfBoundsException.
		Vector3DEG v3d = e3deg[0].getOffsetView();
		if(v3d==null) {
			v3d = new Vector3DEG(0,0,0);
		}
		// When getOffsetView returned an object, its fields are overwritten directly, with no copy
		// made here.
		v3d.x = x;
		v3d.y = y;
		v3d.z = z;
		// Every element receives the same Vector3DEG instance rather than a separate copy made
		// here.
		for( int i=0 ; i<e3deg.length ; i++ ) {
			e3deg[i].setOffsetView( v3d );
		}
	}	
}
