/*
 * Lets a script switch filling on or off for one model. The constructor declares an integer model
 * index and a boolean, and call passes the boolean to that model in the driver's model3D array.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DFill extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
/**
 * Function_setModel3DFill コンストラクタ
 * 
 * 引　数：整数・真偽値
 * 機　能：モデルの塗りつぶしを設定します。
 * 戻り値：整数
 */
public Function_setModel3DFill(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[2];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new BooleanUnit();

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DFill");
	returnUnit=new IntegerUnit();
}

/**
 * An index outside model3D raises ArrayIndexOutOfBoundsException, so setFill is not reached.
 */
public void call(){
	int m_index=-1;

	boolean truth=false;

	m_index=(int)argumentUnit[0].getIntegerValue();

	truth=argumentUnit[1].getBooleanValue();

	driver.model3D[m_index].setFill(truth);
	return;
}
}
