/*
 * Copies the first four entries of the array returned by getWTransform, for one 3D coordinate
 * system, into a four-element decimal return array. The constructor sizes the return unit to 4.
 * Each call reapplies that length and then writes slots 0 to 3 in order, setting index before each
 * value.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getCoordinateSystem3DWTransformLine extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getCoordinateSystem3DWTransformLine(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getCoordinateSystem3DWTransformLine");
        super.returnUnit = new DecimalArrayUnit();
        int[] length = new int[]{ 4 };
       	super.returnUnit.setLength(length);
	}
	@Override
	public void call(){
		final int SYSTEM_ID  = (int)super.argumentUnit[0].getIntegerValue();
		final int[] LENGTH  = new int[]{ 4 };
		super.returnUnit.setLength(LENGTH);
		
		super.returnUnit.index = 0;
		// getWTransform is called once per slot and must return at least four entries, or the read
		// throws ArrayIndexOutOfBoundsException. Entry k lands in slot k, so {a, b, c, d} is
		// returned as [a, b, c, d].
		super.returnUnit.setDecimalValue(this.driver.system3D[SYSTEM_ID].getWTransform()[0]);
		super.returnUnit.index = 1;
		super.returnUnit.setDecimalValue(this.driver.system3D[SYSTEM_ID].getWTransform()[1]);
		super.returnUnit.index = 2;
		super.returnUnit.setDecimalValue(this.driver.system3D[SYSTEM_ID].getWTransform()[2]);
		super.returnUnit.index = 3;
		super.returnUnit.setDecimalValue(this.driver.system3D[SYSTEM_ID].getWTransform()[3]);
	}
}
