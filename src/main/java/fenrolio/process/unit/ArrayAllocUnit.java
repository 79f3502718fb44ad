/*
 * Allocates an array: setIndex takes the given lengths, allocates them on the first input, and
 * then copies that input's dimension, capacity and length into this unit. operateArray re-syncs
 * the same three values, and process does nothing.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class ArrayAllocUnit extends ProcessUnit{
	public int[] indexArray;
	boolean operateArrayCalled = false;

	public ArrayAllocUnit(ProcessEngine processEngine, ProcessUnit[] inputUnit){
		this.processEngine = processEngine;
		this.nodeType = 201;
		this.valueType = 105;
		this.inputUnit = inputUnit;
		this.arrayType = true;
		// Shape is copied once here and re-copied by syncLength, because alloc can change it
		// later.
		this.dimension = this.inputUnit[0].getDimension();
		this.length = this.inputUnit[0].getLength();
	}

	public int getDimension(){ return inputUnit[0].getDimension(); }

	public void operateArray(){
		syncLength();
	}

	public void syncLength(){
		this.dimension = inputUnit[0].getDimension();
		this.capacity = inputUnit[0].getCapacity();
		this.length = inputUnit[0].getLength();
		return;
	}

	public void process(){
		return;
	}

	// The given lengths are allocated on the input array rather than used as an index.
	public void setIndex(int[] index){
		inputUnit[0].alloc(index);
		syncLength();
	}

}
