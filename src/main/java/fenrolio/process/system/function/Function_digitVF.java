/*
 * Sets the engine's calculation precision from a big-decimal argument and returns the precision
 * the engine reports afterwards. The rounding mode of the current MathContext is carried over.
 */
package fenrolio.process.system.function;

import java.math.MathContext;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BigDecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___digit
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_digitVF extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;

	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_digitVF(ProcessEngine pe){
		
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[1];
			argumentUnit[0] = new BigDecimalUnit(processEngine);
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___digit");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		// The value is read as a double and cast to int, which truncates 7.8 to 7; values above
		// the int range saturate at Integer.MAX_VALUE. A negative result makes the MathContext
		// constructor throw IllegalArgumentException.
		int parameter = (int)argumentUnit[0].getDecimalValue();
		
		MathContext mc = (MathContext)processEngine.getMathContext();
		//	計算精度をセットする
		processEngine.setMathContext(new MathContext(parameter, mc.getRoundingMode()));
		
		//	設定後の計算精度を返す
		returnUnit.setIntegerValue(processEngine.getProcessDigit());
	}

}
