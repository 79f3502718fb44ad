/*
 * Returns the Z coordinate of the origin of one 3D coordinate system as a decimal. The single
 * integer argument selects the system in the driver's system3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getCoordinateSystem3DOriginZ extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getCoordinateSystem3DOriginZ(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DOriginZ");
        super.returnUnit = new DecimalUnit();
	}
	@Override
	public void call(){
		// The argument is narrowed to int and used unchecked as an index, so an out-of-range value
		// throws ArrayIndexOutOfBoundsException.
		final int SYSTEM_ID  = (int)super.argumentUnit[0].getIntegerValue();
		final double ORIGIN_Z = this.driver.system3D[SYSTEM_ID].getOriginZ();
		
		super.returnUnit.setDecimalValue(ORIGIN_Z);
	}
}
