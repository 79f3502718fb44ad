/*
 * Returns the engine's current calculation precision under the name getdigit; it takes no
 * arguments and changes nothing.
 */
package fenrolio.process.system.function;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:getdigit
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_getdigit extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;

	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_getdigit(ProcessEngine pe){
		
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[0];
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("getdigit");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		// Same result as the zero-argument ___digit: whatever getProcessDigit reports is stored
		// unchanged in the integer return unit.
		returnUnit.setIntegerValue(processEngine.getProcessDigit());
	}

}
