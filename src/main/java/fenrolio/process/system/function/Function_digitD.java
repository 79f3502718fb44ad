/*
 * Sets the engine's calculation precision from a decimal argument and returns the precision the
 * engine reports afterwards. Only the digit count changes; the rounding mode of the current
 * MathContext is kept.
 */
package fenrolio.process.system.function;

import java.math.MathContext;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___digit
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_digitD extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;

	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_digitD(ProcessEngine pe){
		
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[1];
			argumentUnit[0] = new DecimalUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___digit");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		double parameter = argumentUnit[0].getDecimalValue();
		
		// The current context is read only for its rounding mode. The cast truncates 12.9 to 12
		// digits, and 0 means unlimited precision. A negative value makes the MathContext
		// constructor throw IllegalArgumentException.
		MathContext mc = (MathContext)processEngine.getMathContext();
		//	計算精度をセットする
		processEngine.setMathContext(new MathContext((int)parameter, mc.getRoundingMode()));
		
		//	設定後の計算精度を返す
		returnUnit.setIntegerValue(processEngine.getProcessDigit());
	}

}
