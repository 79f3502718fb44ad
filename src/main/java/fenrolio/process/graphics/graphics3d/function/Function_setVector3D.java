/*
 * Sets the three components of one vector held in driver.vector3D from a script call that takes an
 * integer index and x, y, z decimals. call applies them through three separate setter calls.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setVector3D extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;

	public Function_setVector3D( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[4];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setVector3D" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=0;
		double x=-1,y=-1,z=-1;

		n = (int)argumentUnit[0].getIntegerValue();
		x = argumentUnit[1].getDecimalValue();
		y = argumentUnit[2].getDecimalValue();
		z = argumentUnit[3].getDecimalValue();

		// An index outside driver.vector3D's bounds throws ArrayIndexOutOfBoundsException before
		// any component is set.
		driver.vector3D[n].setX(x);
		driver.vector3D[n].setY(y);
		driver.vector3D[n].setZ(z);
	}
}
