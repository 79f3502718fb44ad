/*
 * Script-callable function that turns one vector3D point into a screen y pixel through a chosen
 * engine's screen. call() transforms the point into bufferVector and divides y by w. It then
 * computes oy minus half the height times that value, truncates it, and returns height minus the
 * result in returnUnit.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Vector3DEG;
import fenrolio.system3d.renderer.ScreenSystem3DEG;

public class Function_projectVector3DY extends ExternalFunctionCallKernel
{
	public Graphics3DProcessDriver driver;
	Vector3DEG bufferVector;
	
	public Function_projectVector3DY (Graphics3DProcessDriver driver)
	{
		this.driver = driver;
		this.bufferVector = new Vector3DEG();
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();	//index
		this.argumentUnit[1] = new IntegerUnit();	//engine index
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_projectVector3DY");
		this.returnUnit = new IntegerUnit();
	}
	public void call ()
	{
		int index = (int)this.argumentUnit[0].getIntegerValue();
		int engineIndex = (int)this.argumentUnit[1].getIntegerValue();
		
		ScreenSystem3DEG s = this.driver.engine3D[engineIndex].screen;
		s.transformAll(this.driver.vector3D[index], this.bufferVector);
		// Only y is divided. A w of zero yields infinity or NaN, which the int cast below maps to
		// Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
		this.bufferVector.y /= this.bufferVector.w;
        // Example: with height 480, oy 240 and y/w 0.5, the inner term is 240 - 120 = 120, and the
        // returned value is 480 - 120 = 360. The cast applies before the subtraction from height.
        this.returnUnit.setIntegerValue(s.height - (int)(s.oy - this.bufferVector.y*s.height*0.5));
	}
}
