/*
 * Sets the background color of one 3D engine's screen from a script call. The call takes an engine
 * index and red, green, blue and alpha integers, which call packs into a java.awt.Color.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setScreenColor extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
		
	public Function_setScreenColor( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[5];		
		argumentUnit[0] = new IntegerUnit();		
		argumentUnit[1] = new IntegerUnit();		
		argumentUnit[2] = new IntegerUnit();
		argumentUnit[3] = new IntegerUnit();
		argumentUnit[4] = new IntegerUnit();
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setScreenColor" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=-1, r=-1,g=-1,b=-1,a=-1;
		//Obtain argument values.
		n=(int)argumentUnit[0].getIntegerValue();
		r = (int)argumentUnit[1].getIntegerValue();
		g = (int)argumentUnit[2].getIntegerValue();
		b = (int)argumentUnit[3].getIntegerValue();
		a = (int)argumentUnit[4].getIntegerValue();
		// java.awt.Color's int constructor throws IllegalArgumentException when r, g, b or a lies
		// outside 0 to 255, so a value of 256 fails here. An alpha of 255 is opaque and 0 is fully
		// transparent.
		driver.engine3D[n].screen.setBackground(new Color(r,g,b,a));
	}
}
