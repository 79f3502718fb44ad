/*
 * Returns the brightness of one 3D element as a decimal. The single integer argument selects the
 * element in the driver's element3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getElement3DBrightness extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getElement3DBrightness(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getElement3DBrightness");
        super.returnUnit = new DecimalUnit();
	}
	@Override
	public void call(){
		// The argument is narrowed to int and used unchecked as an index into element3D, so an
		// out-of-range value throws ArrayIndexOutOfBoundsException.
		final int ELEMENT_ID  = (int)super.argumentUnit[0].getIntegerValue();
		final double ELEMENT_BRIGHTNESS = this.driver.element3D[ELEMENT_ID].getBrightness();
		
		super.returnUnit.setDecimalValue(ELEMENT_BRIGHTNESS);
	}
}
