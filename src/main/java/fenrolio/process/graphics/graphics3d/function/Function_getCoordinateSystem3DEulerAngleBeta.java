/*
 * Returns the Euler angle beta of one 3D coordinate system held in the driver's system3D array.
 * The constructor declares one integer argument and a decimal return unit. Each call reads that
 * argument as the system index and writes the angle into the return unit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getCoordinateSystem3DEulerAngleBeta extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getCoordinateSystem3DEulerAngleBeta(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DEulerAngleBeta");
        super.returnUnit = new DecimalUnit();
	}
	@Override
	public void call(){
		// The argument is narrowed to int and indexes system3D directly, so an out-of-range value
		// throws ArrayIndexOutOfBoundsException.
		final int SYSTEM_ID  = (int)super.argumentUnit[0].getIntegerValue();
		final double BETA_RADIUS = this.driver.system3D[SYSTEM_ID].getEulerAngleBeta();
		
		super.returnUnit.setDecimalValue(BETA_RADIUS);
	}
}
