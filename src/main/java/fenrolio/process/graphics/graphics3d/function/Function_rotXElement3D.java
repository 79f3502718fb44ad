/*
 * Rotates one element3D entry of the shared driver about the X axis. The constructor declares two
 * argument slots, an integer identifier and then a decimal angle in radians, and call reads them
 * in that order before invoking rotX on the indexed entry.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_rotXElement3D extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_rotXElement3D(Graphics3DProcessDriver driver) {
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit(); //3Dエレメント識別子
		this.argumentUnit[1] = new DecimalUnit(); //ラジアン
		super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_rotXElement3D");
		this.returnUnit = new IntegerUnit();
	}
	
	@Override
	public void call() {
		int elementID = -1;
		int identifier = (int)this.argumentUnit[0].getIntegerValue();
		double radian = (double)this.argumentUnit[1].getDecimalValue();
		// No range or null check guards the element3D lookup.
		this.driver
			.element3D[identifier]
			.rotX(radian);
	}
}
