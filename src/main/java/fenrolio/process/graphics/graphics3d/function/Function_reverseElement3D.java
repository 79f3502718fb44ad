/*
 * Script-callable function that takes one integer argument, the index of an element in element3D,
 * and calls that element's reverse.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_reverseElement3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_reverseElement3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_reverseElement3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = -1;
		
		index = (int)this.argumentUnit[0].getIntegerValue();	//element index
		// An out-of-range index throws ArrayIndexOutOfBoundsException, and a null entry throws
		// NullPointerException.
		this.driver.element3D[index].reverse();
	}
}
