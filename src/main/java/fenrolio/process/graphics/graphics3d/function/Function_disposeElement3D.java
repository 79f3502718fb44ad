/*
 * Exposes a function taking one integer slot index. It hands the Element3DEG in that slot to the
 * driver's nullElement3D, then releases the element's resources and resets
 * ELEMENT_3D_LAST_AVAILABLE to 0. No value is written to the return unit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;

/**
 * A process driver destructor methods to dispose an instance of an Element3D provided by an Id number. 
 *
 */
public class Function_disposeElement3D extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 

	public Function_disposeElement3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[1];
		
		argumentUnit[0] = new IntegerUnit ();    
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeElement3D");
    	
		returnUnit = new IntegerUnit ();    	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				

		int index=-1;
		
		index=(int) argumentUnit[0].getIntegerValue();
						
		// The element is held in a local variable so disposeResource can still reach it after the
		// driver call, whatever that call does to the slot.
		Element3DEG object = driver.element3D[index];
		
		driver.nullElement3D(object);
		
		// If the slot was empty, object is null and this call throws NullPointerException, unless
		// the driver call failed first.
		object.disposeResource(); 	
		
		object = null;	
		
		driver.ELEMENT_3D_LAST_AVAILABLE=0; 	
		
	}

}
