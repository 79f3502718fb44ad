/*
 * Turns back culling on or off for one driver element. The first slot is an integer index into
 * driver.element3D and the second is a boolean flag, and call() reads them in that order.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DBackCulling extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	public Function_setElement3DBackCulling(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[2];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new BooleanUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DBackCulling");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {

		int index = -1;
		boolean value;

		index = (int) argumentUnit[0].getIntegerValue();
		value = argumentUnit[1].getBooleanValue();

		// The flag is forwarded exactly as read. An index outside driver.element3D makes this
		// access throw before anything is set.
		driver.element3D[index].setBackCulling(value);

	}

}
