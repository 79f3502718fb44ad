/*
 * Sets a 3D model's size from a script call that takes an integer model index and a decimal array.
 * call copies the array's elements into a plain double array before handing it to setSize.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DSize extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;
		
	public Function_setModel3DSize( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[2];		
		argumentUnit[0] = new IntegerUnit();				
		argumentUnit[1] = new DecimalArrayUnit();		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DSize" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1;
		double v[]=null;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		
		int vals = argumentUnit[1].capacity;
		v = new double[vals];
		// Each element is read in three steps: move the unit's index, call setIndexedValue, then
		// call getDecimalValue. A capacity of 3 gives v a length of 3, and a capacity of 0 passes
		// an empty array.
		for( int i=0 ; i<vals ; i++ ) {
			argumentUnit[1].index = i;
			argumentUnit[1].setIndexedValue();
			v[i] = argumentUnit[1].getDecimalValue();
		}
		
		//Set size
		driver.model3D[n].setSize( v );
	}
}
