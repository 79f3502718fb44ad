/*
 * Exposes a named external function that applies a spin to one coordinate system in the driver's
 * shared system3D array. The caller supplies an integer slot index followed by four decimals. Call
 * reads these in slot order and hands them unchanged, in that same order, to the four-argument
 * spin of the selected system.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_spinCoordinateSystem3DV extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_spinCoordinateSystem3DV(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		argumentUnit = new ProcessUnit[5];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();
		argumentUnit[4] = new DecimalUnit();
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_spinCoordinateSystem3D");
		returnUnit = new IntegerUnit();
	}

	@Override
	public void call() {
		int index = (int) argumentUnit[0].getIntegerValue();
		double wdelta = argumentUnit[1].getDecimalValue();
		double xsdelta = argumentUnit[2].getDecimalValue();
		double ysdelta = argumentUnit[3].getDecimalValue();
		double zsdelta = argumentUnit[4].getDecimalValue();
		// The deltas pass straight through with no scaling or range check, and a bad index throws
		// ArrayIndexOutOfBoundsException.
		driver.system3D[index].spin(wdelta, xsdelta, ysdelta, zsdelta);
	}

}
