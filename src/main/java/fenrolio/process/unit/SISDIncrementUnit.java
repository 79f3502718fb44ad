/*
 * Applies a prefix increment to one input variable. Each step first calls increment on the input
 * unit and then copies the input's new value into the field that matches this unit's value type:
 * integer, decimal, BigInteger or BigDecimal. process and both value getters each repeat this
 * step, so every one of these calls raises the variable by one more. countOperator reports a
 * single operator for this node.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * Node whose result is the input variable after it has been raised by one, held in the typed value
 * fields inherited from ProcessUnit.
 */
public class SISDIncrementUnit extends ProcessUnit{

	/*
	------------------------
	++変数
	±0変数
	------------------------
	*/
	
	//コンストラクタ
	public SISDIncrementUnit(ProcessUnit inputUnit0, ProcessEngine processEngine){
	
		//プロセスエンジンセット
		this.processEngine = processEngine;
		
		//インプットユニットセット
		this.inputUnit = new ProcessUnit[]{inputUnit0};
		// The same unit is kept both as the one-element inputUnit array, which getFormula reads,
		// and as inputUnit0, which the evaluation methods read.
		this.inputUnit0 = inputUnit0;
		
		//ノードタイプセット
		this.nodeType = 201;
	
		//値型セット
		setValueType();
		
		//配列型セット
		this.arrayType = false;
	}
	
	//オペレータカウント
	public long countOperator(){
	
		//+1
		long overallOperatorCount = 1;
		
		//総和
		return overallOperatorCount;
	
	}
	
	//プロセス
	public void process(){
	
		/*----------------------------
		[++変数]
		・変数値を+1する.
		----------------------------*/
		
		//整数型の場合
		if(this.valueType == 101){
		
			//+1
			this.inputUnit0.increment();
			
			//整数型に変数値を格納
			this.integerValue = this.inputUnit0.getIntegerValue();
		
		//小数型の場合
		} else if(this.valueType == 100){
		
			//+1
			this.inputUnit0.increment();
			
			//小数型に変数値を格納
			this.decimalValue = this.inputUnit0.getDecimalValue();
			
		//BigInteger型の場合
		} else if(this.valueType == 104){
		
			//+1
			this.inputUnit0.increment();
			
			//BigInteger型に変数値を格納
			this.bigIntegerValue = this.inputUnit0.getBigIntegerValue();
		
		//BigDecimal型の場合
		} else if(this.valueType == 103){
		
			//+1
			this.inputUnit0.increment();
			
			//BigDecimal型に変数値を格納
			this.bigDecimalValue =
				this.inputUnit0.getFixedDigitBigDecimal(this.inputUnit0.getBigDecimalValue());
				
		//その他の場合
		} else {
		
			//+1
			this.inputUnit0.increment();
		}
	}

	//整数型の値を得る
	public long getIntegerValue(){
	
		// Each branch increments before reading. With the variable at 5, this returns 6 and leaves
		// the variable at 6, and a second call returns 7. A NullPointerException from any branch,
		// such as a BigInteger value that was never set, becomes an error report and a result of
		// 0.
		try{
	
			//整数型の場合
			if(this.valueType == 101){
			
				//+1
				this.inputUnit0.increment();
				
				//整数値に変数値を格納
				this.integerValue = this.inputUnit0.getIntegerValue();
				
				//整数値を戻す
				return this.integerValue;
			
			//小数型の場合
			} else if(this.valueType == 100){
			
				//+1
				this.inputUnit0.increment();
			
				//小数値に変数値を格納
				this.decimalValue = this.inputUnit0.getDecimalValue();
				
				//整数値を戻す
				return (long)this.decimalValue;
			
			//BigIntegerの場合
			} else if(this.valueType == 104){
			
				//+1
				this.inputUnit0.increment();
			
				//BigInteger型に変数値を格納
				this.bigIntegerValue = this.inputUnit0.getBigIntegerValue();
				
				//整数値を戻す
				return this.bigIntegerValue.longValue();
				
			//BigDecimal型の場合
			} else if(this.valueType == 103){
			
				//+1
				this.inputUnit0.increment();
			
				//BigDecimal型に変数値を格納
				this.bigDecimalValue =
					this.inputUnit0.getFixedDigitBigDecimal(this.inputUnit0.getBigDecimalValue());
				
				//整数値を戻す
				return this.bigDecimalValue.longValue();
			
			//その他の場合
			} else {
			
				//+1
				this.inputUnit0.increment();
			
				//変数値を戻す
				return this.inputUnit0.getIntegerValue();
			}
			
		//null保持の場合
		} catch(NullPointerException e){
		
			// Builds a tab-indented report naming the variable as not holding a valid value. The
			// text is appended to errorMessage, so any earlier text stays in front of it.
			this.errorMessage += "	"+"変数「"+this.name+"」は正常な値を保持していません。"+System.getProperty("line.separator");
			// The second line gives the likely causes: the variable was not initialised, or an
			// operation that cannot be processed was performed.
			this.errorMessage += "	"+"初期化されていないか、処理不能な演算が行われた可能性があります。"+System.getProperty("line.separator");
			// A trailing separator leaves a blank line after the report.
			this.errorMessage +=System.getProperty("line.separator");
			
			//エラーを通知
			error(this.errorMessage);
			
			//0を戻す
			return 0;
		}
	}

