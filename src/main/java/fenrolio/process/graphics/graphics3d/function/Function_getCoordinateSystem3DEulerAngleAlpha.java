/*
 * Returns the Euler angle alpha of one 3D coordinate system held in the driver's system3D array.
 * The constructor declares one integer argument and a decimal return unit. Each call reads that
 * argument as the system index and writes the angle into the return unit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getCoordinateSystem3DEulerAngleAlpha extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getCoordinateSystem3DEulerAngleAlpha(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DEulerAngleAlpha");
        super.returnUnit = new DecimalUnit();
	}
	@Override
	public void call(){
		// The argument is narrowed to int and used as an array index without a range check, so a
		// value outside system3D throws ArrayIndexOutOfBoundsException.
		final int SYSTEM_ID  = (int)super.argumentUnit[0].getIntegerValue();
		final double ALPHA_RADIUS = this.driver.system3D[SYSTEM_ID].getEulerAngleAlpha();
		
		super.returnUnit.setDecimalValue(ALPHA_RADIUS);
	}
}
