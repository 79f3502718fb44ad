/*
 * Exposes an array element access as a process step: process makes the wrapped ArrayAccessUnit
 * load its addressed element.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class ArrayAccessWrapperUnit extends ProcessUnit{
	public ArrayAccessUnit accessUnit;

	public ArrayAccessWrapperUnit(ProcessEngine processEngine, ProcessUnit accessUnit){
		this.processEngine = processEngine;
		this.nodeType = 201;
		this.accessUnit = (ArrayAccessUnit)accessUnit;
	}


	public void process(){
		accessUnit.addressing();
		return;
	}	

}
