/*
 * A SIMD substitution whose value type and input type are both set to the first input's value
 * type.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class ArrayLengthSubstitutionUnit extends SIMDSubstitutionUnit{

	public ArrayLengthSubstitutionUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine){
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		this.nodeType = 201;
		this.setValueType(inputUnit[0].getValueType());
		this.setInputType(inputUnit[0].getValueType());
	}

}
