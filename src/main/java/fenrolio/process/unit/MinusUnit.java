/*
 * Wraps a single operand unit and hands back its negation in every numeric form, either as one
 * value or as one element picked by index. The constructor copies the operand's value type and,
 * for an array operand, its shape. operateArray and reloadLength keep that shape current. process
 * only advances the operand, because each getter negates whatever the operand returns at the
 * moment it is read. String, struct and boolean requests report an error instead, and getFormula
 * renders the expression with a leading minus.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessEngine;

public class MinusUnit extends ProcessUnit {

	public MinusUnit(ProcessUnit unit, ProcessEngine pe){
		processEngine = pe;
		inputUnit = new ProcessUnit[1];
		inputUnit[0] = unit;
		nodeType = 201;
		// The value type mirrors the operand's, so getStringValue below takes the same formatting
		// branch the operand's own value would need.
		this.setValueType(inputUnit[0].getValueType());

		arrayType = false;
		// Dimension, length and capacity are copied only for an array operand; for a scalar
		// operand those fields keep whatever value they already hold.
		if(inputUnit[0].isArrayType()){
			arrayType = true;

			dimension = inputUnit[0].getDimension();
			length = inputUnit[0].getLength();
			capacity = inputUnit[0].getCapacity();
		}

	}

	public void setIndexedValue(){
		// This unit stores no elements, so the index is pushed down and the operand selects the
		// element that the no-argument getters then negate.
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
	}

	public void setLength(int[] len){
		// Only the operand is resized; this unit's own length field catches up on the next
		// getLength or reloadLength call.
		inputUnit[0].setLength(len);
	}

	public int[] getLength(){
		// Re-read from the operand on every call so a resize underneath is picked up; a scalar
		// operand yields null.
		if(inputUnit[0].isArrayType() == true){
			length = inputUnit[0].getLength();
			return length;
		}
		else {
			return null;
		}

	}

	/**
	 * Call this only while arrayType is set, because getLength returns null for a non-array
	 * operand and length.length would then throw. Capacity is the product of the lengths: {3,4}
	 * gives 12.
	 */
	public void reloadLength(){
		length = this.getLength();
		dimension = length.length;
		capacity  = 1;
		for(int i = 0 ; i < dimension ; i++){
			capacity = capacity * length[i];
		}
	}

	/**
	 * Refresh this unit's shape from the operand after the operand operates, so the values stored
	 * here follow any length change underneath.
	 */
	public void operateArray(){
		inputUnit[0].operateArray();
		if(arrayType == true){
			this.reloadLength();
		}
	}

	public void process() {

		// Negation is applied lazily in each getter, so the only work here is bringing the operand
		// up to date.
		inputUnit[0].process();

	}


	public long getIntegerValue()  {
		// Plain long negation wraps on overflow: negating Long.MIN_VALUE gives Long.MIN_VALUE
		// again.
		return -inputUnit[0].getIntegerValue();
	}


	public double getDecimalValue()  {
		return -inputUnit[0].getDecimalValue();
	}


	public double[] getComplexValue()  {
			double[] cv1;
			cv1 = inputUnit[0].getComplexValue();
			// Both parts are flipped in the array the operand returned, so (3.0,-2.0) comes back
			// as (-3.0,2.0).
			cv1[0] = -cv1[0];
			cv1[1] = -cv1[1];
			return cv1;
	}


	public BigInteger getBigIntegerValue()  {
		return inputUnit[0].getBigIntegerValue().negate();

	}


	public BigDecimal getBigDecimalValue()  {
		return inputUnit[0].getBigDecimalValue().negate();

	}


	public BigDecimal[] getBigComplexValue()  {
			BigDecimal[] cv1;
			cv1 = inputUnit[0].getBigComplexValue();
			cv1[0] = cv1[0].negate();
			cv1[1] = cv1[1].negate();
			return cv1;

	}


	public String getStringValue() {

		// Dispatches on the copied value type to the matching negating getter; complex forms print
		// as "(re,im)", so an operand of (1.5,2.0) prints "(-1.5,-2.0)".
		if(this.getValueType() == 101){
			return Long.toString(this.getIntegerValue());
		}
		else if(this.getValueType() == 100){
			return Double.toString(this.getDecimalValue());
		}
		else if(this.getValueType() == 140){
			double[] data = this.getComplexValue();
			return "(" + data[0] + "," + data[1] + ")";
		}
		else if(this.getValueType() == 104){
			return this.getBigIntegerValue().toString();
		}
		else if(this.getValueType() == 103){
			return this.getBigDecimalValue().toString();
		}
		else if(this.getValueType() == 141){
			BigDecimal[] data = this.getBigComplexValue();
			return "(" + data[0].toString() + "," + data[1].toString() + ")" ;
		}
		else if ( this.getValueType() == 102){
			// Types 102 and 200 have no negation and are reported through error; any type not
			// matched here ends at the null return.
			error("負の文字列は扱えません。");
		}
		else if ( this.getValueType() == 200){
			error("負の構造体は扱えません。");
		}
		return null;

	}

	public boolean getBooleanValue() {
		// Unary minus on a boolean is reported through error, and false is returned as a
		// placeholder.
		error("bool型に演算子「-」は適用できません。");
		return false;
	}


	public synchronized long getIntegerValue(int index)  {
        return -inputUnit[0].getIntegerValue(index);
	}


	public synchronized double getDecimalValue(int index)  {
        return -inputUnit[0].getDecimalValue(index);
	}


	public synchronized double[] getComplexValue(int index)  {
        double[] cv1;

        cv1 = inputUnit[0].getComplexValue(index);

        cv1[0] = -cv1[0];
        cv1[1] = -cv1[1];

        return cv1;
	}


	public BigInteger getBigIntegerValue(int index)  {
        return inputUnit[0].getBigIntegerValue(index).negate();

	}


	public BigDecimal getBigDecimalValue(int index)  {
        return inputUnit[0].getBigDecimalValue(index).negate();
	}


	public BigDecimal[] getBigComplexValue(int index)  {
        BigDecimal[] cv1;

        cv1 = inputUnit[0].getBigComplexValue(index);

        cv1[0] = cv1[0].negate();
        cv1[1] = cv1[1].negate();

        return cv1;
	}


	public String getStringValue(int index) {

    	if(this.getValueType() == 101){
    		// Same branches as getStringValue(), but each getter is given the element index
    		// directly instead of relying on setIndexedValue.
    		return Long.toString(this.getIntegerValue(index));
    	}
    	else if(this.getValueType() == 100){
    		return Double.toString(this.getDecimalValue(index));
    	}
    	else if(this.getValueType() == 140){
    		double[] data = this.getComplexValue(index);
    		return "(" + data[0] + "," + data[1] + ")";
    	}
    	else if(this.getValueType() == 104){
    		return this.getBigIntegerValue(index).toString();
    	}
    	else if(this.getValueType() == 103){
    		return this.getBigDecimalValue(index).toString();
    	}
    	else if(this.getValueType() == 141){
    		BigDecimal[] data = this.getBigComplexValue(index);
    		return "(" + data[0].toString() + "," + data[1].toString() + ")" ;
    	}
		else if ( this.getValueType() == 102){
			error("負の文字列は扱えません。");
		}
		else if ( this.getValueType() == 200){
			error("負の構造体は扱えません。");
		}
		return null;
	}

	public boolean getBooleanValue(int index) {
		error("bool型に演算子「-」は適用できません。");
  	  return false;
	}


	public String getFormula() {
		// Integer.MAX_VALUE normally matches neither rank test, so the default rendering takes the
		// "-" plus operand formula branch.
		return getFormula(Integer.MAX_VALUE);
	}

	public String getFormula(int index){

		// Three cases: at this rank, just the value; one rank below, the value in "[ ]"; otherwise
		// "-" followed by the operand's formula at the same index, so an operand rendering "x"
		// gives "-x".
		if(this.getRank() == index){
			return this.getStringValue();

		}
		else{

			String formula = "";

			if(index == this.getRank() + 1){
				String str1;
				str1 = formula + "[ ";
				str1 = str1 + this.getStringValue();
				formula = str1 + " ]";
			}
			else {
				formula = formula + "-";
				formula = formula + inputUnit[0].getFormula(index);
			}
			return formula;
		}
	}

}
