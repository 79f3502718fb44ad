/*
 * Script-callable function that shifts one entry of the driver's model3D array. The constructor
 * registers the function name and four argument slots: an integer model index, then x, y and z
 * offsets as decimals. call() reads them by position and hands the three offsets to that model's
 * move.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_moveModel3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	
	public Function_moveModel3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		// call() reads these slots by position, so slot 0 must stay the index and slots 1 to 3 the
		// offsets.
		this.argumentUnit = new ProcessUnit[4];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new DecimalUnit();
		this.argumentUnit[2] = new DecimalUnit();
		this.argumentUnit[3] = new DecimalUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_moveModel3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = -1;
		double scaleX = 1;
		double scaleY = 1;
		double scaleZ = 1;
		
		index = (int)this.argumentUnit[0].getIntegerValue();	//model index
		double dx = this.argumentUnit[1].getDecimalValue();
		double dy = this.argumentUnit[2].getDecimalValue();
		double dz = this.argumentUnit[3].getDecimalValue();
		
		// A negative or too large index throws ArrayIndexOutOfBoundsException before move runs.
		this.driver.model3D[index].move(dx, dy, dz);
	}
}
