/*
 * Moves one coordinate system in the driver's table by passing three decimal amounts to its move
 * method. The integer first argument picks the system, and arguments two to four supply the X, Y
 * and Z amounts in that order.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_moveCoordinateSystem3D extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_moveCoordinateSystem3D(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[4];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalUnit();
		argumentUnit[2] = new DecimalUnit();
		argumentUnit[3] = new DecimalUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_moveCoordinateSystem3D");
		returnUnit = new IntegerUnit();
	}
	
	public void call(){
		int index = (int)this.argumentUnit[0].getIntegerValue();
		double vx = this.argumentUnit[1].getDecimalValue();
		double vy = this.argumentUnit[2].getDecimalValue();
		double vz = this.argumentUnit[3].getDecimalValue();
		
		// The amounts are passed exactly as read, with no scaling. An index outside the system
		// table throws before anything moves, and no value is written to the result unit.
		driver.system3D[index].move(vx, vy, vz);
	}
}
