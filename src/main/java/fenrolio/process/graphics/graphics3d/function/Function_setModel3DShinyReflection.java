/*
 * Registers a callable function that sets the shiny reflection of one 3D model. Argument 0 is an
 * integer index into driver.model3D and argument 1 is a decimal, and call reads both and passes
 * the decimal unchanged to setShinyReflection.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DShinyReflection extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
		
	public Function_setModel3DShinyReflection( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[2];		
		argumentUnit[0] = new IntegerUnit();		
		argumentUnit[1] = new DecimalUnit();		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DShinyReflection" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1;
		double x=0;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		x = argumentUnit[1].getDecimalValue();
		// An index outside driver.model3D's bounds throws ArrayIndexOutOfBoundsException here.
		driver.model3D[n].setShinyReflection( x );
	}
}
