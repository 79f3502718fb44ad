/*
 * Exposes a function taking one integer slot index. It releases the engine held in the driver's
 * engine3D table and empties that slot. Unlike the other disposers, it resets no last-available
 * counter and writes nothing to the return unit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * A process driver destructor methods to dispose an instance of a Engine3D provided by an Id number. 
 *
 */
public class Function_disposeGraphicsEngine3D extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 

	public Function_disposeGraphicsEngine3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[1];
		
		argumentUnit[0] = new IntegerUnit ();    
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeGraphicsEngine3D");
    	
		returnUnit = new IntegerUnit ();    	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				

		int index=-1;
		
		index=(int) argumentUnit[0].getIntegerValue();
								
		// disposeResource runs before the slot is cleared because the slot is the only reference
		// used here. A repeat call on the same index finds null and throws NullPointerException.
		driver.engine3D[index].disposeResource(); 	
		
		driver.engine3D[index] = null;				
		
	}

}
