/*
 * Logical OR over any number of input units, giving a boolean result. The constructor copies array
 * shape from the first array-typed input. operateArray lets the inputs update first, then
 * recomputes that shape. process works element by element at the current index, or over scalars,
 * and stops at the first true input.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class OrUnit extends ProcessUnit{

	public OrUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine){
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		this.nodeType = 201;
		setValueType(105);
		arrayType = false;
		for (int i = 0; i < this.inputUnit.length; i++){
			if (this.inputUnit[i].isArrayType()){
				arrayType = true;
				dimension = this.inputUnit[i].getDimension();
				length = this.inputUnit[i].getLength();
				capacity = this.inputUnit[i].getCapacity();
				break;
			}
		}
	}
	/**
	 * Re-reads the shape from the first array-typed input on each call, so it follows changes in
	 * the inputs; returns null when no input is an array.
	 */
	public int[] getLength(){
		for (int i = 0; i < inputUnit.length; i++){
			if (inputUnit[i].isArrayType()){
				length = inputUnit[i].getLength();
				return length;
			}
		}
		return null;
	}
	
	/**
	 * Capacity here is the product of the lengths: lengths {2,3} give 6.
	 */
	public void reloadLength(){
		length = getLength();
		dimension = length.length;
		capacity = 1;
		for (int i = 0; i < dimension; i++){
			capacity = capacity * length[i];
		}
	}
	public void operateArray(){
		for (int i = 0; i < inputUnit.length; i++){
			inputUnit[i].operateArray();
		}
		
		// Only an array-typed OR reshapes, and that flag was set only when the constructor found
		// an array input.
		if (arrayType){
			reloadLength();
		}
	}
	public void process() {
		if (arrayType){
			booleanArrayProcess();
		}else{
			booleanProcess();
		}
	}
	private void booleanArrayProcess(){
		booleanValue = false;
		
		for (int j = 0; j < inputUnit.length; j++){
			// Each input is moved to this unit's index and loads that element before its boolean
			// is read; inputs after the first true one are not loaded.
			inputUnit[j].index = index;
			inputUnit[j].setIndexedValue();
			if (inputUnit[j].getBooleanValue()){
				booleanValue = true;
				return;
			}
		}
	}
	
	private void booleanProcess(){
		booleanValue = false;
		for (int i = 0; i < inputUnit.length; i++){
			if (inputUnit[i].getBooleanValue()){
				booleanValue = true;
				return;
			}
		}
	}
	public String getFormula(){
		return getFormula(Integer.MAX_VALUE);
	}
	public String getFormula(int rank){
		if (getRank() == rank){
			return getStringValue();
		}
		String ret = "";
		if (rank ==  getRank() + 1){
			ret = "[ ";
		}
		for (int i = 0; i < inputUnit.length; i++){
			ret = ret + inputUnit[i].getFormula(rank) + 
					((i < inputUnit.length - 1)? "||": "");
		}
		if (rank ==  getRank() + 1){
			ret = ret + " = " + getStringValue() + " ]";
		}else{
			ret = ret + "";
		}
		// With a single input the formula is just this unit's value, and the text built above is
		// discarded.
		if (inputUnit.length == 1){
			ret = getStringValue();
		}
		return ret;
	}
}
