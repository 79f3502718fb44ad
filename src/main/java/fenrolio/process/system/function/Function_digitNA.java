/*
 * Zero-argument form of ___digit: it changes nothing and returns the engine's current calculation
 * precision.
 */
package fenrolio.process.system.function;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___digit
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_digitNA extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;

	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_digitNA(ProcessEngine pe){
		
		// The argument array is empty rather than null, and the name is shared with the other
		// ___digit forms. This form has no argument to read, so call only copies getProcessDigit
		// into the return unit.
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[0];
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___digit");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		//	現在の計算精度を返す
		returnUnit.setIntegerValue(processEngine.getProcessDigit());
	}

}
