/*
 * Mirrors one model from the driver's model table along Z by calling the model's own mirrorZ. The
 * integer argument is the model's handle.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_mirrorZModel3D  extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_mirrorZModel3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_mirrorZModel3D");
		returnUnit = new IntegerUnit();
	}
	
	public void call(){
		int ret = -1;
		int modelIndex = (int)this.argumentUnit[0].getIntegerValue();
		// The call goes to the model object held in the table, not a copy. No value is written to
		// the result unit.
		driver.model3D[modelIndex].mirrorZ();
	}

}
