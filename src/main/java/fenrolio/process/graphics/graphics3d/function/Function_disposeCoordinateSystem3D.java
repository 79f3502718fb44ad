/*
 * Exposes a function taking one integer slot index. It releases the CoordinateSystem3D in the
 * driver's system3D table, empties that slot, resets the driver's SYSTEM_3D_LAST_AVAILABLE field
 * and returns the same index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * A process driver destructor methods to dispose an instance of a CoordinateSystem3D provided by an Id number. 
 *
 */
public class Function_disposeCoordinateSystem3D extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 

	public Function_disposeCoordinateSystem3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[1];
		
		argumentUnit[0] = new IntegerUnit ();    
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeCoordinateSystem3D");
    	
		returnUnit = new IntegerUnit ();    	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				

		// An index outside the table throws ArrayIndexOutOfBoundsException. An empty slot throws
		// NullPointerException at disposeResource, so disposing the same index twice fails on the
		// second call.
		int index=(int) argumentUnit[0].getIntegerValue();
						
		// Resources are released while the slot still holds the object; clearing the slot first
		// would leave nothing to dispose.
		driver.system3D[index].disposeResource(); 	
		driver.system3D[index] = null;			 
		// The counter goes back to 0 whichever index was freed.
		driver.SYSTEM_3D_LAST_AVAILABLE=0; 
		
		int returnSet = index;
		
		returnUnit.setIntegerValue(returnSet);
	}

}
