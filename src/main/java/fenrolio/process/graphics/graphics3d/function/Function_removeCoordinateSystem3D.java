/*
 * Script-callable function that detaches one coordinate system from a parent system, both chosen
 * by index in the driver's system3D array. It takes three integer slots: the child index, an
 * engine index and the parent index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_removeCoordinateSystem3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_removeCoordinateSystem3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[3];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new IntegerUnit();
		this.argumentUnit[2] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_removeCoordinateSystem3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int systemIndex = (int)this.argumentUnit[0].getIntegerValue();
		int engineIndex = (int)this.argumentUnit[1].getIntegerValue();
		int parentSystem = (int)this.argumentUnit[2].getIntegerValue();
		// The parent receives the call and the child is the argument, so swapping slots 0 and 2
		// would reverse the roles. Either index out of range throws before remove runs.
		this.driver.system3D[parentSystem].remove(this.driver.system3D[systemIndex]);
	}
}
