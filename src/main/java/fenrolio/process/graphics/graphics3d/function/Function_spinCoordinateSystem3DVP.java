/*
 * Exposes a named external function that spins one coordinate system in the driver's shared
 * system3D array, using the seven-argument spin form. The caller supplies an integer slot index,
 * then seven decimals: four deltas followed by three values named as rotation inputs.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_spinCoordinateSystem3DVP extends ExternalFunctionCallKernel {
	public Graphics3DProcessDriver driver;

	public Function_spinCoordinateSystem3DVP(Graphics3DProcessDriver driver) {
		super();
		this.driver = driver;
		// There are eight slots. Index 0 is the integer system slot, slots 1 to 4 feed the deltas,
		// and slots 5 to 7 feed the p-prefixed values, in that order.
		argumentUnit = new ProcessUnit[8];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();
		argumentUnit[4] = new DecimalUnit();
		argumentUnit[5] = new DecimalUnit();
		argumentUnit[6] = new DecimalUnit();
		argumentUnit[7] = new DecimalUnit();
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
		double pxrotate = argumentUnit[5].getDecimalValue();
		double pyrotate = argumentUnit[6].getDecimalValue();
		double pzrotate = argumentUnit[7].getDecimalValue();
		driver.system3D[index].spin(wdelta, xsdelta, ysdelta, zsdelta, pxrotate, pyrotate, pzrotate);
	}

}
