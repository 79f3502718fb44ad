/*
 * Returns the inner (dot) product of two vectors from the driver's vector table as a decimal,
 * given their two integer handles.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getVectorInnerProduct3D extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_getVectorInnerProduct3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit(); 
		argumentUnit[1] = new IntegerUnit(); 
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getVectorInnerProduct3D");
		returnUnit = new DecimalUnit();
	}
	
	public void call(){
		int index1 = (int)this.argumentUnit[0].getIntegerValue();
		int index2 = (int)this.argumentUnit[1].getIntegerValue();
		// Unlike the cross product function, this one stores nothing in the driver's table. Only
		// the scalar from dot is passed back through the decimal result.
		double val = driver.vector3D[index1].dot(driver.vector3D[index2]);
		this.returnUnit.setDecimalValue(val);
	}
}
