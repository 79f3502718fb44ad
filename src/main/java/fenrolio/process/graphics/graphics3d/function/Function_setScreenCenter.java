/*
 * Sets the screen center of one 3D engine from a script call that takes an engine index and x, y
 * integer coordinates. Before storing, call converts y by subtracting it from the canvas height.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setScreenCenter extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
		
	public Function_setScreenCenter( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[3];		
		argumentUnit[0] = new IntegerUnit();		
		argumentUnit[1] = new IntegerUnit();		
		argumentUnit[2] = new IntegerUnit();		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setScreenCenter" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1,x=-1,y=-1;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		x = (int)argumentUnit[1].getIntegerValue();
		y = (int)argumentUnit[2].getIntegerValue();
		
		//flip y
		y = driver.engine3D[n].screen.getCanvasHeight()-y;
		//set screen properties
		driver.engine3D[n].screen.setScreenCenter(x,y);
	}
}
