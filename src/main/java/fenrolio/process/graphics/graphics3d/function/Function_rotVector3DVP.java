/*
 * Rotates one vector3D entry of the shared driver by an angle about an axis through a center
 * point, using the same slot layout as the model variant. It registers the same function name
 * string as the five-slot vector rotation but declares eight slots.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_rotVector3DVP extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_rotVector3DVP(Graphics3DProcessDriver driver) {
		this.driver = driver;
		// The center coordinates come before the axis components; the seven-argument rot call below
		// takes the angle first, then the axis and the center.
		this.argumentUnit = new ProcessUnit[8];
		this.argumentUnit[0] = new IntegerUnit(); //単一ベクトル識別子
		this.argumentUnit[1] = new DecimalUnit(); //中心x座標
		this.argumentUnit[2] = new DecimalUnit(); //中心y座標
		this.argumentUnit[3] = new DecimalUnit(); //中心z座標
		this.argumentUnit[4] = new DecimalUnit(); //回転軸x成分
		this.argumentUnit[5] = new DecimalUnit(); //回転軸y成分
		this.argumentUnit[6] = new DecimalUnit(); //回転軸z成分
		this.argumentUnit[7] = new DecimalUnit(); //ラジアン
		super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_rotVector3D");
		this.returnUnit = new IntegerUnit();
	}
	
	@Override
	public void call() {
		// The cast narrows the integer value to int, and the result indexes vector3D without
		// checks. A negative or too large identifier throws ArrayIndexOutOfBoundsException, and a
		// null entry throws NullPointerException at rot.
		int identifier = (int)this.argumentUnit[0].getIntegerValue();
		double centerX = this.argumentUnit[1].getDecimalValue();
		double centerY = this.argumentUnit[2].getDecimalValue();
		double centerZ = this.argumentUnit[3].getDecimalValue();
		double directionX = this.argumentUnit[4].getDecimalValue();
		double directionY = this.argumentUnit[5].getDecimalValue();
		double directionZ = this.argumentUnit[6].getDecimalValue();
		// For example, arguments (0, 5, 0, 0, 0, 1, 0, 3.14) yield vector3D[0].rot(3.14, 0, 1, 0,
		// 5, 0, 0).
		double radian = this.argumentUnit[7].getDecimalValue();
		this.driver
			.vector3D[identifier]
			.rot(radian,directionX,directionY,directionZ,centerX,centerY,centerZ);
	}
}
