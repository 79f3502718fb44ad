/*
 * Applies a post-decrement to one input variable. Each numeric branch first copies the input's
 * current value into the field for this unit's value type, and only then calls decrement on the
 * input, so the unit yields the value from before the step. process and both getters perform this
 * read-then-decrement themselves, so each of these calls lowers the variable again. countOperator
 * reports a single operator for this node.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * Node yielding the old value of its input variable while lowering the variable by one.
 */
public class SISDPostDecrementUnit extends ProcessUnit{

	/*
	------------------------
	変数--
	変数±0
	------------------------
	*/
	
	//コンストラクタ
	public SISDPostDecrementUnit(ProcessUnit inputUnit0, ProcessEngine processEngine){
	
		//プロセスエンジンセット
		this.processEngine = processEngine;
		
		//インプットユニットセット
		this.inputUnit = new ProcessUnit[]{inputUnit0};
		// inputUnit0 and the one-element inputUnit array hold the same unit. The BigDecimal branch
		// of process reads the value through the array, while the getters read it through
		// inputUnit0.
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
	
		/*----------------------------------------------
		[ポストデクリメント]
		・引数１の値を引数２の値に格納し、引数１を-1する.
		----------------------------------------------*/
	
		//整数型の場合
		if(this.valueType == 101){
		
			//整数値に変数値を格納
			this.integerValue = this.inputUnit0.getIntegerValue();
			
			//-1
			this.inputUnit0.decrement();
		
		
		//小数型の場合
		} else if(this.valueType == 100){
		
			//小数値に変数値を格納
			this.decimalValue = this.inputUnit0.getDecimalValue();
		
			//-1
			this.inputUnit0.decrement();
			
		//BigInteger型の場合
		} else if(this.valueType == 104){
		
			//BigInteger型に変数値を格納
			this.bigIntegerValue = this.inputUnit0.getBigIntegerValue();
		
			//-1
			this.inputUnit0.decrement();
			
		//BigDecimal型の場合
		} else if(this.valueType == 103){
		
			//BigDecimal型に変数値を格納
			this.bigDecimalValue =
				this.inputUnit0.getFixedDigitBigDecimal(this.inputUnit[0].getBigDecimalValue());
		
			//-1
			this.inputUnit0.decrement();
			
		//その他の場合
		} else{
		
			//+1
			this.inputUnit0.increment();
		}
	}

	//整数型の値を得る
	public long getIntegerValue(){
	
		// Reading happens before the decrement. With the variable at 5, this returns 5 and leaves
		// 4, and the next call returns 4 and leaves 3. Decimal results are truncated to long, and
		// BigInteger or BigDecimal results go through longValue. A NullPointerException from any
		// branch is reported and 0 is returned.
		try{
	
			//整数型の場合
			if(this.valueType == 101){
			
				//整数値に変数値を格納
				this.integerValue =
				this.inputUnit0.getIntegerValue();

				//-1
				this.inputUnit0.decrement();
				
				//整数値を戻す
				return this.integerValue;
			//小数型の場合
			} else if(this.valueType == 100){
				
				//小数値に変数値を格納
				this.decimalValue =
				this.inputUnit0.getDecimalValue();

				//-1
				this.inputUnit0.decrement();
				
				//整数値を戻す
				return (long)this.decimalValue;
			//BigIntegerの場合
			} else if(this.valueType == 104){
			
				//BigInteger型に変数値を格納
				this.bigIntegerValue =
					this.inputUnit0.getBigIntegerValue();
				
				//-1
				this.inputUnit0.decrement();
				
				//整数値を戻す
				return this.bigIntegerValue.longValue();
			//BigDecimal型の場合
			} else if(this.valueType == 103){
			
				//BigDecimal型に変数値を格納
				this.bigDecimalValue =
					this.inputUnit0.getFixedDigitBigDecimal(this.inputUnit0.getBigDecimalValue());
				
				//-1
				this.inputUnit0.decrement();
				
				//整数値を戻す
				return this.bigDecimalValue.longValue();
			//その他の場合
			} else{
			
				//+1
				this.inputUnit0.increment();
			
				//変数値を戻す
				return this.inputUnit0.getIntegerValue();
			}
			
		//null保持の場合
		} catch(NullPointerException e){
		
			// Tab-indented report naming the variable as holding no valid value. It is followed by
			// a line giving uninitialised state or an unprocessable operation as possible causes,
			// and then a blank line.
			this.errorMessage += "	"+"変数「"+this.name+"」は正常な値を保持していません。"+System.getProperty("line.separator");
			this.errorMessage += "	"+"初期化されていないか、処理不能な演算が行われた可能性があります。"+System.getProperty("line.separator");
			this.errorMessage +=System.getProperty("line.separator");
			
			//エラーを通知
			error(this.errorMessage);
			
			//0を戻す
			return 0;
		}
	}

	//小数型の値を得る
	public double getDecimalValue(){
	
		// Follows the same read-then-decrement order as getIntegerValue, with the result widened
		// to double, so an integer variable at 5 returns 5.0 and is left at 4.
		try{
	
			//整数型の場合
			if(this.valueType == 101){
			
				//整数値に変数値を格納
				this.integerValue =
				this.inputUnit0.getIntegerValue();

				//-1
				this.inputUnit0.decrement();
				
				//小数値を戻す
				return this.integerValue;
			//小数型の場合
			} else if(this.valueType == 100){
			
				//小数値に変数値を格納
				this.decimalValue =
				this.inputUnit0.getDecimalValue();

				//-1
				this.inputUnit0.decrement();
				
				//小数値を戻す
				return this.decimalValue;
			//BigIntegerの場合
			} else if(this.valueType == 104){
			
				//BigInteger型に変数値を格納
				this.bigIntegerValue =
					this.inputUnit0.getBigIntegerValue();
				
				//-1
				this.inputUnit0.decrement();
				
				//小数値を戻す
				return this.bigIntegerValue.doubleValue();
			//BigDecimal型の場合
			} else if(this.valueType == 103){
			
				//BigDecimal型に変数値を格納
				this.bigDecimalValue =
					this.inputUnit0.getFixedDigitBigDecimal(this.inputUnit0.getBigDecimalValue());

				//-1
				this.inputUnit0.decrement();
				
				//小数値を戻す
				return this.bigDecimalValue.doubleValue();
			//その他の場合
			} else{
			
				//+1
				this.inputUnit0.increment();
			
				//変数値を戻す
				return this.inputUnit0.getDecimalValue();
			}
			
		//null保持の場合
		} catch(NullPointerException e){
		
			// The report is appended to errorMessage, and error is then passed the whole
			// accumulated text.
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
		return this.getFormula(Integer.MAX_VALUE);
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
		formula += this.inputUnit[0].getFormula(level)+"--";
		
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
