/*
 * Returns the result of getGammaAngle for one 3D coordinate system, under a function name ending
 * in _REGACY. That getter is separate from the getEulerAngleGamma read by the Euler gamma
 * function. One integer argument selects the system, and the value goes into a decimal return
 * unit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getCoordinateSystem3DGammaAngle extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getCoordinateSystem3DGammaAngle(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DGammaAngle_REGACY");
        super.returnUnit = new DecimalUnit();
	}
	@Override
	public void call(){
		// The argument is narrowed to int and indexes system3D without a range check, so an
		// out-of-range value throws ArrayIndexOutOfBoundsException.
		final int SYSTEM_ID  = (int)super.argumentUnit[0].getIntegerValue();
		final double GAMMA_RADIUS = this.driver.system3D[SYSTEM_ID].getGammaAngle();
		
		super.returnUnit.setDecimalValue(GAMMA_RADIUS);
	}
}
