/*
 * Represents one indexed element of an array unit. inputUnit holds the index expressions followed
 * by the array unit in its last slot. Each read or write first evaluates the index units into
 * indexArray, checks the count against the array's dimension, hands the indices to the array unit
 * through setIndex, and then delegates. Reads also call operateArray and setIndexedValue so the
 * array unit holds the addressed element before its getter runs. setIndexUnit must run before
 * setArrayUnit, because it creates the slot array.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.object.ProcessStruct;

public class ArrayAccessUnit extends ProcessUnit{
	ProcessCircuit[] indexCircuit;
	/**
	 * One entry per index unit, filled by setIndexArray just before each access and handed to the
	 * array unit through setIndex.
	 */
	public int[] indexArray;

	public ArrayAccessUnit(ProcessEngine processEngine){
		this.processEngine = processEngine;
		this.nodeType = 200;
		this.specialType = 10002;
	}

	/**
	 * Forwards the reload only to the array unit in the last slot; index units are not reloaded.
	 * It does nothing until both the slot array and the array unit exist.
	 */
	public void reloadInputUnit(){
		if(inputUnit==null) {
			return;
		}
		if(inputUnit[inputUnit.length -1] == null){
			return;
		}
		inputUnit[inputUnit.length -1].reloadInputUnit();
		return;
	}

	/**
	 * Increments only the addressed element, using the current values of the index units.
	 */
	public void increment(){
		setIndexArray();
		inputUnit[inputUnit.length-1].setIndex(indexArray);
		inputUnit[inputUnit.length-1].incrementAt();
	}

	public void decrement(){
		setIndexArray();
		inputUnit[inputUnit.length-1].setIndex(indexArray);
		inputUnit[inputUnit.length-1].decrementAt();
	}

	// The index units come first; the last slot is reserved for the array unit.
	public void setIndexUnit(ProcessUnit[] indexUnit){
		reloadInputUnit();
		inputUnit = new ProcessUnit[indexUnit.length +1];
		for(int i=0; i < indexUnit.length; i++){
			inputUnit[i] = indexUnit[i];
		}
		indexArray = new int[indexUnit.length];
	}

	/**
	 * Returns a new array with every slot except the last, so callers see the index units without
	 * the array unit.
	 */
	public ProcessUnit[] getIndexUnit(){
		ProcessUnit[] ret = new ProcessUnit[inputUnit.length-1];
		for(int i=0; i < ret.length; i++){
			ret[i] = inputUnit[i];
		}
		return ret;
	}

	/**
	 * Requires setIndexUnit to have run, since the last slot only exists after it. The element's
	 * valueType and inputType are copied from the array unit, so this unit reports the same type
	 * as the array it indexes.
	 */
	public void setArrayUnit(ProcessUnit arrayUnit){
		reloadInputUnit();
		inputUnit[(inputUnit.length -1)] = arrayUnit;
		this.valueType = arrayUnit.valueType;
		this.inputType = arrayUnit.inputType;
		this.nodeType = 200;
	}


	public ProcessUnit getArrayUnit(){
		return inputUnit[inputUnit.length -1];
	}

	/**
	 * Loads the addressed element into the array unit. operateArray runs before setIndex so the
	 * array's current shape is in place when the index is applied.
	 */
	public void addressing(){
		reloadInputUnit();
		setIndexArray();
		inputUnit[inputUnit.length-1].operateArray();
		inputUnit[inputUnit.length-1].setIndex(indexArray);
		inputUnit[inputUnit.length-1].setIndexedValue();
		return;
	}

	/**
	 * Only reports an error when the array has fewer dimensions than there are indices. Each index
	 * value is cast from long to int, so values outside the int range wrap, e.g. 4294967297
	 * becomes 1.
	 */
	public void setIndexArray(){
		reloadInputUnit();
		if(inputUnit[inputUnit.length -1].getDimension() < (inputUnit.length -1)){
			errorMessage = "配列の次元数と、インデックスの数が一致していません。";
			errorMessage = errorMessage + System.getProperty("line.separator");
			error(errorMessage);
		}
		for(int i=0; i < indexArray.length; i++){
			indexArray[i] = (int)inputUnit[i].getIntegerValue();
		}
	}

	/**
	 * Builds an index suffix such as "[2][5]" from indexArray and reports it together with the
	 * array unit's name.
	 */
	private void arrayAccessError(){
		String indexValue= "";
		for(int j=0; j<indexArray.length; j++){
			indexValue += "[" + indexArray[j] + "]";
		}
		errorMessage = "配列「 "+inputUnit[inputUnit.length-1].getName()+" 」のインデックスが、確保領域外を参照しました: "+indexValue;
		error(errorMessage);
	}

	boolean errorOuted = false; 

	public void process(){
	
	}	

	/**
	 * An out-of-range index during the free is reported through arrayAccessError and not thrown.
	 */
	public void free(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].indexedFree();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	/**
	 * The indices select the element to allocate on, and length gives the new lengths for it.
	 */
	public void alloc(int[] length){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].indexedAlloc(length);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	/**
	 * Each setter follows the same order: evaluate indices, point the array unit at that element,
	 * then write through it. An ArrayIndexOutOfBoundsException anywhere in those steps is turned
	 * into a reported error.
	 */
	public void setDecimalValue(double value){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setDecimalValue(value);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setIntegerValue(long value){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIntegerValue(value);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBigDecimalValue(String sVal){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBigDecimalValue(sVal);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBigDecimalValue(BigDecimal value){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBigDecimalValue(value);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBigIntegerValue(String sVal){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBigIntegerValue(sVal);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBigIntegerValue(BigInteger value){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBigIntegerValue(value);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBooleanValue(boolean value){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBooleanValue(value);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setStringValue(String value){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setStringValue(value);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}	

	public void setStructValue(ProcessUnit unit){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setStructValue(unit);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setComplexValue(double[] complex){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setComplexValue(complex);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setComplexValue(double real){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setComplexValue(real);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setComplexValue(String real){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setComplexValue(real);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setComplexValue(long real){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setComplexValue(real);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBigComplexValue(BigDecimal[] complex){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBigComplexValue(complex);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBigComplexValue(BigDecimal real){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBigComplexValue(real);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	public void setBigComplexValue(String real){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setBigComplexValue(real);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	/**
	 * Each getter evaluates the indices, refreshes the array, selects the element and loads it. If
	 * the index is out of bounds, the error is reported and the array unit's currently held value
	 * is still returned.
	 */
	public long getIntegerValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return inputUnit[inputUnit.length-1].getIntegerValue();
	}

	public double getDecimalValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return inputUnit[inputUnit.length-1].getDecimalValue();
	}

	public double[] getComplexValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return  inputUnit[inputUnit.length-1].getComplexValue();
	}

	public BigInteger getBigIntegerValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return  inputUnit[inputUnit.length-1].getBigIntegerValue();
	}

	public BigDecimal getBigDecimalValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return  inputUnit[inputUnit.length-1].getBigDecimalValue();
	}

	public BigDecimal[] getBigComplexValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return  inputUnit[inputUnit.length-1].getBigComplexValue();
	}

	public String getStringValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return  inputUnit[inputUnit.length-1].getStringValue();
	}

	public boolean getBooleanValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return  inputUnit[inputUnit.length-1].getBooleanValue();
	}

	public ProcessUnit getStructValue(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return  inputUnit[inputUnit.length-1].getStructValue();
	}

	/**
	 * Unlike the other accessors, this does not evaluate the indices; it asks the array unit
	 * directly.
	 */
	public ProcessStruct getStruct(){
		return inputUnit[inputUnit.length-1].getStruct();
	}

	/**
	 * Returns null when the index is out of bounds, after reporting the error.
	 */
	public ProcessUnit[] getMemberVariable(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
			return  inputUnit[inputUnit.length-1].getMemberVariable();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return null;
	}

	/**
	 * An out-of-bounds index is reported and then read as not initialized.
	 */
	public boolean isMemberInitialized(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
			return inputUnit[inputUnit.length-1].isMemberInitialized();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return false;
	}

	public void initialize(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
			inputUnit[inputUnit.length-1].initialize();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	/**
	 * An out-of-bounds index is reported and then read as not defaulted.
	 */
	public boolean isDefaulted(){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
			return inputUnit[inputUnit.length-1].isDefaulted();
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		return false;
	}

	public void setDefaulted(boolean defaulted){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
			inputUnit[inputUnit.length-1].setDefaulted(defaulted);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
	}

	/**
	 * An out-of-bounds index is reported and then compared as unequal.
	 */
	public boolean equalsMember(ProcessUnit unit){
		try{
			setIndexArray();
			inputUnit[inputUnit.length-1].operateArray();
			inputUnit[inputUnit.length-1].setIndex(indexArray);
			inputUnit[inputUnit.length-1].setIndexedValue();
			return inputUnit[inputUnit.length-1].equalsMember(unit);
		}catch(ArrayIndexOutOfBoundsException e){
			arrayAccessError();
		}
		
		return false;
	}


	/**
	 * Renders the array name followed by each index formula in brackets, e.g. array a with index
	 * formulas i and j+1 gives "a[i][j+1]".
	 */
	public String getFormula(){
		String ret = "";
		ret = ret + inputUnit[inputUnit.length-1].getName();
		int roop = inputUnit.length;
		for(int i=0; i < roop-1;i++){
			ret += "[";
			ret += inputUnit[i].getFormula();
			ret += "]";
		}
		return ret;
	}
		
	/**
	 * Index formulas get a limit of at least one above this node's rank, so a lower caller limit
	 * never collapses the indices.
	 */
	public String getFormula(int rankLimit){
		String ret = "";
		ret = ret + inputUnit[inputUnit.length-1].getName();
		int roop = inputUnit.length;
		for(int i=0; i < roop-1;i++){
			ret += "[";
			ret += inputUnit[i].getFormula(Math.max(rankLimit,(this.rank+1)));
			ret += "]";
		}
		return ret;
	}

}
