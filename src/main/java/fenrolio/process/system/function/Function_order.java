package fenrolio.process.system.function;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BigDecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___order
//
//*********************************/

/**
 * order(x): the power of ten of the leading digit of x, taken as varfloat (any number type:
 * vartype), e.g. 1234 gives 3 and 0.012 gives -2 (ProcessUnit.getLastBigDecimalExponentPart).
 */
public class Function_order extends ExternalFunctionCallKernel
{
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_order(ProcessEngine pe){
		
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[]{ new BigDecimalUnit(pe) };
		// vartype lets any number type through. The value reaches the kernel converted into the
		// varfloat argument unit.
		vartype = true;
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___order");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		// The exponent comes from the converted varfloat value, whatever type was written in the
		// call.
		returnUnit.setIntegerValue(argumentUnit[0].getLastBigDecimalExponentPart());
	}

}
