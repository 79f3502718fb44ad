/*
 * Tests whether the first argument's text compiles, reusing EvalCallUnit's build and cache through
 * createEvalCircuit. Boolean and no-argument string reads return that success flag, as false or
 * true, or as "false" or "true", without processing the circuit; integer, decimal and big-number
 * reads return fixed values.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;

//基本EvalCallと同じなんだけどね
public class EvaluableUnit extends EvalCallUnit{

	/**
	 * The parent's no-argument constructor runs, so every unit and the number format are set up
	 * here; EVAL stays false.
	 */
	public EvaluableUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine,ProcessProgram programInstance){
		this.nodeType=201;//エバルと同じでいいよ
		this.processEngine=processEngine;
		this.inputUnit=inputUnit;
		this.programInstance=programInstance;
		this.valueType=BOOLEAN_SCALAR;//初期値はboolean
		this.arrayType=false;
		this.inputType=INTEGER_SCALAR;
		
		
		returnUnit=new BooleanUnit("",processEngine);
		
		
		returnUnit=new StringArrayUnit(processEngine);
		returnUnit.setLength(new int[]{1});
		
		rootUnit=new StringArrayUnit(processEngine);
		substInputUnit=new ProcessUnit[]{returnUnit,rootUnit};
		substUnit=new SubstitutionUnit(substInputUnit,processEngine);
		
		if(2<=inputUnit.length){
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

	//回路が生成できたかどうかを返す
	public boolean getBooleanValue(){
		// Repeated calls with the same text reuse the cached circuit and only report its error
		// state.
		booleanValue=this.createEvalCircuit(inputUnit[0]);
		return booleanValue;
	}
	
	public String getStringValue(){
		
		//文字列展開の場合、"true" falseを出力
		
		booleanValue=this.createEvalCircuit(inputUnit[0]);
		
		return ""+booleanValue;
	}
	
	/**
	 * Fixed values that do not depend on the text: MIN_VALUE+1, NaN or null.
	 */
	public long getIntegerValue(){return Integer.MIN_VALUE+1;}
	public java.math.BigInteger getBigIntegerValue(){return null;}
	
	public double getDecimalValue(){return Double.NaN;}
	public java.math.BigDecimal getBigDecimalValue(){return null;}
}
