/*
 * Exposes a no-argument function that builds a TriangleElement3DEG with the driver's default
 * element color. It stores the element in the shared element3D table and returns the slot index as
 * an integer.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.TriangleElement3DEG;

/**
 * 
 *A function to create an empty TriangleElement3Ds of the default color for dynamic rendering.
 *
 */
public class Function_createTriangleElement3D extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 
	   	
	public Function_createTriangleElement3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[0];
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTriangleElement3D");
    	
		returnUnit = new IntegerUnit ();   	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				
		// The three x,y,z triples that follow are (0,0,0), (1,0,0) and (1,1,0), a right triangle
		// lying at z = 0. The assignment replaces whatever the slot held.
		int lastAvailable = driver.getAvailableElement3DIndex();
        			
		//Creating a TriangleElement3D process driver instance at lastAvailable...
			
		driver.element3D[lastAvailable] = new TriangleElement3DEG(
				0,0,0,
				1,0,0,
				1,1,0,
				driver.defaultElementColor); 	

		// Writing the slot into processID keeps the element's id and the returned value identical.
		driver.element3D[lastAvailable].processID=lastAvailable;
		
		int returnSet=lastAvailable;
		
		returnUnit.setIntegerValue(returnSet);
	}

}
