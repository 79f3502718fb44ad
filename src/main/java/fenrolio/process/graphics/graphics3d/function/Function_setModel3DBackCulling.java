/*
 * Lets a script turn back-face culling on or off for one model. The constructor declares an
 * integer model index and a boolean flag, and call forwards the flag to that model in the driver's
 * model3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DBackCulling extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
/**
 * Function_setModel3DBackCulling コンストラクタ
 * 
 * 引　数：整数・真偽値
 * 機　能：モデルの背面カリングを設定します。
 * 戻り値：整数
 */
public Function_setModel3DBackCulling(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[2];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new BooleanUnit();

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DBackCulling");
	returnUnit=new IntegerUnit();
}

/**
 * An index outside model3D raises ArrayIndexOutOfBoundsException, so setBackCulling is never
 * reached.
 */
public void call(){
	int m_index=-1;

	boolean truth=false;

	m_index=(int)argumentUnit[0].getIntegerValue();

	truth=argumentUnit[1].getBooleanValue();

	driver.model3D[m_index].setBackCulling(truth);
	return;
}
}
