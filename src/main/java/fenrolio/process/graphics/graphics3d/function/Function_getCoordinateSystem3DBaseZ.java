/*
 * Exposes a function taking one integer slot index. It copies row 2 of the coordinate system's
 * Evector matrix into a three-element decimal array result, one component per index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * A function to getBaseZ from an instance of a CoordinateSystem3D provided by an Id number. 
 *
 */
public class Function_getCoordinateSystem3DBaseZ extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 
    	
	public Function_getCoordinateSystem3DBaseZ (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[1];
		
		argumentUnit[0] = new IntegerUnit();  		  	
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DBaseZ");
    	
		// The decimal array result is given a length of three here, so it already fits the three
		// values call writes.
		returnUnit = new DecimalArrayUnit (); 
				
		int[] length = {3};
		
		returnUnit.setLength(length);
		
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				
		int index= (int) argumentUnit[0].getIntegerValue();
		
		int[] length = {3};
		
		// The length is reapplied on each call ahead of the writes. This keeps indices 0, 1 and 2
		// in range regardless of what the unit held after earlier calls.
		returnUnit.setLength(length);
		
		// setDecimalValue stores at returnUnit.index, which is why the index is set first for each
		// component. For example, a row 2 of {0, 0, 1} returns [0, 0, 1].
		returnUnit.index = 0;
		returnUnit.setDecimalValue(driver.system3D[index].Evector[2][0]);
		returnUnit.index = 1;
		returnUnit.setDecimalValue(driver.system3D[index].Evector[2][1]);
		returnUnit.index = 2;
		returnUnit.setDecimalValue(driver.system3D[index].Evector[2][2]);
	}

}
