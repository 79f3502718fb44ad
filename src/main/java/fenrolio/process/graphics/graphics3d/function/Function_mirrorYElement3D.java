/*
 * Mirrors one standalone element from the driver's element table along Y by calling the element's
 * own mirrorY. The element is selected by an integer index argument.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_mirrorYElement3D   extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_mirrorYElement3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_mirrorYElement3D");
		returnUnit = new IntegerUnit();
	}
	
	public void call(){
		int ret = -1;
		int elementIndex = (int)this.argumentUnit[0].getIntegerValue();
		// mirrorY acts on the object stored in the table, not on a copy. No value is written to
		// the result unit.
		driver.element3D[elementIndex].mirrorY();
	}

}
