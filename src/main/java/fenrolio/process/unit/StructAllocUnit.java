/*
 * Allocates the struct held by its first input: process calls alloc on that input with an empty
 * index array.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class StructAllocUnit extends ProcessUnit{

    int allocIndex[];
	public StructAllocUnit(ProcessEngine processEngine,ProcessUnit inputUnit[]){
		this.processEngine = processEngine;
		this.nodeType = 201;
		this.valueType = 105;
		this.inputUnit = inputUnit;
		arrayType = false;
		allocIndex = new int[0];
	}

	public void process() {
		inputUnit[0].alloc(allocIndex);
	}

}
