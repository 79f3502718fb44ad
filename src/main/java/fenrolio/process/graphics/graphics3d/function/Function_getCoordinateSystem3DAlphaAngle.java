/*
 * Exposes a function taking one integer slot index. It reads the alpha angle of the
 * CoordinateSystem3D in the driver's system3D table and returns it as a decimal. It is registered
 * under a name ending in _REGACY.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * A function to getAlphaAngle from an instance of a CoordinateSystem3D provided by an Id number. 
 *
 */
public class Function_getCoordinateSystem3DAlphaAngle extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 
    	
	public Function_getCoordinateSystem3DAlphaAngle (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		argumentUnit = new ProcessUnit[1];
		
		argumentUnit[0] = new IntegerUnit();  		  	
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DAlphaAngle_REGACY");
    	
		returnUnit = new DecimalUnit ();    	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
				
		// The argument is narrowed to int. An out-of-range index throws
		// ArrayIndexOutOfBoundsException and an empty slot throws NullPointerException, and in
		// either case no result is written.
		int index= (int) argumentUnit[0].getIntegerValue();
		
		double returnSet = driver.system3D[index].getAlphaAngle();
		
		returnUnit.setDecimalValue(returnSet);
	}

}
