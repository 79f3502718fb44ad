/*
 * Returns the world system ID stored on one of the driver's 3D engines, chosen by an integer index
 * argument.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getWorldSystem3D  extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_getWorldSystem3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit(); 
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getWorldSystem3D");
		returnUnit = new IntegerUnit();
	}
	
	public void call(){
		int ret = -1;
		int index = (int)this.argumentUnit[0].getIntegerValue();
		// The -1 above is overwritten here. An index outside the engine table throws instead of
		// leaving -1 as the result.
		ret = driver.engine3D[index].worldSystemID;
		this.returnUnit.setIntegerValue(ret);
	}

}