	//小数型の値を得る
	public double getDecimalValue(){
	
		// Mirrors getIntegerValue but widens the result to double, so an integer variable at 5
		// returns 6.0. BigInteger and BigDecimal results go through their doubleValue conversions,
		// and the same increment side effect and NullPointerException handling apply.
		try{
	
			//整数型の場合
			if(this.valueType == 101){
			
				//+1
				this.inputUnit0.increment();
				
				//整数値に変数値を格納
				this.integerValue = this.inputUnit0.getIntegerValue();
				
				//小数値を戻す
				return this.integerValue;

			//小数型の場合
			} else if(this.valueType == 100){
			
				//+1
				this.inputUnit0.increment();
			
				//小数値に変数値を格納
				this.decimalValue = this.inputUnit0.getDecimalValue();
				
				//小数値を戻す
				return this.decimalValue;
				
			//BigIntegerの場合
			} else if(this.valueType == 104){
			
				//+1
				this.inputUnit0.increment();
			
				//BigInteger型に変数値を格納
				this.bigIntegerValue = this.inputUnit0.getBigIntegerValue();
				
				//小数値を戻す
				return this.bigIntegerValue.doubleValue();
				
			//BigDecimal型の場合
			} else if(this.valueType == 103){
			
				//+1
				this.inputUnit0.increment();
			
				//BigDecimal型に変数値を格納
				this.bigDecimalValue =
					this.inputUnit0.getFixedDigitBigDecimal(this.inputUnit0.getBigDecimalValue());
				
				//小数値を戻す
				return this.bigDecimalValue.doubleValue();
			
			//その他の場合
			} else {
			
				//+1
				this.inputUnit0.increment();
			
				//変数値を戻す
				return this.inputUnit0.getDecimalValue();
			}
			
		//null保持の場合
		} catch(NullPointerException e){
		
			// This is the same two-line report and blank line as in getIntegerValue, after which
			// error receives the whole accumulated errorMessage.
			this.errorMessage += "	"+"変数「"+this.name+"」は正常な値を保持していません。"+System.getProperty("line.separator");
			this.errorMessage += "	"+"初期化されていないか、処理不能な演算が行われた可能性があります。"+System.getProperty("line.separator");
			this.errorMessage +=System.getProperty("line.separator");
			
			//エラーを通知
			error(this.errorMessage);
			
			//0を戻す
			return 0;
		}
	}

	//計算式を得る
	public String getFormula(){
	
		//数式階層整列する
		return getFormula(Integer.MAX_VALUE);
	}

	//階層を組んで計算式を得る
	public String getFormula(final int level){
	
		//数式階層整列しない場合
		if(this.getRank() == level){
		
			//変数の値を得る
			return this.getStringValue();
		}
	
		//文字列
		String formula = "";
		
		//階層整列する場合
		if(level == this.getRank() + 1){
		
			//計算式
			formula += "[ ";
		}
		
		//計算式
		formula += "++"+this.inputUnit[0].getFormula(level);
		
		//階層整列する場合
		if(level == this.getRank() + 1){
		
			//計算式
			formula += " = "+this.getStringValue()+" ]";
		
		//そうでない場合
		} else{
		
			//計算式
			formula += "";
		}
	
		//変数判定
		if(this.inputUnit.length == 1){
		
			//計算式
			formula = this.getStringValue();
		}
	
		//計算式を戻す
		return formula;
	}
	
}
