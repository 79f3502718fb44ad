/*
 * Sets the engine's calculation precision from an integer argument, keeping the current rounding
 * mode, and returns the precision the engine then reports.
 */
package fenrolio.process.system.function;

import java.math.MathContext;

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

public class Function_digitI extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;

	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_digitI(ProcessEngine pe){
		
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[1];
			argumentUnit[0] = new IntegerUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___digit");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		long parameter = argumentUnit[0].getIntegerValue();
		
		// The long argument is narrowed to int, so values beyond the int range wrap: 4294967306
		// becomes 10. 0 means unlimited precision, and a negative result makes the MathContext
		// constructor throw IllegalArgumentException.
		MathContext mc = (MathContext)processEngine.getMathContext();
		//	計算精度をセットする
		processEngine.setMathContext(new MathContext((int)parameter, mc.getRoundingMode()));
				
		//	設定後の計算精度を返す
		returnUnit.setIntegerValue(processEngine.getProcessDigit());
	}

}
