package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * Rotates a single vector about an axis direction by an angle in radians. It takes no center
 * point, so there are five slots instead of eight.
 */
public class Function_rotVector3DV extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_rotVector3DV(Graphics3DProcessDriver driver) {
		this.driver = driver;
		this.argumentUnit = new ProcessUnit[5];
		this.argumentUnit[0] = new IntegerUnit(); //単一ベクトル識別子
		this.argumentUnit[1] = new DecimalUnit(); //回転軸x成分
		this.argumentUnit[2] = new DecimalUnit(); //回転軸y成分
		this.argumentUnit[3] = new DecimalUnit(); //回転軸z成分
		this.argumentUnit[4] = new DecimalUnit(); //ラジアン
		super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_rotVector3D");
		this.returnUnit = new IntegerUnit();
	}
	
	@Override
	public void call() {
		int identifier = (int)this.argumentUnit[0].getIntegerValue();
		double directionX = this.argumentUnit[1].getDecimalValue();
		double directionY = this.argumentUnit[2].getDecimalValue();
		double directionZ = this.argumentUnit[3].getDecimalValue();
		double radian = this.argumentUnit[4].getDecimalValue();
		// The identifier indexes vector3D with no bounds or null check. The angle and the axis
		// components go to the four-argument rot unchanged, the angle first.
		this.driver
			.vector3D[identifier]
			.rot(radian,directionX,directionY,directionZ);
	}
}
