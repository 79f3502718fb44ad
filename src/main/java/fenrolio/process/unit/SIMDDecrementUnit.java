/*
 * Decrements a single input unit and exposes the result, element by element for arrays.
 * operateArray refreshes this unit's shape, runs the input's own array step, calls decrement on
 * the input once and then sets operateArrayCalled. From then on process only copies the input's
 * value at this unit's index. If operateArray has not run, process calls decrement on the input
 * directly instead.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
* デクリメントユニット
*/
public class SIMDDecrementUnit extends ProcessUnit{
	/**
	 * Set only by operateArray; it switches process from decrementing the input to reading its
	 * indexed value.
	 */
	boolean operateArrayCalled=false;
	public SIMDDecrementUnit(ProcessUnit unit,ProcessEngine processEngine){
		this.processEngine=processEngine;
		inputUnit = new ProcessUnit[1];
		inputUnit[0] = unit;
		nodeType=201;
		setValueType();
		if(inputUnit[0].isArrayType()){
			arrayType=true;
			dimension=inputUnit[0].getDimension();
			length=inputUnit[0].getLength();
			capacity=inputUnit[0].getCapacity();
		}
	}
	
	@Override
	public int[] getLength(){
		length=inputUnit[0].getLength();
		return length;
	}
	public void reloadLength(){
		length=getLength();
		dimension=length.length;
		capacity=1;
		for(int i=0;i<dimension;i++){
			capacity *= length[i];
		}
	}
	@Override
	public void operateArray(){
		// Unlike the addition unit, the shape here is read before the input runs operateArray.
		if(isArrayType()){
			reloadLength();
		}
		for(int i=0;i<inputUnit.length;i++){
			inputUnit[i].operateArray();
		}
		inputUnit[0].decrement();
		operateArrayCalled=true;
	}
	
	@Override
	public void process(){
		
		if(operateArrayCalled){
			inputUnit[0].index=index;
			inputUnit[0].setIndexedValue();
			// Only four value-type codes copy a result; any other code leaves this unit's fields
			// unchanged.
			if(getValueType()==101){
				integerValue=inputUnit[0].getIntegerValue();
			}else if(getValueType()==100){
				decimalValue=inputUnit[0].getDecimalValue();
			}else if(getValueType()==104){
				bigIntegerValue=inputUnit[0].getBigIntegerValue();
			}else if(getValueType()==103){
				bigDecimalValue=inputUnit[0].getBigDecimalValue();
			}
		}else{
			inputUnit[0].decrement();
		}
		
	}
	@Override
	public String getFormula(){
		return getFormula(Integer.MAX_VALUE);
	}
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
		formula+="--"+inputUnit[0].getFormula(level);
		
		if(level==getRank()+1){
			if(isArrayType()){
				formula+=" = "+getArrayLine(this)+" ]";
			}else{
				formula+=" = "+getStringValue()+" ]";
			}
		}else{
			formula+="";
		}
		// With the single input set by the constructor, the value string replaces the text built
		// above.
		if(inputUnit.length==1){
			formula=getStringValue();
		}
		return formula;
	}
}
