/*
 * Computes the logical AND of its input units, either on plain booleans or element by element when
 * any input is an array, and renders the expression as a formula string. The constructor takes
 * array shape from the first array-typed input. operateArray lets the inputs refresh first and
 * then re-derives length and capacity. process picks the indexed or plain path from arrayType. On
 * the indexed path the caller sets index before process, and that index is pushed to each input.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class AndUnit extends ProcessUnit{
	
	public AndUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine){
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		this.nodeType = 201;
		this.setValueType(105);
		this.arrayType = false;
		// Only the first array-typed input decides dimension, length and capacity; if none is an
		// array, the unit stays scalar and those fields keep their defaults.
		for(int i=0; i < this.inputUnit.length; i++){
			if(this.inputUnit[i].isArrayType()){
				this.arrayType = true;
				this.dimension = this.inputUnit[i].getDimension();
				this.length = this.inputUnit[i].getLength();
				this.capacity = this.inputUnit[i].getCapacity();
				break;
			}
		}
	}
	
	/**
	 * Re-reads the length from the first array input on every call, so a reallocated input is
	 * reflected; returns null when no input is an array.
	 */
	public int[] getLength(){
		for(int i=0; i < inputUnit.length; i++){
			if(inputUnit[i].isArrayType()){
				length = inputUnit[i].getLength();
				return length;
			}
		}
		return null;
	}

	/**
	 * Capacity is the product of the per-dimension lengths, e.g. lengths {3,4} give 12. Only valid
	 * when some input is an array.
	 */
	public void reloadLength(){
		length = getLength();
		dimension = length.length;
		capacity = 1;
		for(int i=0; i<dimension; i++){
			capacity *= length[i];
		}
	}

	public void operateArray(){
		// Lengths are refreshed after the inputs so a reallocated array input is seen on this
		// pass.
		for(int i=0; i < inputUnit.length; i++){
			inputUnit[i].operateArray();
		}
		if(arrayType){ reloadLength(); }
	}

	public void process(){
		if(arrayType){
			booleanArrayProcess();
		}else{
			booleanProcess();
		}
		
	}

	/**
	 * Each input is pointed at the same element index and loads that element before it is read.
	 * The loop stops at the first false, so later inputs are not indexed for this element. With no
	 * inputs the result stays true.
	 */
	private void booleanArrayProcess(){
		this.booleanValue = true;
		for(int i=0; i < this.inputUnit.length; i++){
			inputUnit[i].index = this.index;
			inputUnit[i].setIndexedValue();
			if(!inputUnit[i].getBooleanValue()){
				this.booleanValue =false;
				return;
			}
		}
	}
	
	/**
	 * Short-circuits like the array path; an empty input list yields true.
	 */
	private void booleanProcess(){
		this.booleanValue = true;
		for(int i=0; i < this.inputUnit.length; i++){
			if(!inputUnit[i].getBooleanValue()){
				this.booleanValue =false;
				return;
			}
		}
	}

	/**
	 * Uses Integer.MAX_VALUE as the limit, so neither the collapse nor the bracket form applies
	 * unless the rank is that high.
	 */
	public String getFormula(){ return getFormula(Integer.MAX_VALUE); }
	public String getFormula(int rankLimit){
		if(getRank() == rankLimit){
			return getStringValue();
		}
		String ret = "";
		String openBracket ="";
		// When the limit is exactly one rank above this node, the sub-expression is wrapped and
		// annotated with its value, e.g. inputs x and y give "[ x&&y = " plus getStringValue()
		// plus " ]".
		if(rankLimit == getRank() + 1){ openBracket = "[ "; };
		for(int i=0; i < this.inputUnit.length; i++){
			ret += inputUnit[i].getFormula(rankLimit);
			if ( i < this.inputUnit.length - 1 ) ret += "&&";
		}
		String closeBracket ="";
		if(rankLimit == getRank() + 1){ closeBracket = " = " + getStringValue() + " ]"; };
		ret = openBracket + ret + closeBracket;
		// A single-input AND is shown as its value instead of the expression.
		if(this.inputUnit.length == 1){ ret = getStringValue(); }

		return ret;
	}

}
