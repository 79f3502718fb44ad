/*
 * Sounds the system beep a given number of times with a caller-chosen wait after each. It is
 * registered as ___beep like Function_beep, but it takes two integer arguments.
 */
package fenrolio.process.system.function;

import java.awt.Toolkit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_beepW extends ExternalFunctionCallKernel{

	public ProcessEngine processEngine;
	
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_beepW(ProcessEngine pe)
	{
		//	引数のユニット
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___beep");

		processEngine = pe;
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call(){

		int beepCount = (int)argumentUnit[0].getIntegerValue();	
		// Every beep, the last one included, is followed by this wait. Arguments 3 and 500 give
		// three beeps and three sleeps of 500.
		int beepWait = (int)argumentUnit[1].getIntegerValue();
		
		int i;
		for(i=0;i<beepCount;i++){
			Toolkit.getDefaultToolkit().beep();
			processEngine.sleep(beepWait);
		}
	}
}
