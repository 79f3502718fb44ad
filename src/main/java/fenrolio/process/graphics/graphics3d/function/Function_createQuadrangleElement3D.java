/*
 * Exposes a no-argument function that builds a QuadrangleElement3DEG in the driver's shared
 * element3D table and returns that slot index as an integer result. The element takes the driver's
 * default element color.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;

/**
 * 
 *A function to create an empty QuadrangleElement3D of the default color for dynamic rendering.
 *
 */

public class Function_createQuadrangleElement3D extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 
    	
	public Function_createQuadrangleElement3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[0];
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createQuadrangleElement3D");
    	
		returnUnit = new IntegerUnit ();    	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				
		// The assignment below replaces whatever the reported slot held. Its twelve numbers, read
		// as four x,y,z triples, are the corners (0,0,0), (1,0,0), (1,1,0) and (0,1,0), a unit
		// square at z = 0.
		int lastAvailable = driver.getAvailableElement3DIndex();
        			
		//Creating a QuadrangleElement3D process driver instance at lastAvailable...
		
		driver.element3D[lastAvailable] =
		
			new QuadrangleElement3DEG (
			
				0,0,0,
				1,0,0,
				1,1,0,
				0,   1,0,	
				driver.defaultElementColor); 	
		
			// The element keeps its own slot number, so processID always equals the index handed
			// back below.
			driver.element3D[lastAvailable].processID=lastAvailable;
        
		int returnSet=lastAvailable;

		returnUnit.setIntegerValue(returnSet);
	}

}
