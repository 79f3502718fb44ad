/*
 * Returns the Z component of one vector in the driver's vector table as a decimal, selected by an
 * integer index argument.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getVector3DZ extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_getVector3DZ(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit(); 
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getVector3DZ");
		returnUnit = new DecimalUnit();
	}
	
	public void call(){
		int index = (int)this.argumentUnit[0].getIntegerValue();
		// The argument is a handle into the driver's table, not a coordinate. An index past the
		// table's end throws before any result is set.
		double z = driver.vector3D[index].getZ();
		this.returnUnit.setDecimalValue(z);
	}
}
