package fenrolio.process.system.function;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___length
//
//*********************************/

/**
 * length(a): the length of the first dimension of an array of any type (of a sub-array a[i],
 * the next dimension of a). The array itself is read (vardirect), after it has been computed
 * (operateArray: a call, an element-wise operation).
 */
public class Function_length extends ExternalFunctionCallKernel
{
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_length(ProcessEngine pe){
		
		processEngine = pe;
		//	引数は配列そのもの
		argumentUnit = new ProcessUnit[0];
		// vardirect passes the array unit itself rather than a copy of its values.
		vardirect = true;
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new IntegerUnit();
		
		setFunctionName("___length");
	}

	//---------------------------------------------------------------------
	@Override
	public boolean isProcessableArgument(ProcessUnit[] argument)
	{
		// Exactly one argument is allowed, and it must be an array.
		return argument.length == 1 && argument[0].isArrayType();
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		// operateArray comes first, so a computed array such as a call result has its shape before
		// the length is read.
		argumentUnit[0].operateArray();
		// Only the first dimension counts, e.g. an array [3][4] gives 3.
		returnUnit.setIntegerValue(argumentUnit[0].getLength()[0]);
	}

}
