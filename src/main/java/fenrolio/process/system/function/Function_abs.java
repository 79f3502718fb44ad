package fenrolio.process.system.function;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___abs
//
//*********************************/

/**
 * abs(x): the absolute value, of the type of the argument unit given (int, float, varint or
 * varfloat: one kernel each). The argument unit is also the return unit: call replaces its value
 * by the absolute value.
 */
public class Function_abs extends ExternalFunctionCallKernel
{
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_abs(ProcessEngine pe, ProcessUnit value){
		
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[]{ value };
		
		//	戻り値のユニット（引数そのもの）
		returnUnit = value;
		
		setFunctionName("___abs");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		// Only the argument's value type chooses the branch.
		int type = returnUnit.getValueType();
		if(type == ProcessUnit.INTEGER_TYPE){
			// Math.abs of the most negative value overflows and stays negative.
			returnUnit.setIntegerValue(Math.abs(returnUnit.getIntegerValue()));
		}else if(type == ProcessUnit.DECIMAL_TYPE){
			returnUnit.setDecimalValue(Math.abs(returnUnit.getDecimalValue()));
		}else if(type == ProcessUnit.BIGINTEGER_TYPE){
			returnUnit.setBigIntegerValue(returnUnit.getBigIntegerValue().abs());
		}else{
			// varfloat and any other type end up here.
			returnUnit.setBigDecimalValue(returnUnit.getBigDecimalValue().abs());
		}
	}

}
