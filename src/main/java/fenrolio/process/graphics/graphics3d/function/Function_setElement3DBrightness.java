/*
 * Sets the brightness of one driver element. An integer slot selects the entry in
 * driver.element3D, and a decimal slot gives the brightness, which is passed on without change.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DBrightness extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;
	double[] values;

	public Function_setElement3DBrightness(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[2];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DBrightness");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {

		int index = -1;
		double value = -1;

		index = (int) argumentUnit[0].getIntegerValue();
		value = argumentUnit[1].getDecimalValue();

		// No clamping or range check happens here, so setBrightness receives the raw decimal. An
		// index outside driver.element3D makes the access throw.
		driver.element3D[index].setBrightness(value);

	}

}
