/*
 * Lets a script set one model's ambient reflection rate. The constructor declares two argument
 * slots, an integer model index and a decimal rate, and call passes the rate to the model at that
 * index in the driver's model3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DAmbientReflection extends ExternalFunctionCallKernel{
	/**
	 * Every call dereferences this driver, so it must be non-null before call runs.
	 */
	public Graphics3DProcessDriver driver=null;
/**
 * Function_setModel3DAmbientReflection コンストラクタ
 * 
 * 引　数：整数・小数
 * 機　能：モデルの環境光反射率を設定します。
 * 戻り値：整数
 */
public Function_setModel3DAmbientReflection(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[2];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new DecimalUnit();

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DAmbientReflection");
	returnUnit=new IntegerUnit();
}

/**
 * The rate is passed on with no range check, and an index outside model3D raises
 * ArrayIndexOutOfBoundsException.
 */
public void call(){
	int m_index=-1;

	double rate=0.0;

	m_index=(int)argumentUnit[0].getIntegerValue();

	rate=argumentUnit[1].getDecimalValue();

	driver.model3D[m_index].setAmbientReflection(rate);
	return;
}
}
