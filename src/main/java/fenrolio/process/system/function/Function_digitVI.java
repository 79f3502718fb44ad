/*
 * Big-integer form of ___digit: it sets the engine's calculation precision from the argument,
 * keeps the current rounding mode, and returns the precision reported afterwards.
 */
package fenrolio.process.system.function;

import java.math.MathContext;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BigIntegerUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___digit
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_digitVI extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;

	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_digitVI(ProcessEngine pe){
		
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[1];
			argumentUnit[0] = new BigIntegerUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___digit");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		// The big integer is read through getDecimalValue as a double and cast to int, so values
		// past the int range saturate at Integer.MAX_VALUE. 0 gives unlimited precision, and a
		// negative value makes MathContext throw IllegalArgumentException.
		int parameter = (int)argumentUnit[0].getDecimalValue();
		
		MathContext mc = (MathContext)processEngine.getMathContext();
		//	計算精度をセットする
		processEngine.setMathContext(new MathContext(parameter, mc.getRoundingMode()));
		
		//	設定後の計算精度を返す
		returnUnit.setIntegerValue(processEngine.getProcessDigit());
	}

}
