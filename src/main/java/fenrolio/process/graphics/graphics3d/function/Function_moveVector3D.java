/*
 * Script-callable function that translates one point in the driver's vector3D array. call() does
 * the translation itself. It reads the current x, y and z through getters, adds the offsets from
 * argument slots 1 to 3, and writes each sum back through a setter.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_moveVector3D extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;

	public Function_moveVector3D (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		
		this.argumentUnit = new ProcessUnit[4];
		this.argumentUnit[0] = new IntegerUnit();	//index
		this.argumentUnit[1] = new DecimalUnit();	//dx
		this.argumentUnit[2] = new DecimalUnit();	//dy
		this.argumentUnit[3] = new DecimalUnit();	//dz
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_moveVector3D");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = -1;
		
		index = (int)this.argumentUnit[0].getIntegerValue();
		double dx = this.argumentUnit[1].getDecimalValue();
		double dy = this.argumentUnit[2].getDecimalValue();
		double dz = this.argumentUnit[3].getDecimalValue();
		// All three old coordinates are read before any setter runs, so each sum uses the position
		// from before the call. For example, (1, 2, 3) moved by (0.5, 0, -1) becomes (1.5, 2, 2).
		// An index out of range throws here, before any coordinate changes.
		double x0 = this.driver.vector3D[index].getX();
		double y0 = this.driver.vector3D[index].getY();
		double z0 = this.driver.vector3D[index].getZ();
		this.driver.vector3D[index].setX(x0+dx);
		this.driver.vector3D[index].setY(y0+dy);
		this.driver.vector3D[index].setZ(z0+dz);
	}
}
