/*
 * Script-callable function that repaints one 3D engine, chosen by index in the driver's engine3D
 * array. Its only argument slot holds that integer index.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_repaintGraphics3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_repaintGraphics3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_repaintGraphics3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = -1;
		
		index = (int)this.argumentUnit[0].getIntegerValue();
		// A negative or too large index throws ArrayIndexOutOfBoundsException before repaint3D
		// runs.
		this.driver.engine3D[index].repaint3D();
	}
}
