/*
 * Rounds a number either to a count of significant digits or to a count of decimal places,
 * depending on a mode code. Codes 1 to 5 go through BigDecimal.round with a MathContext, and codes
 * 21 to 25 go through setScale. toRoundingMode maps both ranges onto the same five RoundingMode
 * values, and isFixed tells which range a code falls in. The rounded value is converted back to
 * double.
 */
package fenrolio.process.system.function;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___fround
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_fround extends ExternalFunctionCallKernel{
	
	public ProcessEngine processEngine;
	
	private static final int SIG_UP=1;		//ROUND_UP 正負の値を絶対値が大きくなる方向（概念の反映）
	private static final int SIG_DOWN=2;	//ROUND_DOWN
	private static final int SIG_HALF_UP=3;	//ROUND_HALF_UP よく使われる四捨五入
	private static final int SIG_HALF_DOWN=4;	//ROUND_HALF_DOWN
	private static final int SIG_HALF_TO_EVEN=5;	//ROUND_HALF_TO_EVEN
	/**
	 * Decimal-place counterparts of the codes above: 21 to 25 select the same rounding modes but
	 * fix the scale instead of the precision.
	 */
	private static final int DEC_UP=21;
	private static final int DEC_DOWN=22;
	private static final int DEC_HALF_UP=23;
	private static final int DEC_HALF_DOWN=24;
	private static final int DEC_HALF_TO_EVEN=25;
	
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_fround(ProcessEngine pe)
	{
		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[3];
			argumentUnit[0] = new DecimalUnit();
			argumentUnit[1] = new IntegerUnit();
			argumentUnit[2] = new IntegerUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new DecimalUnit();
	
		setFunctionName("___fround");
	}
	
	//---------------------------------------------------------------------	
	private RoundingMode toRoundingMode(int s){
		
		if((s == SIG_UP) || (s == DEC_UP))
			return RoundingMode.UP;
		else if((s == SIG_DOWN) || (s == DEC_DOWN))
			return RoundingMode.DOWN;
		else if((s == SIG_HALF_UP) || (s == DEC_HALF_UP))
			return RoundingMode.HALF_UP;
		else if((s == SIG_HALF_DOWN) || (s == DEC_HALF_DOWN))
			return RoundingMode.HALF_DOWN;
		else if((s == SIG_HALF_TO_EVEN) || (s == DEC_HALF_TO_EVEN))
			return RoundingMode.HALF_EVEN;
		else
			return null;
	}

	//---------------------------------------------------------------------	
	private boolean isFixed(int x){
		
		if((x == DEC_UP) || (x == DEC_DOWN) || (x == DEC_HALF_UP) || (x == DEC_HALF_DOWN) || (x == DEC_HALF_TO_EVEN))
			return true;
		else if((x == SIG_UP) || (x == SIG_DOWN) || (x == SIG_HALF_UP) || (x == SIG_HALF_DOWN) || (x == SIG_HALF_TO_EVEN))
			return false;
		else{
			// An unknown code is reported through error and then treated as a significant-digit
			// code.
			error("不明な丸めモードが指定されました："+x);
			return false;
		}
	}
	
	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		
		double number = argumentUnit[0].getDecimalValue();
		int unit = (int)argumentUnit[1].getIntegerValue();
		int rmode = (int)argumentUnit[2].getIntegerValue();

		double result = 0;
		
		//	BigDecimal クラスは常に符号付で、不変な10進数を提供します
		BigDecimal aBigDecimal = new BigDecimal(number);
			
		//	ＮＯＭＩＮＡＬ　数値指定か？
		if(!isFixed(rmode)){
			// Significant digits: 1234.5678 with unit 2 and mode 3 gives 1.2E+3, returned as
			// 1200.0. A unit of 0 leaves the value unrounded.
			BigDecimal rBigDecimal = aBigDecimal.round(new MathContext(unit, toRoundingMode(rmode)));
			result = rBigDecimal.doubleValue();
		}
		//	ＤＥＣＩＭＡＬ　数値指定か？
		else{
			// Decimal places: 1234.5678 with unit 2 and mode 23 gives 1234.57, and unit -1 gives
			// 1230. new BigDecimal(double) keeps the exact binary value, so 2.675 with unit 2 and
			// mode 23 yields 2.67.
			BigDecimal rBigDecimal = aBigDecimal.setScale(unit, toRoundingMode(rmode));
			result = rBigDecimal.doubleValue();
		}
		returnUnit.setDecimalValue(result);
		
	}
}
