/*
 * Returns the length of one vector from the driver's vector table as a decimal, the vector being
 * chosen by an integer index argument.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getVector3DLength extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_getVector3DLength(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit(); 
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getVector3DLength");
		returnUnit = new DecimalUnit();
	}
	
	public void call(){
		int index = (int)this.argumentUnit[0].getIntegerValue();
		// The argument is an integer handle, but the result is a decimal. An index outside the
		// vector table throws before any result is set.
		double length = driver.vector3D[index].getLength();
		this.returnUnit.setDecimalValue(length);
	}

}
