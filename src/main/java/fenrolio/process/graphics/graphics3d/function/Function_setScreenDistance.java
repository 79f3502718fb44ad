/*
 * Sets the screen distance of one 3D engine by moving its world origin along z. The current origin
 * x and y are kept, and z becomes the negated magnitude of the decimal argument.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setScreenDistance extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
		
	public Function_setScreenDistance( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[2];		
		argumentUnit[0] = new IntegerUnit();		
		argumentUnit[1] = new DecimalUnit();		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setScreenDistance" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1;
		double x=-1, y=0, z=-1;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		x = argumentUnit[1].getDecimalValue();
		y = driver.engine3D[n].world.getOriginX();
		z = driver.engine3D[n].world.getOriginY();
		// Here y and z hold the origin's x and y values. The argument's sign is dropped, so 5 and
		// -5 both give z = -5.
		driver.engine3D[n].world.setOrigin(y, z, -Math.abs(x));
	}
}
