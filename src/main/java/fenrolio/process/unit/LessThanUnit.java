/*
 * Evaluates a chained strict less-than comparison over any number of input units, setting
 * booleanValue true only when each adjacent pair satisfies left < right, so any equal neighbours
 * make it false. The constructor takes array shape from the first array-typed input, operateArray
 * recurses into the inputs before refreshing that shape, and process selects a scalar or per-index
 * comparison by the input type code. Numeric kinds compare by value, strings by length, and
 * boolean or unset types report through error. getFormula renders the comparison as text down to a
 * chosen rank.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 比較演算ユニットクラス。(<)
 *
 */
public class LessThanUnit extends ProcessUnit {
	//コンストラクタ
	public LessThanUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine){
		this.processEngine=processEngine;
		this.inputUnit=inputUnit;
		this.nodeType=201;
		this.setType();
		this.setValueType(105);
		arrayType=false;
		// Any array input makes the unit array-typed, and the shape fields are copied from the
		// first array input found; others are not compared against it.
		for(int j=0;j<this.inputUnit.length;j++){
			if(this.inputUnit[j].isArrayType()){
				this.arrayType = true;

				//配列長情報取得

	    		this.dimension = this.inputUnit[j].getDimension();

	    		this.length = this.inputUnit[j].getLength();

	    		this.capacity = this.inputUnit[j].getCapacity();

				break;
			}
		}
	}

	//配列長取得メソッド
	@Override
	public int[] getLength(){
		// Returns and caches the length of the first array-typed input, or null when every input
		// is scalar.
		for(int j=0;j<inputUnit.length;j++){
			if(inputUnit[j].isArrayType()){
	    		//配列長
	    		this.length = inputUnit[j].getLength();

				return this.length;
			}
		}
		return null;
	}

	//配列長更新メソッド
	public void reloadLength(){
		// Safe to dereference the length only because operateArray calls this solely when
		// arrayType is true, which the constructor sets only after finding an array input.
		this.length = this.getLength();
		this.dimension = this.length.length;//配列次元更新
		// Capacity is the product of the per-dimension lengths: lengths {3,4} give 12.
		this.capacity = 1;
		for(int k=0;k<this.dimension;k++){
			this.capacity *= this.length[k];//容量更新
		}
	}

	//配列運用メソッド（配列型プロセス＊これをオーバーライドする）
	@Override
	public void operateArray(){
		// Lengths are refreshed after recursing so this unit reflects its inputs' shape once they
		// have operated.
		for(int m=0;m<inputUnit.length;m++){
			inputUnit[m].operateArray();
		}
		if(arrayType==true){
			this.reloadLength();
		}
	}

	//演算メソッド（プロセス）
	@Override
	public void process(){

		// Array branches compare element by element at this unit's index, scalar branches compare
		// current values; both use the same type codes.
		if(this.arrayType==true){//配列型プロセス

		    if(getInputType()==105){
		    	booleanArrayProcess();
		    }else if(getInputType()==101){
		    	integerArrayProcess();
		    }else if(getInputType()==100){
				decimalArrayProcess();
		    }else if(getInputType()==104){
				bigIntegerArrayProcess();
		    }else if(getInputType()==103){
				bigDecimalArrayProcess();
		    }else if(getInputType()==102){
				stringArrayProcess();
		    }else if(getInputType()==Integer.MAX_VALUE){
		    	unknownArrayProcess();
			}else{
				// Appends the message and a blank line to the running errorMessage, then passes
				// the accumulated text to error.
				errorMessage = errorMessage +"	比較演算ユニット入力値の変数型が不明です。完全に予期しない型が入力されました。"+System.getProperty("line.separator");
				errorMessage = errorMessage + System.getProperty("line.separator");
				error(errorMessage);
			}

		}else{//非配列型プロセス

		    if(getInputType()==105){
				booleanProcess();
		    }else if(getInputType()==101){
				integerProcess();
		    }else if(getInputType()==100){
				decimalProcess();
		    }else if(getInputType()==104){
				bigIntegerProcess();
		    }else if(getInputType()==103){
				bigDecimalProcess();
		    }else if(getInputType()==102){
				stringProcess();
		    }else if(getInputType()==Integer.MAX_VALUE){
		    	unknownProcess();
			}else{
				errorMessage = errorMessage +"	比較演算ユニット入力値の変数型が不明です。完全に予期しない型が入力されました。"+System.getProperty("line.separator");
				errorMessage = errorMessage + System.getProperty("line.separator");
				error(errorMessage);
			}

		}
	}

	//演算メソッド（不明型プロセス）
	private void unknownProcess(){
		errorMessage = errorMessage + "	何らかの原因により、比較演算ユニット入力値の変数型が未設定の状態です。"+System.getProperty("line.separator");
		errorMessage = errorMessage + System.getProperty("line.separator");
		error(errorMessage);
	}

	//演算メソッド（不明型配列プロセス）
	private void unknownArrayProcess(){
		errorMessage = errorMessage + "	何らかの原因により、比較演算ユニット入力値の変数型が未設定の状態です。"+System.getProperty("line.separator");
		errorMessage = errorMessage + System.getProperty("line.separator");
		error(errorMessage);
	}

	//演算メソッド（論理値プロセス）＊エラー発生
	private void booleanArrayProcess(){
		// Booleans cannot be ordered, so this branch reports an error instead of setting
		// booleanValue.
		errorMessage = errorMessage + "	bool型に対して、比較演算を実行する事はできません。 ( \""+integerValue+"\" )"+System.getProperty("line.separator");
		errorMessage = errorMessage + System.getProperty("line.separator");
		error(errorMessage);
	}

	//演算メソッド（整数プロセス）
	private void integerArrayProcess(){

		// Assumes true and returns false at the first pair whose left is not smaller; a lone input
		// skips the loop and yields true.
		this.booleanValue = true;
		for(int n=0;n<inputUnit.length-1;n++){
			// Both inputs of the pair receive this unit's index and have setIndexedValue called
			// before being read, so the pair is compared at the same element.
			inputUnit[n].index = this.index;
			inputUnit[n].setIndexedValue();
			inputUnit[n+1].index = this.index;
			inputUnit[n+1].setIndexedValue();
		    // Equality fails here too: inputs 1, 1 give 1 >= 1, so the result is false, where the
		    // <= unit would give true.
		    if(inputUnit[n].getIntegerValue() >= inputUnit[n+1].getIntegerValue()){
		    	this.booleanValue = false;
		    	return;
			}
		}

	}

	//演算メソッド（十進数プロセス）
	private void decimalArrayProcess(){

		this.booleanValue = true;
		for(int p=0;p<inputUnit.length-1;p++){
			inputUnit[p].index = this.index;
			inputUnit[p].setIndexedValue();
			inputUnit[p+1].index = this.index;
			inputUnit[p+1].setIndexedValue();
		    if(inputUnit[p].getDecimalValue() >= inputUnit[p+1].getDecimalValue()){
		    	this.booleanValue = false;
				return;
			}
		}

	}

	//演算メソッド（超整数プロセス）
	private void bigIntegerArrayProcess(){

		this.booleanValue = true;
		for(int q=0;q<inputUnit.length-1;q++){
			inputUnit[q].index = this.index;
			inputUnit[q].setIndexedValue();
			inputUnit[q+1].index = this.index;
			inputUnit[q+1].setIndexedValue();
		    // compareTo of zero or more means left is equal or larger, either of which breaks <.
		    if((inputUnit[q].getBigIntegerValue()).compareTo(inputUnit[q+1].getBigIntegerValue())>=0){
		    	this.booleanValue = false;
				return;
			}
		}

	}

	//演算メソッド（超小数プロセス）
	private void bigDecimalArrayProcess(){

		this.booleanValue = true;
		for(int q=0;q<inputUnit.length-1;q++){
			inputUnit[q].index = this.index;
			inputUnit[q].setIndexedValue();
			inputUnit[q+1].index = this.index;
			inputUnit[q+1].setIndexedValue();
		    if((inputUnit[q].getBigDecimalValue()).compareTo(inputUnit[q+1].getBigDecimalValue())>=0){
		    	this.booleanValue = false;
				return;
			}
		}

	}

	//演算メソッド（文字列プロセス）
	private void stringArrayProcess(){

		this.booleanValue = true;
		for(int r=0;r<inputUnit.length-1;r++){
			inputUnit[r].index = this.index;
			inputUnit[r].setIndexedValue();
			inputUnit[r+1].index = this.index;
			inputUnit[r+1].setIndexedValue();
		    // Only lengths are compared, and equal lengths fail: "ab" then "cd" gives false, "a"
		    // then "bc" gives true.
		    if(inputUnit[r].getStringValue().length()>=inputUnit[r+1].getStringValue().length()){
			    this.booleanValue = false;
			    return;
		   	}
		}

	}


	//演算メソッド（論理値プロセス）＊エラー発生
	private void booleanProcess(){
		errorMessage = errorMessage + "	bool型に対して、比較演算を実行する事はできません。 ( \""+integerValue+"\" )"+System.getProperty("line.separator");
		errorMessage = errorMessage + System.getProperty("line.separator");
		error(errorMessage);
	}

	//演算メソッド（整数プロセス）
	private void integerProcess(){

		// The scalar branches read each input's current value without setting an index.
		this.booleanValue = true;
		for(int s=0;s<inputUnit.length-1;s++){
		    if(inputUnit[s].getIntegerValue() >= inputUnit[s+1].getIntegerValue()){
		    	this.booleanValue = false;
		    	return;
			}
		}

	}

	//演算メソッド（十進数プロセス）
	private void decimalProcess(){

		this.booleanValue = true;
		for(int t=0;t<inputUnit.length-1;t++){
		    if(inputUnit[t].getDecimalValue() >= inputUnit[t+1].getDecimalValue()){
		    	this.booleanValue = false;
				return;
			}
		}

	}

	//演算メソッド（超整数プロセス）
	private void bigIntegerProcess(){

		this.booleanValue = true;
		for(int u=0;u<inputUnit.length-1;u++){
		    if((inputUnit[u].getBigIntegerValue()).compareTo(inputUnit[u+1].getBigIntegerValue())>=0){
		    	this.booleanValue = false;
				return;
			}
		}

	}

	//演算メソッド（超小数プロセス）
	private void bigDecimalProcess(){

		this.booleanValue = true;
		for(int g=0;g<inputUnit.length-1;g++){
		    if((inputUnit[g].getBigDecimalValue()).compareTo(inputUnit[g+1].getBigDecimalValue())>=0){
		    	this.booleanValue = false;
				return;
			}
		}

	}

	//演算メソッド（文字列プロセス）
	private void stringProcess(){

		this.booleanValue = true;
		for(int h=0;h<inputUnit.length-1;h++){
		    if(inputUnit[h].getStringValue().length()>=inputUnit[h+1].getStringValue().length()){
			    this.booleanValue = false;
			    return;
		   	}
		}

	}

	/**
	 * 処理過程に関する数式文字列を取得する。
	 * 演算過程の当該ノードを、入力枝側のノードに展開した数式を返す。
	 * 末端のノードまで、その定義を展開していく。
	 * @return String 処理過程に関する数式文字列。
	 */
	@Override
	public String getFormula(){
		// Delegates with the largest int as the level, requesting the deepest expansion.
		return getFormula(Integer.MAX_VALUE);
	}

	/**
	 * 処理過程に関する所定の階層の数式文字列を取得する。
	 * 演算過程の当該ノードを、入力枝側のノードに指定階層まで展開した数式を返す。
	 * @param level 指定階層。
	 * @return String 処理過程に関する所定の階層の数式文字列。
	 */
	@Override
	public String getFormula(int level){
		// At the requested rank this node stops expanding and shows its own string value.
		if(this.getRank() == level){
			return this.getStringValue();
		}

		String formula = "";
		// One rank above the target, the output is bracketed as "[ a<b = v ]" with v this unit's
		// string value; otherwise the inputs are joined bare, as "a<b<c".
		if(level == this.getRank() + 1){
			formula = "[ ";
		}else {
			formula = "";
		}

		for(int i=0;i<inputUnit.length;i++){
			formula = formula + inputUnit[i].getFormula(level);
			if(i<inputUnit.length-1){
				formula = formula + "<" ;
			}
		}
		if(level == this.getRank() + 1){
			formula = formula + " = " + this.getStringValue() + " ]";
		}else {
			formula = formula + "" ;
		}
		// A single input has no operator to display, so the built text is replaced by this unit's
		// string value.
		if(inputUnit.length == 1 ){
			formula = this.getStringValue();
		}
		return formula;
	}
}
