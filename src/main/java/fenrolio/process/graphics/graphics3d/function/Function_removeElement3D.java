/*
 * Script-callable function that takes one element out of the 3D scene. call() removes the element
 * from its parent coordinate system in system3D, then cancels it on the chosen engine, then clears
 * its belongingSystem link. Three integer slots give the element, engine and parent-system
 * indexes.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_removeElement3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_removeElement3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[3];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new IntegerUnit();
		this.argumentUnit[2] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_removeElement3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int elementIndex = -1;
		int engineIndex = -1;
		int systemIndex = -1;	//parent system index
		
		elementIndex = (int)this.argumentUnit[0].getIntegerValue();	//element index
		engineIndex = (int)this.argumentUnit[1].getIntegerValue();
		systemIndex = (int)this.argumentUnit[2].getIntegerValue();
		// A bad system index throws here, before anything changes. A bad engine index throws on
		// the next line, after the system removal has already happened.
		this.driver.system3D[systemIndex].remove(this.driver.element3D[elementIndex]);
		this.driver.engine3D[engineIndex].cancel(this.driver.element3D[elementIndex]);
		// The link is cleared last, after both remove and cancel have received the element. The
		// element itself stays in element3D.
		this.driver.element3D[elementIndex].belongingSystem = null;
	}
}
