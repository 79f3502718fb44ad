/*
 * Script-callable function that turns one vector3D point into a screen x pixel, using the screen
 * of the engine chosen by the second argument. call() transforms the point into the reusable
 * bufferVector and divides its x by w. It then maps the result around ox, so values of -1 and 1
 * land half a width either side of ox, and stores the pixel in returnUnit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;
import fenrolio.system3d.renderer.ScreenSystem3DEG;

public class Function_projectVector3DX extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	/**
	 * Scratch vector shared by every call; transformAll overwrites it, so it holds the last
	 * projection's values.
	 */
	Vector3DEG bufferVector;
	
	public Function_projectVector3DX (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		this.bufferVector = new Vector3DEG();
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();	//index
		this.argumentUnit[1] = new IntegerUnit();	//engine index
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_projectVector3DX");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = (int)this.argumentUnit[0].getIntegerValue();
		int engineIndex = (int)this.argumentUnit[1].getIntegerValue();
		
		ScreenSystem3DEG s = this.driver.engine3D[engineIndex].screen;
		s.transformAll(this.driver.vector3D[index], this.bufferVector);
		// Only x is divided. A w of zero gives infinity or NaN, which the int cast turns into
		// Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
		this.bufferVector.x /= this.bufferVector.w;
        // Example: with ox 320, width 640 and x/w 0.5, the result is 320 + 0.5*640*0.5 = 480. The
        // cast truncates toward zero.
        this.returnUnit.setIntegerValue((int)(s.ox + this.bufferVector.x*s.width*0.5));
	}
}
