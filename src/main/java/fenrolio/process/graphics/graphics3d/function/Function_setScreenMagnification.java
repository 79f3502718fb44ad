/*
 * Registers a callable function that sets the magnification of one 3D engine's screen. Argument 0
 * is an integer index into driver.engine3D and argument 1 is a decimal, and call passes the
 * decimal unchanged to setMagnification.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setScreenMagnification extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
		
	public Function_setScreenMagnification( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[2];		
		argumentUnit[0] = new IntegerUnit();		
		argumentUnit[1] = new DecimalUnit();		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setScreenMagnification" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1;
		double x=-1;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		x = argumentUnit[1].getDecimalValue();
		// An index outside driver.engine3D's bounds throws ArrayIndexOutOfBoundsException here.
		driver.engine3D[n].screen.setMagnification(x);
	}
}
