/*
 * Implements post-increment over a single input unit: the input itself is incremented while this
 * unit yields the value it held before. operateArray refreshes the shape, lets the input run its
 * own operateArray, increments the input once and sets operateArrayCalled. Each later process call
 * reads the incremented element at index and subtracts one. If operateArray never ran, process
 * only increments the input.
 */
package fenrolio.process.unit;

import java.math.MathContext;

import fenrolio.process.ProcessEngine;

public class SIMDPostIncrementUnit extends ProcessUnit
{
	/**
	 * Set by operateArray and never cleared in this class, so after the first call every process
	 * takes the subtract-back branch instead of incrementing again.
	 */
	boolean operateArrayCalled = false;
	
	public SIMDPostIncrementUnit(ProcessUnit inputUnit,ProcessEngine processEngine)
	{
		this.processEngine = processEngine;
		this.inputUnit = new ProcessUnit[]{ inputUnit };
		nodeType = 201;
		setValueType();
		if( (this.inputUnit[0]).isArrayType() )
		{
			arrayType = true;
			dimension = (this.inputUnit[0]).getDimension();
			length = (this.inputUnit[0]).getLength();
			capacity = (this.inputUnit[0]).getCapacity();
		}
		
	}
	
	public int[] getLength()
	{
		length = inputUnit[0].getLength();
		return length;
	}
	public void reloadLength()
	{
		length = getLength();
		dimension = length.length;
		capacity = 1;
		for(int i = 0;i < dimension;i++)
		{
			(capacity) *= length[i] ;
		}
	}
	
	public void operateArray()
	{
		if(isArrayType())reloadLength();
		int i;
		
		for(i = 0;i < (inputUnit).length;i++)
		{
			inputUnit[i].operateArray();
		}
		// The single increment comes after the input has refreshed itself: an input holding 5 then
		// holds 6, and process reports 5.
		inputUnit[0].increment();
		operateArrayCalled = true;
	}
	
	public void process()
	{
		if(operateArrayCalled)
		{
			// the input is already incremented, so subtract one to yield the value before it
			inputUnit[0].index = index;
			inputUnit[0].setIndexedValue();
			
			// Only four value types produce a result here; for any other type this unit's value
			// fields stay unchanged.
			if( getValueType() == 101)
			{
				integerValue = inputUnit[0].getIntegerValue() - 1L;
			}
			else if( getValueType() == 100)
			{
				decimalValue = inputUnit[0].getDecimalValue() - 1D;
			}
			else if( getValueType() == 104)
			{
				bigIntegerValue = (inputUnit[0].getBigIntegerValue()).subtract(bi_one);
			}
			else if( getValueType() == 103)
			{
				MathContext mathContext = (MathContext)processEngine.getMathContext();
				bigDecimalValue = (inputUnit[0].getBigDecimalValue()).subtract(bd_one,mathContext);
			}
			
		}
		else
		{
			// On this path the unit sets none of its own value fields; it only increments the
			// input.
			inputUnit[0].increment();
		}
		
	}
	
	public String getFormula()
	{
		return getFormula( Integer.MAX_VALUE );
	}
	public String getFormula(int depth)
	{
		if(getRank() == depth)
		{
			if(isArrayType())
			{
				return getArrayLine(this);
			}
			return getStringValue();
		}
		
		String s = "";
		if(depth == (getRank() + 1) )s += "[ ";
		
		s += (inputUnit[0]).getFormula(depth) + "++";
		
		if(depth == (getRank() + 1) )
		{
			if(isArrayType())
			{
				s += " = " + getArrayLine(this) + " ]";
			}
			else
			{
				s += " = " + getStringValue() + " ]";
			}
		}
		
		if(inputUnit.length == 1)
		{
			s = getStringValue();
			
		}
		return s;
	}
}
