/*
 * Script-callable function that takes one model out of the 3D scene. call() removes the model from
 * a parent coordinate system in system3D and then cancels it on the chosen engine. Three integer
 * slots give the model, engine and parent-system indexes.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_removeModel3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_removeModel3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[3];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new IntegerUnit();
		this.argumentUnit[2] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_removeModel3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int modelIndex = -1;
		int engineIndex = -1;
		int systemIndex = -1;	//parent system index
		
		modelIndex = (int)this.argumentUnit[0].getIntegerValue();	//model index
		engineIndex = (int)this.argumentUnit[1].getIntegerValue();
		systemIndex = (int)this.argumentUnit[2].getIntegerValue();
		// A bad system index throws here with nothing changed. A bad engine index throws on the
		// next line, after the model has already left its system. The model stays in model3D
		// either way.
		this.driver.system3D[systemIndex].remove(this.driver.model3D[modelIndex]);
		this.driver.engine3D[engineIndex].cancel(this.driver.model3D[modelIndex]);
	}
}
