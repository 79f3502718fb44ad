/*
 * Sounds the system beep as many times as its one integer argument says, passing a fixed wait of
 * 200 to processEngine.sleep after each beep, the last one included.
 */
package fenrolio.process.system.function;

import java.awt.Toolkit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_beep extends ExternalFunctionCallKernel{

	public ProcessEngine processEngine;
	
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_beep(ProcessEngine pe)
	{
		//	引数のユニット
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___beep");
		processEngine = pe;
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call(){

		// The long value is cast to int; a count of zero or less produces no beep.
		int beepCount = (int)argumentUnit[0].getIntegerValue();
		int beepWait = 200;
		int i;
		for(i=0;i<beepCount;i++){
			Toolkit.getDefaultToolkit().beep();
			processEngine.sleep(beepWait);
		}
	}
}
