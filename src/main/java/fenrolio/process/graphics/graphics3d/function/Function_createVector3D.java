/*
 * Exposes a no-argument function that places a new Vector3DEG in the driver's shared vector3D
 * table and returns its slot index as an integer result.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;

/**
 * A function to create a 3-dimensional vector process unit.
 *
 */
public class Function_createVector3D extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver; 
	
	public Function_createVector3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[0];
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVector3D");
    	
		returnUnit = new IntegerUnit ();    	
	}
	
	@SuppressWarnings("unused")
	@Override
	
	public void call() {
				
		int lastAvailable = driver.getAvailableVector3DIndex(); 
		
		// Unlike the element and model creators, nothing is stamped on the vector, so the returned
		// index is its only handle. Any vector already in that slot is replaced.
		driver.vector3D[lastAvailable] = new Vector3DEG(); 
		
		int returnSet=lastAvailable;
		
		returnUnit.setIntegerValue(returnSet);
	}
}
