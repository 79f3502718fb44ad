/*
 * When processed, makes the first input share the reference of the last input. Its value and input
 * types are both taken from the first input's value type.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class ReferenceSubstitutionUnit extends ProcessUnit{
	public ReferenceSubstitutionUnit(){
		nodeType = 201;
	}
	
	public ReferenceSubstitutionUnit(
		ProcessUnit inputUnit[],
		ProcessEngine processEngine
	){
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		nodeType = 201;
		setValueType(
				this.inputUnit[0].getValueType());
		setInputType(
				this.inputUnit[0].getValueType());
	}
	public void process(){
		inputUnit[0].setReference(inputUnit[inputUnit.length -1].getReference());
	}
}
