/*
 * Script-callable function that shifts one entry of the driver's element3D array by a decimal
 * offset. The constructor registers the function name and declares four argument slots, an integer
 * index and then three decimals. call() reads the slots by position and passes the offsets to that
 * element's move.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_moveElement3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_moveElement3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		// Slot order is the call signature: slot 0 holds the element index, and slots 1 to 3 hold
		// the x, y and z offsets.
		this.argumentUnit = new ProcessUnit[4];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new DecimalUnit();
		this.argumentUnit[2] = new DecimalUnit();
		this.argumentUnit[3] = new DecimalUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_moveElement3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = -1;
		
		index = (int)this.argumentUnit[0].getIntegerValue();	//element index
		double dx = this.argumentUnit[1].getDecimalValue();
		double dy = this.argumentUnit[2].getDecimalValue();
		double dz = this.argumentUnit[3].getDecimalValue();
		
		// A negative index, or one past the end of element3D, throws
		// ArrayIndexOutOfBoundsException before move runs.
		this.driver.element3D[index].move(dx, dy, dz);
	}
}
