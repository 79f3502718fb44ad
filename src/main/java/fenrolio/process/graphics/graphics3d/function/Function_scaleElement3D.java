/*
 * Scales one element3D entry of the shared driver by separate factors along x, y and z. The
 * constructor declares an identifier slot followed by three decimal factor slots, and call reads
 * them in that order and passes the factors unchanged to scale.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_scaleElement3D extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_scaleElement3D(Graphics3DProcessDriver driver) {
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[4];
		this.argumentUnit[0] = new IntegerUnit(); //3Dエレメント識別子
		this.argumentUnit[1] = new DecimalUnit(); //x軸拡大率
		this.argumentUnit[2] = new DecimalUnit(); //y軸拡大率
		this.argumentUnit[3] = new DecimalUnit(); //z軸拡大率
		super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_scaleElement3D");
		this.returnUnit = new IntegerUnit();
	}
	
	@Override
	public void call() {
		int elementID = -1;
		int identifier = (int)this.argumentUnit[0].getIntegerValue();
		double scaleX = this.argumentUnit[1].getDecimalValue();
		double scaleY = this.argumentUnit[2].getDecimalValue();
		double scaleZ = this.argumentUnit[3].getDecimalValue();
		// For example, arguments (2, 0.5, 1.0, 3.0) call element3D[2].scale(0.5, 1.0, 3.0), and an
		// identifier outside the array throws ArrayIndexOutOfBoundsException.
		this.driver
			.element3D[identifier]
			.scale(scaleX,scaleY,scaleZ);
	}
}
