/*
 * Evaluates a program text passed as the first argument by compiling it into a separate
 * ProcessCircuit and reading that circuit's root unit. createEvalCircuit is the one build path;
 * process, operateArray and every getter call it unless the first argument is a StringUnit whose
 * stringValue is the very object cached in lastEvalProgram. Scalar returns read rootUnit directly.
 * Array returns go through process or operateArray, where substUnit copies rootUnit into
 * returnUnit, and are then read from returnUnit by index. setEvalReturnType fixes valueType and
 * arrayType, which choose the getter branches, and a failed build makes scalar getters return
 * null, false or zero values.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.kernel.ScopeCallKernel;

//eval(string,...)を呼び出した時の動作を決めるクラスです.
//このユニットは、評価対象の文字列が変わるたびに回路を生成するため効率がよくありません
//計算ループの中では使用しないようにしてください.

//戻り値は配列、逆に引数は単一要素です.
//すべての型の要素配列を戻り値として指定可能

public class EvalCallUnit extends ProcessUnit{

	/**
	 * Return-type codes understood by setEvalReturnType; STRING_VECTOR is the only one that makes
	 * the result an array.
	 */
	public static int DECIMAL_SCALAR=101;
	public static int INTEGER_SCALAR=102;
	public static int BIGDECIMAL_SCALAR=103;
	public static int BIGINTEGER_SCALAR=104;
	public static int BOOLEAN_SCALAR=105;
	public static int STRING_SCALAR=106;
	
	public static int COMPLEX_SCALAR=107;
	public static int BIGCOMPLEX_SCALAR=108;
	
	public static int STRING_VECTOR =201;
	
	/**
	 * Only the field changes here; valueType and arrayType follow it only when setEvalReturnType
	 * is called.
	 */
	public int evalReturnType=STRING_VECTOR;
	
	
	/**
	 * Set by the latest build in createEvalCircuit; the scalar getters and the string getters
	 * check it to return defaults instead of reading rootUnit.
	 */
	boolean error=false;
	boolean EVAL=false;
	
	/**
	 * Text of the last successful build, or null after a failed one, so the next call rebuilds;
	 * compared both by reference and with equals.
	 */
	String lastEvalProgram=null;
	boolean lastEvalError=false;
	
	ProcessProgram programInstance;
	ProcessCircuit evalCircuit;
	ScopeCallKernel evalKernel;//evalCircuitのkernel
	/**
	 * Units added as variables to every newly built circuit before it is compiled, so the
	 * evaluated text can refer to them; they must be set before the build they should take part
	 * in.
	 */
	public ProcessUnit[] evalLocalVariable;
	/**
	 * Assigns substInputUnit[1] (the circuit root) into substInputUnit[0] (returnUnit); slot 1 is
	 * swapped after each successful build.
	 */
	SubstitutionUnit substUnit;

	
	ProcessUnit[] substInputUnit;
	ProcessUnit returnUnit;
	ProcessUnit rootUnit;
	
	
	//0:default 1:FLOAT 2:実数モード
	public static int FORMAT_DEFAULT=0;
	/**
	 * Chooses the compile variant and whether integers become floats in createEvalCircuit.
	 */
	public static int FORMAT_FLOAT=1;
	public static int FORMAT_VARFLOAT=2;
	
	public int numberTypeFormat=FORMAT_DEFAULT;
	
	
	/**
	 * Leaves every unit null; the subclass constructor below fills them itself.
	 */
	public EvalCallUnit(){
		
	}

	/**
	 * Starts as a one-element string array; rootUnit is a placeholder until the first successful
	 * build replaces it.
	 */
	public EvalCallUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine,ProcessProgram programInstance){
		EVAL=true;

		this.nodeType=201;
		this.processEngine=processEngine;
		this.inputUnit=inputUnit;
		this.programInstance=programInstance;
		this.valueType=102;//初期値はstring
		this.arrayType=true;//string
		if(this.arrayType){this.length=new int[]{1};}
		this.inputType=102;
		
		returnUnit=new StringArrayUnit(processEngine);
		returnUnit.setLength(new int[]{1});
		
		rootUnit=new StringArrayUnit(processEngine);
		substInputUnit=new ProcessUnit[]{returnUnit,rootUnit};
		substUnit=new SubstitutionUnit(substInputUnit,processEngine);
		
		//二つ目の引数の型で数値の扱いを決める
		if(2<=inputUnit.length){
			// With two or more arguments, a second argument of value type 100 selects
			// createCircuit_BINARY64 and 103 selects createCircuit_VARIABLE; any other type keeps
			// the default compile.
			if(inputUnit[1].getValueType()==100){
				this.numberTypeFormat=FORMAT_FLOAT;
			}
			if(inputUnit[1].getValueType()==103){
				this.numberTypeFormat=FORMAT_VARFLOAT;
			}
		}else{
			this.numberTypeFormat=FORMAT_DEFAULT;
		}
		
	}	
	
	
	
	/**
	 * An unknown code leaves valueType and arrayType as they were; only STRING_VECTOR resets
	 * length, and STRING_SCALAR shares valueType 102 with it but is not an array.
	 */
	public void setEvalReturnType(int i){
		this.evalReturnType=i;
		//戻り値の指定に合わせて型を変える
		if(this.evalReturnType==STRING_VECTOR){
			this.valueType=102;
			this.arrayType=true;//string
			this.length=new int[]{1};
		}else if(this.evalReturnType==INTEGER_SCALAR){
			this.valueType=101;
			this.arrayType=false;//int
		}else if(this.evalReturnType==DECIMAL_SCALAR){
			this.valueType=100;
			this.arrayType=false;//decimal
		}else if(this.evalReturnType==COMPLEX_SCALAR){
			this.valueType=140;
			this.arrayType=false;//complex
		}else if(this.evalReturnType==BIGINTEGER_SCALAR){
			this.valueType=104;
			this.arrayType=false;//bigint
		}else if(this.evalReturnType==BIGDECIMAL_SCALAR){
			this.valueType=103;
			this.arrayType=false;//bigDecimal
		}else if(this.evalReturnType==BIGCOMPLEX_SCALAR){
			this.valueType=141;
			this.arrayType=false;//bigComplex
		}else if(this.evalReturnType==BOOLEAN_SCALAR){
			this.valueType=105;
			this.arrayType=false;//boolean
		}else if(this.evalReturnType==STRING_SCALAR){
			this.valueType=102;
			this.arrayType=false;//string
		}
	}
	
	/**
	 * Counts one for eval, one per argument slot, plus each non-null argument's own count; two
	 * arguments counting 0 and 3 give 1+2+0+3=6, which is also cached in operator.
	 */
	public long countOperator(){
		long total=0;
		total+=1;//eval
		if(inputUnit!=null){
			total+=inputUnit.length;//引数の数
			for(int i=0;i<inputUnit.length;i++){
				if(inputUnit[i]!=null){
					total+=inputUnit[i].countOperator();
				}
			}	
		}
		operator=total;
		return total;
	}
	
	public boolean createEvalCircuit(ProcessUnit unit){
		// Two cache checks come first, identity of a constant StringUnit's text and then equal
		// text; either returns the current circuit's error state without rebuilding.
		String num=unit.getStringValue();
		// The unstripped text is kept as the cache key so it matches what the caller passes on the
		// next call.
		String original=num;
		
		//既存のプログラムが定数ならもう作らない
		if(unit instanceof StringUnit && lastEvalProgram==(unit.stringValue)){
			//エラーの場合はステートメントがfalseでリターン
			if(this.evalCircuit.error){
				return false;
			}
			return true;
		}
		//既存のプログラムと同じ内容ならもう作らない
		if(lastEvalProgram!=null && num.equals(lastEvalProgram)){
			// Storing the unit's own string object lets later calls with that object take the
			// cheaper identity check here and in the getters.
			lastEvalProgram=unit.stringValue;//同じなので

			//エラーの場合はステートメントがfalseでリターン
			if(this.evalCircuit.error){
				return false;
			}
			return true;
		}
		//改行を取り除く
		num=num.replaceAll("\\r\\n","");
		// Literal line breaks are removed so multi-line text compiles as one line; the escaped
		// sequences written as backslash-n are expanded later.
		num=num.replaceAll("\\n\\r","");
		num=num.replaceAll("\\r","");
		num=num.replaceAll("\\n","");
		num=num.replaceAll(System.getProperty("line.separator"),"");

		//全くの別回路を生成する
		if(evalCircuit!=null){
			// Releases the old circuit before building a new one, so a unit holds one circuit at a
			// time.
			evalCircuit.nullResource();
			evalCircuit=null;
		}
		
		this.evalCircuit=new ProcessCircuit(num,Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MAX_VALUE,processEngine);
		//createCircuitの前にまずはセキュリティ属性をつける
		evalCircuit.setRuntimeCompileSecurity(true);
		//独自拡張用にprogramを継承
		evalCircuit.setProgram(programInstance);
		
		//ここで動的ローカル変数を回路内に定義
		if(evalLocalVariable!=null){
			// Added on every rebuild, before compiling, so names in the text resolve to these
			// units.
			for(int i=0;i<evalLocalVariable.length;i++){
				this.evalCircuit.addVariable(evalLocalVariable[i]);
			}
		}
		
		//eval内限定でエスケープを展開する
		num=replace(num,"\\\\","SYSTEM_PROCESS_DECODE_DUALESCAPE");
		num=replace(num,"\\\"","SYSTEM_PROCESS_DECODE_DOUBLEQUATESCAPE");
		num=replace(num,"\\'","SYSTEM_PROCESS_DECODE_SINGLEQUATESCAPE");

		
		// Two-character pairs are replaced before single \r and \n, so \r\n yields one line
		// separator rather than two; \t becomes a tab.
		num=replace(num,"\\r\\n",System.getProperty("line.separator") );
		num=replace(num,"\\n\\r",System.getProperty("line.separator") );
		num=replace(num,"\\r",System.getProperty("line.separator") );
		num=replace(num,"\\n",System.getProperty("line.separator") );
		num=replace(num,"\\t","\t");
		
		// An escaped single quote is restored bare, an escaped double quote keeps its backslash,
		// and a doubled backslash becomes one.
		num=replace(num,"SYSTEM_PROCESS_DECODE_SINGLEQUATESCAPE","'");
		num=replace(num,"SYSTEM_PROCESS_DECODE_DOUBLEQUATESCAPE","\\\"");
		num=replace(num,"SYSTEM_PROCESS_DECODE_DUALESCAPE","\\");
		
		// Both flags are cleared before compiling so a failure from an earlier text is not
		// reported for this one.
		error=false;
		evalCircuit.error=false;
		evalCircuit.setProgram(programInstance);
		// Dispatch on numberTypeFormat; both float modes also turn on integer-to-float conversion.
		if(numberTypeFormat==FORMAT_DEFAULT){
			evalCircuit.setIntegerToFloat(false);			
			evalCircuit.createCircuit(num);
		}else if(numberTypeFormat==FORMAT_FLOAT){
			evalCircuit.setIntegerToFloat(true);			
			evalCircuit.createCircuit_BINARY64(num);
		}else if(numberTypeFormat==FORMAT_VARFLOAT){
			evalCircuit.setIntegerToFloat(true);			
			evalCircuit.createCircuit_VARIABLE(num);
		}
		evalCircuit.setProgram(programInstance);
		// The engine-wide flag is cleared after compiling; the failure stays recorded only in this
		// unit's error and the circuit's own flag.
		processEngine.error=false;
		
		//系全体でのエラー度検出
		if(evalCircuit.error){
			// Clearing the cache forces the next call to rebuild, and the returned string becomes
			// null.
			lastEvalProgram=null;
			returnUnit.setStringValue(null);
			
			error=true;
		}else{
			lastEvalProgram=original;//エラーでなかったプログラムだけを保存する
			// The new root is also placed in the substitution inputs so substUnit copies from this
			// circuit instead of the previous one.
			rootUnit=evalCircuit.getRootProcessUnit();//生成直後に回路のルートユニットを取得する
			substInputUnit[1]=rootUnit;//返却用代入ユニット設定
			
		}
				
		evalCircuit.setProgram(programInstance);
		

		
		// Result mirrors the circuit's error flag; callers such as EvaluableUnit use it as a
		// success test.
		if(evalCircuit.error){
			//通知だけ
			return false;
		}else{
			//通知だけ
			return true;
		}
	}
	
	
	/**
	 * Once operateArray has set operateArrayCalled, process does nothing, so the array getters
	 * read returnUnit as operateArray left it.
	 */
	public void process(){
		if(operateArrayCalled){return;}
		if((inputUnit[0] instanceof StringUnit) &&  lastEvalProgram==(inputUnit[0].stringValue)){
		}
		else{
			//!!!!回路作るぞ
			createEvalCircuit(inputUnit[0]);
		}
		
		// After a failed first build rootUnit is still the placeholder StringArrayUnit; after a
		// later failure it is the previous successful root.
		rootUnit.process();
	}
	
	/**
	 * returnUnit's index is kept in step so indexed reads pick the same element as this unit.
	 */
	public void setindex(int i){
		this.index=i;
		returnUnit.index=i;
		
		
	}
	
	//外部indexedに自身の返却値を提供
	public void setIndexedValue(){
		// Delegates to returnUnit, which holds the copied result, after aligning its index.
		returnUnit.index=this.index;
		returnUnit.setIndexedValue();
	}

	public boolean operateArrayCalled=false;
	/**
	 * On failure the result shrinks to one null string; on success substUnit copies the root and
	 * this unit's length follows it, for example an array root of length {5} gives {5} and a
	 * scalar root gives length 1.
	 */
	public void operateArray(){
		
		//戻り値の型が定まっている前提	
		if((inputUnit[0] instanceof StringUnit) &&  lastEvalProgram==(inputUnit[0].stringValue)){
		}else{
			//!!!!回路作るぞ
			createEvalCircuit(inputUnit[0]);
		}

		if(error){
			this.setLength(new int[]{1});
			returnUnit.setLength(new int[]{1});
			returnUnit.setIndex(new int[]{0} );
			returnUnit.setStringValue(null);
		}else{
			
			substUnit.process();
			//代入元の配列の要素数に合わせる
			if(rootUnit.arrayType){
				this.setLength(rootUnit.length);
			}else{
				if(this.dimension==1){
					// With one dimension the existing length array is edited in place rather than
					// replaced.
					this.length[0]=1;
							}else{
					this.setLength(new int[]{1});
				}
			}
		}
		
		operateArrayCalled=true;
		

	}

	/**
	 * Array path: runs process and reads returnUnit at this unit's current index.
	 */
	public String getStringValue(){
		if(this.arrayType){
			this.process();
			
			if(error){
				stringValue=null;
				return null;
			}
			
			returnUnit.index=index;
			return returnUnit.getStringValue();
		}
		
		// Scalar path rebuilds unless the input is the identical cached constant string; a
		// build error returns null before any typed branch below.
		if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
			createEvalCircuit(inputUnit[0]);
		}
		
		if(error){
			stringValue=null;
			return null;
		}
		
		// Numeric and boolean value types are turned into text by concatenation, for example
		// valueType 101 with an integer result of 42 gives "42"; any other value type falls
		// through to the root's own string value.
		if(this.valueType==101){
			stringValue=rootUnit.getIntegerValue()+"";
			return stringValue;
		}
		if(this.valueType==100){
			stringValue=rootUnit.getDecimalValue()+"";
			return stringValue;
		}
		if(this.valueType==105){
			stringValue=rootUnit.getBooleanValue()+"";
			return stringValue;
		}

		if(this.valueType==104){
			stringValue=rootUnit.getBigIntegerValue()+"";
			return stringValue;
		}
		if(this.valueType==103){
			stringValue=rootUnit.getBigDecimalValue()+"";
			return stringValue;
		}


		
		
		if(error){
			stringValue=null;
			return null;
		}
		
		stringValue=rootUnit.getStringValue();
		
		
		return stringValue;
	}

	
	/**
	 * Array path reads returnUnit without checking error; scalar path rebuilds only when the
	 * identity check misses and returns false after a failed build.
	 */
	public boolean getBooleanValue(){
		
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので.
			this.process();
			
			
			returnUnit.index=index;
			booleanValue=returnUnit.getBooleanValue();
			return booleanValue;
		}else{

			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return false;
			}
			booleanValue=rootUnit.getBooleanValue();
			return booleanValue;
			
		}
	}
	
	/**
	 * Same pattern as getBooleanValue, returning 0 after a failed scalar build.
	 */
	public long getIntegerValue(){
		
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので.
			this.process();
			returnUnit.index=index;
			
			integerValue=returnUnit.getIntegerValue();
			return integerValue;
		}else{

			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return 0;
			}
			integerValue=rootUnit.getIntegerValue();
			return integerValue;
		}
	}
	
	public java.math.BigInteger getBigIntegerValue(){
		
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので.
			this.process();
			returnUnit.index=index;
			
			bigIntegerValue=returnUnit.getBigIntegerValue();
			return bigIntegerValue;
		}else{

			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return java.math.BigInteger.ZERO;
			}
			
			bigIntegerValue=rootUnit.getBigIntegerValue();
			return bigIntegerValue;
		}
	}
	
	public double getDecimalValue(){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので.
			this.process();
			returnUnit.index=index;
			
			decimalValue=returnUnit.getDecimalValue();
			return decimalValue;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return 0;
			}
			
			
			decimalValue=rootUnit.getDecimalValue();
			return decimalValue;
		}
	}
	/**
	 * The pair is also stored with setComplexValue; a failed scalar build returns a new {0,0}
	 * array.
	 */
	public double[] getComplexValue(){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので.
			this.process();
			returnUnit.index=index;
			
			double[] re=returnUnit.getComplexValue();
			setComplexValue(re);
			return re;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return new double[2];
			}
			
			
			double[] re=rootUnit.getComplexValue();
			setComplexValue(re);
			return re;
		}
	}
	/**
	 * Like getComplexValue but with BigDecimal parts, and {ZERO,ZERO} after a failed build.
	 */
	public BigDecimal[] getBigComplexValue(){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので.
			this.process();
			returnUnit.index=index;
			
			BigDecimal[] re=returnUnit.getBigComplexValue();
			setBigComplexValue(re);
			return re;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return new BigDecimal[]{BigDecimal.ZERO,BigDecimal.ZERO};
			}
			
			
			BigDecimal[] re=rootUnit.getBigComplexValue();
			setBigComplexValue(re);
			return re;
		}
	}
	
	public java.math.BigDecimal getBigDecimalValue(){
		
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので.
			this.process();
			returnUnit.index=index;
			
			bigDecimalValue=returnUnit.getBigDecimalValue();
			return bigDecimalValue;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return BigDecimal.ZERO;
			}
			
			
			bigDecimalValue=rootUnit.getBigDecimalValue();
			return bigDecimalValue;
		}
	}
	
	/**
	 * Indexed variants read element i of returnUnit directly, ignoring this.index; the scalar path
	 * ignores i and reads the root.
	 */
	public boolean getBooleanValue(int i){
	
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			booleanValue=returnUnit.getBooleanValue(i);
			return booleanValue;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return false;
			}
			booleanValue=rootUnit.getBooleanValue();
			return booleanValue;
			
		}
	}
	
	public long getIntegerValue(int i){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			integerValue=returnUnit.getIntegerValue(i);
			return integerValue;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return 0;
			}
			integerValue=rootUnit.getIntegerValue();
			return integerValue;
		}
	}
	
	public java.math.BigInteger getBigIntegerValue(int i){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			bigIntegerValue=returnUnit.getBigIntegerValue(i);
			return bigIntegerValue;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return java.math.BigInteger.ZERO;
			}
			
			bigIntegerValue=rootUnit.getBigIntegerValue();
			return bigIntegerValue;
		}
	}

	public double getDecimalValue(int i){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			decimalValue=returnUnit.getDecimalValue(i);
			return decimalValue;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return 0;
			}
			
			decimalValue=rootUnit.getDecimalValue();
			return decimalValue;
		}
	}
	public double[] getComplexValue(int i){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			double[] re=returnUnit.getComplexValue(i);
			setComplexValue(re);
			return re;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return new double[2];
			}
			
			double[] re=rootUnit.getComplexValue();
			setComplexValue(re);
			return re;
		}
	}
	public BigDecimal[] getBigComplexValue(int i){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			BigDecimal[] re=returnUnit.getBigComplexValue(i);
			setBigComplexValue(re);
			return re;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return new BigDecimal[]{BigDecimal.ZERO,BigDecimal.ZERO};
			}
			
			BigDecimal[] re=rootUnit.getBigComplexValue();
			setBigComplexValue(re);
			return re;
		}
	}
	
	
	public java.math.BigDecimal getBigDecimalValue(int i){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			bigDecimalValue=returnUnit.getBigDecimalValue(i);
			return bigDecimalValue;
		}else{
			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			if(error){
				return BigDecimal.ZERO;
			}
			
			bigDecimalValue=rootUnit.getBigDecimalValue();
			return bigDecimalValue;
		}
	}
	
	/**
	 * Array path checks error before reading element i; the scalar path converts by value type
	 * like getStringValue().
	 */
	public String getStringValue(int i){
		if(this.arrayType){
			//戻り値で配列要素数指定により、処理を回観しない場合があるので
			this.process();
			
			if(error){
				stringValue=null;
				return null;
			}
			
			stringValue=returnUnit.getStringValue(i);
			return stringValue;
		}else{

			if(!(inputUnit[0] instanceof StringUnit) || !(lastEvalProgram==(inputUnit[0].stringValue))){
				createEvalCircuit(inputUnit[0]);
			}
			
			if(this.valueType==101){
					stringValue=rootUnit.getIntegerValue()+"";
					return stringValue;
			}
			if(this.valueType==100){
					stringValue=rootUnit.getDecimalValue()+"";
				return stringValue;
			}
			if(this.valueType==105){
					stringValue=rootUnit.getBooleanValue()+"";
				return stringValue;
			}
			
			if(this.valueType==104){
					stringValue=rootUnit.getBigIntegerValue()+"";
					return stringValue;
			}
			if(this.valueType==103){
					stringValue=rootUnit.getBigDecimalValue()+"";
				return stringValue;
			}
			
			
			
			
			if(error){
				stringValue=null;
				return null;
			}
			
			stringValue=rootUnit.getStringValue();
			return stringValue;
			
			

		}

	}
	
	/**
	 * Literal, non-regex replacement built on splitString: replace("x--y--z","--","+") splits into
	 * x, y, z and joins them as "x+y+z"; text without str2 comes back unchanged.
	 */
	public String replace(String str1,String str2,String str3){
		String e="";

		String[] a=splitString(str1,str2);
		
		
		
		for(int i=0;i<a.length-1;i++){
			e=e+a[i]+str3;
			
		}
		e=e+a[a.length-1];
		
		
		return e;
		
	}
	
	/**
	 * Counts the delimiter occurrences first, then cuts the match+1 pieces between them; "a----b"
	 * with "--" finds matches at 1 and 3, so the pieces are "a", "" and "b".
	 */
	public String[] splitString(String num,String code){
		
		if(num.indexOf(code)<0){
			return new String[]{num};
		}
		
		
		//区切り文字の出現回数を数える
		int match=0;
		int i=num.indexOf(code);
		if(0<=i){match+=1;}
		while(true){
			i=num.indexOf(code,i+code.length());
			if(i<=0){
				break;
			}
			match+=1;
		}

		int p=0;
		int before=0;
		int pre=0;
		
		String[] i2=new String[match+1];
		before=0;
		p=0;
		i=num.indexOf(code);
		i2[0]=num.substring(0,i);
		pre=i;
		for(int j=1;j<match;j++){
			i=num.indexOf(code,i+code.length());
			i2[j]=num.substring(pre+code.length(),i);
			pre=i;
		}
		p=num.indexOf(code,i+code.length());
		i2[match]=num.substring(pre+code.length(),num.length());
		
		
				
		
		return i2;

	}
	
	/**
	 * At this unit's own rank shows the evaluated value; one rank deeper shows [ eval("text") =
	 * value ]; deeper still shows eval("text"), printing only the first argument.
	 */
	public String getFormula(int rank){
	    String stringFunction="eval";
	    if(stringFunction.startsWith("SYSTEM_PROCESS_FPU_")){
    		//内部関数名を呼び出す.
    		stringFunction=stringFunction.replaceAll("SYSTEM_PROCESS_FPU_","");
    	}

		//ランクが自分の時は値を表示.
	    if(this.getRank()==rank){
	    	return getStringValue();
	    }else{

			String formula=stringFunction+"(";
			if(rank==this.getRank()+1){
				formula="[ "+formula;
			}
			for(int i=0;i<this.inputUnit.length && i<1;i++){
				// The program text is printed once.
				formula+="\""+inputUnit[0].getStringValue()+"\"";
			}
			if(rank==this.getRank()+1){
				formula+=") = "+this.getStringValue()+" ]";
			}else{
				formula+=")";
			}
			return formula;
		}
		
		
	}
}
