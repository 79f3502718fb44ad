/*
 * Exposes a no-argument function that puts a new TextElement3DEG at position 0,0,0 into the
 * driver's shared element3D table. It uses the driver's default font and element color and returns
 * the slot index as an integer.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.TextElement3DEG;

/**
 * 
 *A function to create an empty TextElement3Ds of the default color for dynamic rendering.
 *
 */
public class Function_createTextElement3D extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 
	   	
	public Function_createTextElement3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[0];
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTextElement3D");
    	
		returnUnit = new IntegerUnit ();   	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				
		// Whatever element the reported slot held is overwritten by the new text element.
		int lastAvailable = driver.getAvailableElement3DIndex();
        			
		//Creating a TextElement3D process driver instance at lastAvailable...
			
		driver.element3D[lastAvailable] = new TextElement3DEG(
				0,0,0,"",driver.defaultFont_SIZE1, 1,
				driver.defaultElementColor); 	

		// Recording the slot in processID ties the element to the exact index the caller receives.
		// For example, slot 7 gives processID 7 and a result of 7.
		driver.element3D[lastAvailable].processID=lastAvailable;
		
		int returnSet=lastAvailable;
		
		returnUnit.setIntegerValue(returnSet);
	}

}
