/*
 * Exposes a function taking one integer slot index. It releases the Vector3DEG in the driver's
 * vector3D table, empties the slot and resets VECTOR_3D_LAST_AVAILABLE to 0. No value is written
 * to the return unit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * A process driver destructor methods to dispose an instance of a Vector3D provided by an Id number. 
 *
 */
public class Function_disposeVector3D extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;
	
	public Function_disposeVector3D(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[1];
		
		argumentUnit[0] = new IntegerUnit();    

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeVector3D");

		returnUnit = new IntegerUnit();
	}

	@SuppressWarnings("unused")
	@Override
	public void call() {

		int index=-1;
		
		index=(int) argumentUnit[0].getIntegerValue();
		
		// Disposal must happen before the slot is nulled. An out-of-range index throws
		// ArrayIndexOutOfBoundsException, and an empty slot throws NullPointerException here.
		driver.vector3D[index].disposeResource();  				
		driver.vector3D[index] = null;
		driver.VECTOR_3D_LAST_AVAILABLE=0; 	
		
	}

}
