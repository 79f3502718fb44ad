/*
 * Multiplies its first two input units in the representation chosen by valueType. The options are
 * long or double arithmetic, BigInteger, BigDecimal rounded to the engine's MathContext, or
 * complex pairs in double or BigDecimal form. process stores the product in the matching field,
 * while getIntegerValue and getDecimalValue compute the product again from the inputs on each call
 * and then convert it. For the string type, each of these three methods appends an error listing
 * the operands, reports it and sets stringValue to a marker text. getFormula joins the formulas of
 * all inputs with "*", adding brackets and the result when the requested level is one above this
 * unit's rank.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

/**
 * Binary multiplication node. The constructor needs an input array of at least two elements, and
 * only the first two take part in the product, while getFormula writes every element.
 */
public class SISDMultiplicationUnit extends ProcessUnit{

	/*-----
	乗算
	-----*/
	
	//コンストラクタ
	public SISDMultiplicationUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine){
	
		//プロセスエンジンセット
		this.processEngine = processEngine;
		
		//インプットユニットセット
		this.inputUnit = inputUnit;
		
		//インプットユニット
		this.inputUnit0 = inputUnit[0];
		// An array shorter than two elements makes this line throw ArrayIndexOutOfBoundsException.
		this.inputUnit1 = inputUnit[1];
	
		//ノードタイプセット
		this.nodeType = 201;
	
		//値型セット
		setValueType();
		
		//値型取得
		this.getValueType();
		
		//配列型セット
		this.arrayType = false;
	}
	
	//プロセス
	public final void process(){
	
		/*----------------------------
		[乗算]
		・引数１を引数２をかける.
		----------------------------*/
		
		//小数型の場合
		if(this.valueType == 100){
		
			//小数値に引数の値を格納
			this.decimalValue =
			this.inputUnit0.getDecimalValue()
			*
			this.inputUnit1.getDecimalValue();
			
		//整数型の場合
		} else if(this.valueType == 101){
			
			//整数値に引数の値を格納
			this.integerValue =
			this.inputUnit0.getIntegerValue()
			*
			this.inputUnit1.getIntegerValue();
			
		//複素数型の場合
		} else if(this.valueType == 140){
		
			//複素数値に引数の値を格納
			double[] inputUnit0ComplexValue = this.inputUnit0.getComplexValue();
			// Complex values are arrays with the real part at index 0 and the imaginary part at
			// index 1, as the product formula below uses them.
			double[] inputUnit1ComplexValue = this.inputUnit1.getComplexValue();
			// This computes (a+bi)(c+di) = (ac-bd) + (ad+bc)i. For example, (1+2i)(3+4i) gives a
			// real part of 3-8 = -5 and an imaginary part of 4+6 = 10, so -5+10i. The result is
			// stored through setComplexValue rather than a direct field assignment.
			double[] complexValue = new double[]{
				inputUnit0ComplexValue[0]
				*
				inputUnit1ComplexValue[0]
				-
				inputUnit0ComplexValue[1]
				*
				inputUnit1ComplexValue[1],
				inputUnit0ComplexValue[0]
				*
				inputUnit1ComplexValue[1]
				+
				inputUnit0ComplexValue[1]
				*
				inputUnit1ComplexValue[0]
			};
			
			//複素数値をセット
			this.setComplexValue(complexValue);
			
		//大整数型の場合
		} else if(this.valueType == 104){
		
			//大整数値に引数の値を格納
			this.bigIntegerValue =
			this.inputUnit0.getBigIntegerValue()
			.multiply(
				this.inputUnit1.getBigIntegerValue()
			);
			
		//大数型の場合
		} else if(this.valueType == 103){
		
			//環境
			MathContext mathContext = (MathContext)processEngine.getMathContext();
			
			//大数値に引数の値を設定する
			this.bigDecimalValue =
			this.inputUnit0.getBigDecimalValue()
			.multiply(
				this.inputUnit1.getBigDecimalValue(),
				mathContext
			);
			
		//大複素数型の場合
		} else if(this.valueType == 141){
		
			//大複素数値に引数の値を設定する
			BigDecimal[] inputUnit0BigComplexValue = this.inputUnit0.getBigComplexValue();
			// The big complex product uses the same formula with BigDecimal parts.
			BigDecimal[] inputUnit1BigComplexValue = this.inputUnit1.getBigComplexValue();
			
			//環境
			MathContext mathContext = (MathContext)processEngine.getMathContext();
			
			// Every multiply and the final subtract or add round to the engine's MathContext, so
			// each part is rounded several times rather than once.
			BigDecimal[] bigComplexValue = new BigDecimal[]{
				inputUnit0BigComplexValue[0]
				.multiply(
					inputUnit1BigComplexValue[0]
					,mathContext
				)
				.subtract(
					inputUnit0BigComplexValue[1]
					.multiply(
						inputUnit1BigComplexValue[1]
						,mathContext
					)
					,mathContext
				),
				inputUnit0BigComplexValue[0]
				.multiply(
					inputUnit1BigComplexValue[1]
					,mathContext
				)
				.add(
					inputUnit0BigComplexValue[1]
					.multiply(
						inputUnit1BigComplexValue[0]
						,mathContext
					)
					,mathContext
				)
			};
			
			//大複素数値をセット
			this.setBigComplexValue(bigComplexValue);
			
		//文字列型の場合
		} else if(this.valueType == 102){
		
			//エラー通知する
			this.errorMessage += "	"+"乗算できません。 ( \"";
			// Lists the operands as quoted strings joined by "*". Every operand except the last
			// gets a trailing "*", and the last one is added after the loop. For inputs a and b,
			// the message ends in ( ""a"*"b" ).
			for(int i = 0; i < this.inputUnit.length-1; i++){
			
				//エラー通知する
				this.errorMessage += "\""+this.inputUnit[i].getStringValue()+"\"";
				
				//エラー通知する
				this.errorMessage += "*";
			}
			this.errorMessage += "\""+this.inputUnit[this.inputUnit.length-1].getStringValue()+"\""+" )";
			// Two separators end the line and leave a blank line after the message.
			this.errorMessage +=System.getProperty("line.separator");
			this.errorMessage +=System.getProperty("line.separator");
			
			//エラー通知をする
			this.error(this.errorMessage);
			
			//SYSTEM_ERROR_VALUE値をセット
			this.stringValue = "SYSTEM_ERROR_VALUE";
		}
	}

	//整数型に変換した値を得る
	public final long getIntegerValue(){
	
		// Recomputes the product on every call instead of reading the result stored by process.
		// Long products wrap on overflow. A decimal product is truncated toward zero, so 2.5 * 3 =
		// 7.5 returns 7. BigInteger.longValue keeps only the low 64 bits. A NullPointerException
		// from any branch becomes an error report and 0.
		try{
	
			//整数型の場合
			if(this.valueType == 101){
			
				//整数値に引数の値を格納
				this.integerValue =
				this.inputUnit0.getIntegerValue()
				*
				this.inputUnit1.getIntegerValue();
				
				//整数値
				return this.integerValue;
			
			//小数型の場合
			} else if(this.valueType == 100){
			
				//小数値に引数の値を格納
				this.decimalValue =
				this.inputUnit0.getDecimalValue()
				*
				this.inputUnit1.getDecimalValue();
				
				//(long)であること
				return (long)this.decimalValue;
				
			//大整数型の場合
			} else if(this.valueType == 104){
			
				//大整数値に引数の値を格納
				this.bigIntegerValue =
				this.inputUnit0.getBigIntegerValue()
				.multiply(
					this.inputUnit1.getBigIntegerValue()
				);
				
				//整数値を戻す
				return this.bigIntegerValue.longValue();
				
			//大数型の場合
			} else if(this.valueType == 103){
			
				//環境
				MathContext mathContext = (MathContext)processEngine.getMathContext();
				
				//大数値に引数の値を格納
				this.bigDecimalValue =
				this.inputUnit0.getBigDecimalValue()
				.multiply(
					this.inputUnit1.getBigDecimalValue()
					,mathContext
				);
				
				//整数値を戻す
				return this.bigDecimalValue.longValue();
				
			//文字列の場合
			} else if(this.valueType == 102){
			
				//エラー通知する
				this.errorMessage += "	"+"乗算できません。 ( \"";
				// This uses the same operand listing as process, after which the marker text is
				// stored as stringValue.
				for(int i = 0; i < this.inputUnit.length-1; i++){
				
					//エラー通知する
					this.errorMessage += "\""+this.inputUnit[i].getStringValue()+"\"";
					
					//エラー通知する
					this.errorMessage += "*";
				}
				this.errorMessage += "\""+this.inputUnit[this.inputUnit.length-1].getStringValue()+"\""+" )";
				this.errorMessage +=System.getProperty("line.separator");
				this.errorMessage +=System.getProperty("line.separator");
				
				//エラー通知をする
				this.error(this.errorMessage);
				
				//SYSTEM_ERROR_VALUE値をセット
				this.stringValue = "SYSTEM_ERROR_VALUE";
			
				//整数値
				long integerValue = 0;
				
				//変換する
				try{
				
					//変換する
					integerValue = Long.parseLong(this.stringValue);
					
				//整数型変換できない場合
				} catch(NumberFormatException e){
				
					//エラー通知する
					this.errorMessage += "	"+"整数へ変換できません。"+" ( \""+this.stringValue+"\" )";
					// The marker text is not a number, so Long.parseLong throws, this second
					// report is appended, and integerValue is returned still at 0.
					this.errorMessage +=System.getProperty("line.separator");
					this.errorMessage +=System.getProperty("line.separator");
					
					//エラー通知をする
					this.error(this.errorMessage);
				}
				
				//0を戻す
				return integerValue;
			
			//その他の場合
			} else{
			
				//整数型へ変換できない場合
				
				//エラー通知する
				this.errorMessage += "整数へ変換できません。"+" ( \""+this.getStringValue()+"\" )";
				
				//エラーを通知する
				this.error(this.errorMessage);
				
				//0を戻す
				return 0;
			}
			
		//null保持の場合
		} catch(NullPointerException e){
		
			// Report for a missing value, naming the variable; it is appended to any text already
			// in errorMessage.
			this.errorMessage += "	"+"変数「"+this.name+"」は正常な値を保持していません。"+System.getProperty("line.separator");
			this.errorMessage += "	"+"初期化されていないか、処理不能な演算が行われた可能性があります。"+System.getProperty("line.separator");
			this.errorMessage +=System.getProperty("line.separator");
			
			//エラーを通知
			error(this.errorMessage);
			
			//0を戻す
			return 0;
		}
	}

	//小数型に変換した値を得る
	public final double getDecimalValue(){
	
		//小数型の場合
		if(this.valueType == 100){
		
			//小数値に引数の値を格納
			this.decimalValue =
			this.inputUnit0.getDecimalValue()
			*
			this.inputUnit1.getDecimalValue();
			
			//小数値を戻す
			return this.decimalValue;
		
		//整数型の場合
		} else if(this.valueType == 101){
		
			//整数値に引数の値を格納
			this.integerValue =
			this.inputUnit0.getIntegerValue()
			*
			this.inputUnit1.getIntegerValue();
			
			//(double)を戻す
			return (double)this.integerValue;
			
		//大整数型の場合
		} else if(this.valueType == 104){
		
			//大整数値に引数の値を格納
			this.bigIntegerValue =
			this.inputUnit0.getBigIntegerValue()
			.multiply(
				this.inputUnit1.getBigIntegerValue()
			);
				
			//小数値を戻す
			return this.bigIntegerValue.doubleValue();
			
		//大数型の場合
		} else if(this.valueType == 103){
		
			//環境
			MathContext mathContext = (MathContext)processEngine.getMathContext();
			
			//大数値に引数の値を格納
			this.bigDecimalValue =
			this.inputUnit0.getBigDecimalValue()
			.multiply(
				this.inputUnit1.getBigDecimalValue()
				,mathContext
			);
				
			//小数値を戻す
			return this.bigDecimalValue.doubleValue();
			
		//文字列型の場合
		} else if(this.valueType == 102){
		
			//エラー通知する
			this.errorMessage += "	"+"乗算できません。 ( \"";
			// Same operand listing as in process and getIntegerValue.
			for(int i = 0; i < this.inputUnit.length-1; i++){
				
				//エラー通知する
				this.errorMessage += "\""+this.inputUnit[i].getStringValue()+"\"";
				
				//エラー通知する
				this.errorMessage += "*";
			}
			// Closes the list with the last operand and ends it with a blank line.
			this.errorMessage += "\""+this.inputUnit[this.inputUnit.length-1].getStringValue()+"\""+" )";
			this.errorMessage +=System.getProperty("line.separator");
			this.errorMessage +=System.getProperty("line.separator");
			
			//エラー通知をする
			this.error(this.errorMessage);
			
			//SYSTEM_ERROR_VALUE値をセット
			this.stringValue = "SYSTEM_ERROR_VALUE";
		
			//小数値
			double decimalValue = 0.0d;
			
			//変換する
			try{
			
				//変換する
				decimalValue = Double.parseDouble(this.stringValue);
				
			//小数型変換できない場合
			} catch(NumberFormatException e){
			
				//エラー通知する
				this.errorMessage += "	"+"浮動小数点へ変換できません。"+" ( \""+this.stringValue+"\" )";
				// Double.parseDouble rejects the marker text, so this report is appended and
				// decimalValue is returned still at 0.0.
				this.errorMessage +=System.getProperty("line.separator");
				this.errorMessage +=System.getProperty("line.separator");
				
				//エラー通知をする
				this.error(this.errorMessage);
			}
			
			//小数値
			return decimalValue;
		
		//その他の場合
		} else{
		
			//浮動小数点へ変換できない場合
			
			//エラー通知する
			this.errorMessage += "浮動小数点へ変換できません。"+" ( \""+this.getStringValue()+"\" )";
			
			//エラーを通知する
			this.error(this.errorMessage);	
			
			//0を戻す
			return 0.0d;
		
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
		
		//入力項目数分繰り返す
		for(int i = 0; i < this.inputUnit.length; i++){
		
			//計算式
			formula += this.inputUnit[i].getFormula(level);
		
			//最後項目でない場合
			if(i < this.inputUnit.length-1){
			
				//計算式
				formula += "*";
			}
			
		}
		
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
