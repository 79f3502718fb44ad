/*
 * Returns the origin of one 3D coordinate system as a three-element decimal array ordered X, Y, Z.
 * The constructor sizes the return unit to length 3 up front. Each call sets that length again and
 * then writes each coordinate, setting the unit's index before each value.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getCoordinateSystem3DOrigin extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getCoordinateSystem3DOrigin(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DOrigin");
        super.returnUnit = new DecimalArrayUnit();
        int[] length = new int[]{ 3 };
       	super.returnUnit.setLength(length);
	}
	@Override
	public void call(){
		final int SYSTEM_ID  = (int)super.argumentUnit[0].getIntegerValue();
		final int[] LENGTH  = new int[]{ 3 };
		// The length is reapplied on every call, before the indexed writes below.
		super.returnUnit.setLength(LENGTH);
		
		// index selects the slot that the next setDecimalValue writes, so each assignment must
		// come before its value. For example, an origin of (1.5, 0, -2) is returned as [1.5, 0,
		// -2].
		super.returnUnit.index = 0;
		super.returnUnit.setDecimalValue(this.driver.system3D[SYSTEM_ID].getOriginX());
		super.returnUnit.index = 1;
		super.returnUnit.setDecimalValue(this.driver.system3D[SYSTEM_ID].getOriginY());
		super.returnUnit.index = 2;
		super.returnUnit.setDecimalValue(this.driver.system3D[SYSTEM_ID].getOriginZ());
	}
}
