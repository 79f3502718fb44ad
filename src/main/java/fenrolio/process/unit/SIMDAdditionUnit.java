/*
 * Adds the values of any number of input units, either as one scalar or element by element across
 * arrays. The constructor takes its value type from setValueType and copies its shape from the
 * first array-typed input, marking itself as an array. operateArray lets every input run its own
 * array step before this unit refreshes its shape. process then dispatches on the value-type code
 * to one helper per type and mode. Array helpers point each input at this unit's current index
 * before reading, so element i of the result is built from element i of every input, and
 * getFormula renders the sum as text.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

/**
* 加算ユニット
*/

public class SIMDAdditionUnit extends ProcessUnit{
	
	
	/**
	 * Only the first array-typed input supplies dimension, length and capacity; if no input is
	 * array-typed, arrayType keeps its inherited value and these shape fields are not set here.
	 */
	public SIMDAdditionUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine){
		this.processEngine=processEngine;
		this.inputUnit=inputUnit;
		nodeType=201;
		setValueType();
		for(int i=0;i<this.inputUnit.length;i++){
			if(this.inputUnit[i].isArrayType()){
				arrayType=true;
				dimension=this.inputUnit[i].getDimension();
				length=this.inputUnit[i].getLength();
				capacity=this.inputUnit[i].getCapacity();
				break;
			}
		}
	}
	@Override
	public int[] getLength(){
		// Rereads the length from the first array-typed input on each call and caches it in the
		// length field; returns null when no input is array-typed.
		for(int i=0;i<inputUnit.length;i++){
			if(inputUnit[i].isArrayType()){
				length=inputUnit[i].getLength();
				return length;
			}
		}
		return null;
	}
	/**
	 * Rebuilds dimension and capacity from the freshly read length so the three shape fields agree
	 * with each other.
	 */
	public void reloadLength(){
		length=getLength();
		dimension=length.length;
		capacity=1;
		// Capacity here is the product of the per-dimension lengths: lengths {3,4} give capacity
		// 12.
		for(int i=0;i<dimension;i++){
			capacity *= length[i];
		}
	}
	@Override
	public void operateArray(){
		for(int i=0;i<inputUnit.length;i++){
			inputUnit[i].operateArray();
		}
		// Shape is refreshed after the inputs run operateArray, so it reflects the lengths they
		// have after this call.
		if(arrayType){
			reloadLength();
		}
		
	}
	
	@Override
	public void process(){
		// The choice is made first by arrayType and then by value-type code; a code outside the
		// seven listed leaves every result field unchanged.
		if(arrayType){
			if(getValueType()==101){
				integerArrayProcess();
			}else if(getValueType()==100){
				decimalArrayProcess();
			}else if(getValueType()==140){
				complexArrayProcess();
			}else if(getValueType()==104){
				bigIntegerArrayProcess();
			}else if(getValueType()==103){
				bigDecimalArrayProcess();
			}else if(getValueType()==141){
				bigComplexArrayProcess();
			}else if(getValueType()==102){
				stringArrayProcess();
			}
			
		}else{
			if(getValueType()==101){
				integerProcess();
			}else if(getValueType()==100){
				decimalProcess();
			}else if(getValueType()==140){
				complexProcess();
			}else if(getValueType()==104){
				bigIntegerProcess();
			}else if(getValueType()==103){
				bigDecimalProcess();
			}else if(getValueType()==141){
				bigComplexProcess();
			}else if(getValueType()==102){
				stringProcess();
			}
		}
	}
	/**
	 * Each input's index is set to this unit's index before setIndexedValue, so all reads come
	 * from one element position; the first input seeds the total and the rest are added in input
	 * order.
	 */
	private void integerArrayProcess(){
		inputUnit[0].index=index;
		inputUnit[0].setIndexedValue();
		integerValue=inputUnit[0].getIntegerValue();
		for(int i=1;i<inputUnit.length;i++){
			inputUnit[i].index=index;
			inputUnit[i].setIndexedValue();
			integerValue += inputUnit[i].getIntegerValue();
		}
	}
	private void decimalArrayProcess(){
		inputUnit[0].index=index;
		inputUnit[0].setIndexedValue();
		decimalValue=inputUnit[0].getDecimalValue();
		for(int i=1;i<inputUnit.length;i++){
			inputUnit[i].index=index;
			inputUnit[i].setIndexedValue();
			decimalValue += inputUnit[i].getDecimalValue();
		}
	}
	/**
	 * Adds only inputs 0 and 1: real parts at slot 0 and imaginary parts at slot 1 are summed into
	 * the array returned by input 0, which is then stored through setComplexValue. Inputs (1, 2)
	 * and (3, -1) give (4, 1).
	 */
	private void complexArrayProcess(){
		inputUnit[0].index=index;
		inputUnit[0].setIndexedValue();
		inputUnit[1].index=index;
		inputUnit[1].setIndexedValue();
		double[] rhsComplex=inputUnit[1].getComplexValue();
		double[] lhsComplex=inputUnit[0].getComplexValue();
		lhsComplex[0]+=rhsComplex[0];
		lhsComplex[1]+=rhsComplex[1];
		setComplexValue(lhsComplex);
	}
	private void bigIntegerArrayProcess(){
		inputUnit[0].index=index;
		inputUnit[0].setIndexedValue();
		BigInteger bigIntegerValue=inputUnit[0].getBigIntegerValue();
		for(int i=1;i<inputUnit.length;i++){
			inputUnit[i].index=index;
			inputUnit[i].setIndexedValue();
			bigIntegerValue = bigIntegerValue.add(inputUnit[i].getBigIntegerValue());
		}
		this.bigIntegerValue=bigIntegerValue;
	}
	/**
	 * Each addition is rounded with the engine's MathContext, and the final sum is passed through
	 * input 0's getFixedDigitBigDecimal before it is stored.
	 */
	private void bigDecimalArrayProcess(){
		inputUnit[0].index=index;
		inputUnit[0].setIndexedValue();
		BigDecimal bigDecimalValue=inputUnit[0].getBigDecimalValue();
		MathContext mathContext=(MathContext) processEngine.getMathContext();
		for(int i=1;i<inputUnit.length;i++){
			inputUnit[i].index=index;
			inputUnit[i].setIndexedValue();
			bigDecimalValue = bigDecimalValue.add(inputUnit[i].getBigDecimalValue(),mathContext);
		}
		this.bigDecimalValue=inputUnit[0].getFixedDigitBigDecimal(bigDecimalValue);
	}
	/**
	 * Same pairwise scheme as complexArrayProcess, but on BigDecimal parts, with each part's sum
	 * rounded by the engine's MathContext.
	 */
	private void bigComplexArrayProcess(){
		inputUnit[0].index=index;
		inputUnit[0].setIndexedValue();
		inputUnit[1].index=index;
		inputUnit[1].setIndexedValue();
		BigDecimal[] rhsBigComplex=inputUnit[1].getBigComplexValue();
		BigDecimal[] lhsBigComplex=inputUnit[0].getBigComplexValue();
		MathContext mathContext=(MathContext) processEngine.getMathContext();
		lhsBigComplex[0]=lhsBigComplex[0].add(rhsBigComplex[0],mathContext);
		lhsBigComplex[1]=lhsBigComplex[1].add(rhsBigComplex[1],mathContext);
		setBigComplexValue(lhsBigComplex);
	}
	/**
	 * Concatenates input strings in input order; if any input yields null the result is null and
	 * later inputs are neither indexed nor read. Inputs "ab" and "c" give "abc".
	 */
	private void stringArrayProcess(){
		String result="";
		for(int i=0;i<inputUnit.length;i++){
			inputUnit[i].index=index;
			inputUnit[i].setIndexedValue();
			String stringValue = inputUnit[i].getStringValue();
			if(stringValue==null){
				this.stringValue=null;
				return;
			}else{
				result+=stringValue;
			}
		}
		stringValue=result;
	}
	/**
	 * The scalar helpers mirror the array helpers but read each input's current value without
	 * setting an index.
	 */
	private void integerProcess(){
		integerValue=inputUnit[0].getIntegerValue();
		for(int i=1;i<inputUnit.length;i++){
			integerValue += inputUnit[i].getIntegerValue();
		}
	}
	private void decimalProcess(){
		decimalValue=inputUnit[0].getDecimalValue();
		for(int i=1;i<inputUnit.length;i++){
			decimalValue += inputUnit[i].getDecimalValue();
		}
	}
	private void complexProcess(){
		double[] rhsComplex=inputUnit[1].getComplexValue();
		double[] lhsComplex=inputUnit[0].getComplexValue();
		lhsComplex[0]+=rhsComplex[0];
		lhsComplex[1]+=rhsComplex[1];
		setComplexValue(lhsComplex);
	}
	private void bigIntegerProcess(){
		BigInteger bigIntegerValue=inputUnit[0].getBigIntegerValue();
		for(int i=1;i<inputUnit.length;i++){
			bigIntegerValue = bigIntegerValue.add(inputUnit[i].getBigIntegerValue());
		}
		this.bigIntegerValue=bigIntegerValue;
	}
	private void bigDecimalProcess(){
		BigDecimal bigDecimalValue=inputUnit[0].getBigDecimalValue();
		MathContext mathContext=(MathContext)processEngine.getMathContext();
		for(int i=1;i<inputUnit.length;i++){
			bigDecimalValue = bigDecimalValue.add(inputUnit[i].getBigDecimalValue(),mathContext);
		}
		this.bigDecimalValue=inputUnit[0].getFixedDigitBigDecimal(bigDecimalValue);
	}
	private void bigComplexProcess(){
		BigDecimal[] rhsBigComplex=inputUnit[1].getBigComplexValue();
		BigDecimal[] lhsBigComplex=inputUnit[0].getBigComplexValue();
		MathContext mathContext=(MathContext) processEngine.getMathContext();
		lhsBigComplex[0]=lhsBigComplex[0].add(rhsBigComplex[0],mathContext);
		lhsBigComplex[1]=lhsBigComplex[1].add(rhsBigComplex[1],mathContext);
		setBigComplexValue(lhsBigComplex);
	}
	/**
	 * Same null rule as stringArrayProcess: a single null input makes the whole result null.
	 */
	private void stringProcess(){
		String result="";
		for(int i=0;i<inputUnit.length;i++){
			String stringValue = inputUnit[i].getStringValue();
			if(stringValue==null){
				this.stringValue=null;
				return;
			}else{
				result+=stringValue;
			}
		}
		this.stringValue=result;
	}
	
	@Override
	public String getFormula(){
		return getFormula(Integer.MAX_VALUE);
	}
	/**
	 * At this unit's own rank only its value is returned. At rank+1 the inputs' formulas, joined
	 * by "+", are wrapped in brackets with " = " and the value, so inputs a and b give "[ a+b =
	 * value ]". Deeper levels return just the joined formulas.
	 */
	@Override
	public String getFormula(int level){
		if(getRank()==level){
			if(isArrayType()){
				return getArrayLine(this);
			}else{
				return getStringValue();
			}
		}
		String formula="";
		if(level==getRank()+1){
			formula+="[ ";
		}
		for(int j=0;j<inputUnit.length;j++){
			formula+=inputUnit[j].getFormula(level);
			if(j<inputUnit.length-1){
				formula+="+";
			}
		}
		
	
		if(level==getRank()+1){
			if(isArrayType()){
				formula+=" = "+getArrayLine(this)+" ]";
			}else{
				formula+=" = "+getStringValue()+" ]";
			}
		}else{
			formula+="";
		}
		// A single-input sum is replaced by its value string, discarding the text built above.
		if(inputUnit.length==1){
			formula=getStringValue();
		}
		return formula;
	}
}
