/*
 * Frees the array held by its first input each time process runs.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class ArrayFreeUnit extends ProcessUnit{
	public ArrayFreeUnit(ProcessEngine processEngine, ProcessUnit[] inputUnit){
		this.processEngine = processEngine;
		this.nodeType = 201;
		this.valueType = 105;
		this.inputUnit = inputUnit;
	}
	public void process(){ inputUnit[0].free(); }
}
