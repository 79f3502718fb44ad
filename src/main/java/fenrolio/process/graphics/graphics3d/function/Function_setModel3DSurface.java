/*
 * Exposes a script-callable function that switches surface drawing on or off for one 3D model. The
 * constructor declares an integer model index and a boolean flag as its arguments, and call reads
 * both and forwards the flag unchanged to that model's setSurface.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DSurface extends ExternalFunctionCallKernel{

	public Graphics3DProcessDriver driver;
		
	public Function_setModel3DSurface( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[2];		
		argumentUnit[0] = new IntegerUnit();		
		argumentUnit[1] = new BooleanUnit();		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DSurface" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		boolean b = argumentUnit[1].getBooleanValue();
			//Set model 3d surface
			driver.model3D[n].setSurface(b);
	}
}
