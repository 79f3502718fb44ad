/*
 * Multiplies the values of its input units, once for scalars or element by element when any input
 * is an array. The constructor and operateArray copy the shape (dimension, length, capacity) from
 * the first array input, and operateArray lets the inputs run their own operateArray before the
 * shape is reloaded. process picks one routine by comparing getValueType() with fixed codes. Each
 * array routine first gives every input this unit's index so that each reads its element at that
 * position, then folds the product left to right into the matching value field. String-typed
 * values are not multiplied: they are reported through error().
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

public class SIMDMultiplicationUnit extends ProcessUnit
{
	/**
	 * Keeps the caller's array itself as the input list, since the reference is assigned directly,
	 * so later changes to that array are seen here.
	 */
	public SIMDMultiplicationUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine)
	{
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		nodeType = 201;
		setValueType();
		getValueType();
		
		// This starts false and becomes true only when some input is an array; the loop below also
		// copies the shape of the first array input.
		arrayType = false;
		for(int i = 0;i < (this.inputUnit).length;i++)
		{
			if( (this.inputUnit[i]).isArrayType() )
			{
				arrayType = true;
				this.dimension = (this.inputUnit[i]).getDimension();
				this.length = (this.inputUnit[i]).getLength();
				this.capacity = (this.inputUnit[i]).getCapacity();
				break;
			}
		}
		
	}
	
	/**
	 * Searches for the first array input on every call and stores its length in the field as well
	 * as returning it; with no array input it returns null. operateArray calls reloadLength only
	 * when arrayType is true, so on that path an array input exists to be found.
	 */
	public int[] getLength()
	{
		for(int i = 0;i < (inputUnit).length;i++)
		{
			if( (inputUnit[i]).isArrayType() )
			{
				length = (inputUnit[i]).getLength();
				return length;
			}
		}
		return null;
	}
	public void reloadLength()
	{
		length = getLength();
		dimension = length.length;
		// Capacity here is the product of the per-dimension lengths: lengths {2,3} give 6.
		capacity = 1;
		for(int i = 0;i < dimension;i++)
		{
			(capacity) *= length[i] ;
		}
	}
	
	/**
	 * Refreshes the shape after recursing, so it reflects the inputs' shapes as they stand after
	 * they run their own operateArray.
	 */
	public void operateArray()
	{
		int i;
		
		// The inputs must refresh their own shapes before reloadLength reads them; reversing the
		// order would copy a stale length.
		for(i = 0;i < (inputUnit).length;i++)
		{
			inputUnit[i].operateArray();
		}
		if(arrayType)reloadLength();
	}
	
	public void process()
	{
		// A value type that matches none of the codes below runs no routine, so the value fields
		// keep whatever they held before.
		if(arrayType == true){
			if( getValueType() == 101)
			{
				integerArrayProcess();
				
			}
			else if( getValueType() == 100)
			{
				decimalArrayProcess();
			}
			else if( getValueType() == 140)
			{
				complexArrayProcess();
			}
			else if( getValueType() == 104)
			{
				bigIntegerArrayProcess();
			}
			else if( getValueType() == 103)
			{
				bigDecimalArrayProcess();
			}
			else if( getValueType() == 141)
			{
				bigComplexArrayProcess();
			}
			else if( getValueType() == 102)
			{
				stringArrayProcess();
			}
		}
		else{
			if( getValueType() == 101)
			{
				integerProcess();
			}
			else if( getValueType() == 100)
			{
				decimalProcess();
			}
			else if( getValueType() == 140)
			{
				complexProcess();
			}
			else if( getValueType() == 104)
			{
				bigIntegerProcess();
			}
			else if( getValueType() == 103)
			{
				bigDecimalProcess();
			}
			else if( getValueType() == 141)
			{
				bigComplexProcess();
			}
			else if( getValueType() == 102)
			{
				stringProcess();
			}
		}
	}
	
	private void integerArrayProcess(){
		
		// Every input gets the same index so the operands line up element by element, and
		// setIndexedValue runs before the getter so the getter sees the element at that index.
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		long inValue = inputUnit[0].getIntegerValue();
		long resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			inValue = inputUnit[i].getIntegerValue();
			// A long product wraps silently on overflow; inputs 2, 3 and 4 give 2*3 = 6 and then
			// 6*4 = 24.
			resValue *= inValue;
		}
		integerValue = resValue;
		
	}
	private void decimalArrayProcess(){
		
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		double inValue = inputUnit[0].getDecimalValue();
		double resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			inValue = inputUnit[i].getDecimalValue();
			resValue *= inValue;
		}
		decimalValue = resValue;
		
	}
	private void complexArrayProcess(){
		
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		inputUnit[1].index = index;
		inputUnit[1].setIndexedValue();
		
		double[] lhcValue = inputUnit[0].getComplexValue();
		double[] rhcValue = inputUnit[1].getComplexValue();
		double[] resValue = new double[2];
		// Only inputUnit[0] and inputUnit[1] are combined, as (a+bi)(c+di) = (ac-bd) + (ad+bc)i;
		// (1+2i)(3+4i) gives 1*3-2*4 = -5 and 1*4+2*3 = 10.
		resValue[0] = lhcValue[0] * rhcValue[0] - lhcValue[1] * rhcValue[1];
		resValue[1] = lhcValue[0] * rhcValue[1] + lhcValue[1] * rhcValue[0];
		setComplexValue(resValue);
		
	}
	private void bigIntegerArrayProcess(){
		
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		BigInteger inValue = inputUnit[0].getBigIntegerValue();
		BigInteger resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			inValue = inputUnit[i].getBigIntegerValue();
			resValue = resValue.multiply(inValue);
		}
		bigIntegerValue = resValue;
		
	}
	private void bigDecimalArrayProcess(){
		// Every multiply below rounds to the engine's MathContext, so a long chain of inputs can
		// lose digits at each step.
		MathContext mathContext = (MathContext)processEngine.getMathContext();
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		BigDecimal inValue = inputUnit[0].getBigDecimalValue();
		BigDecimal tmpValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			inValue = inputUnit[i].getBigDecimalValue();
			tmpValue = tmpValue.multiply(inValue,mathContext);
			// After each multiply the running product also passes through the first input's
			// getFixedDigitBigDecimal, so this fixing happens once per step; the scalar
			// bigDecimalProcess does not apply it.
			BigDecimal resValue = inputUnit[0].getFixedDigitBigDecimal(tmpValue);
			tmpValue = resValue;
		}
		bigDecimalValue = tmpValue;
		
	}
	private void bigComplexArrayProcess(){
		
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		inputUnit[1].index = index;
		inputUnit[1].setIndexedValue();
		
		BigDecimal[] lhcValue = inputUnit[0].getBigComplexValue();
		BigDecimal[] rhcValue = inputUnit[1].getBigComplexValue();
		MathContext mathContext = (MathContext)processEngine.getMathContext();
		
		BigDecimal[] resValue = new BigDecimal[2];
		// Each partial product and then their difference or sum is rounded to mathContext, so each
		// part carries rounding from three operations.
		resValue[0] = (lhcValue[0].multiply(rhcValue[0],mathContext)).subtract( (lhcValue[1].multiply(rhcValue[1],mathContext)),mathContext );
		resValue[1] = (lhcValue[0].multiply(rhcValue[1],mathContext)).add( (lhcValue[1].multiply(rhcValue[0],mathContext)),mathContext );
		setBigComplexValue(resValue);
		
	}
	private void stringArrayProcess(){
		
		// The message lists each operand's string value joined by '*', then goes to error(), and
		// the result becomes the marker string SYSTEM_ERROR_VALUE.
		errorMessage += "\t" + "乗算できません。 ( \"";
		for(int i = 0;i < (inputUnit).length - 1;i++)
		{
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "*";
		}
		errorMessage += "\"" + inputUnit[(inputUnit).length - 1].getStringValue() + "\" )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
		
	}
	
	private void integerProcess(){
		
		// The scalar routines read each input's current value directly, with no index set.
		long inValue = inputUnit[0].getIntegerValue();
		long resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inValue = inputUnit[i].getIntegerValue();
			resValue *= inValue;
		}
		integerValue = resValue;
		
	}
	private void decimalProcess(){
		
		double inValue = inputUnit[0].getDecimalValue();
		double resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inValue = inputUnit[i].getDecimalValue();
			resValue *= inValue;
		}
		decimalValue = resValue;
		
	}
	private void complexProcess(){
		
		double[] lhcValue = inputUnit[0].getComplexValue();
		double[] rhcValue = inputUnit[1].getComplexValue();
		double[] resValue = new double[2];
		resValue[0] = lhcValue[0] * rhcValue[0] - lhcValue[1] * rhcValue[1];
		resValue[1] = lhcValue[0] * rhcValue[1] + lhcValue[1] * rhcValue[0];
		setComplexValue(resValue);
		
	}
	private void bigIntegerProcess(){
		
		BigInteger inValue = inputUnit[0].getBigIntegerValue();
		BigInteger resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inValue = inputUnit[i].getBigIntegerValue();
			resValue = resValue.multiply(inValue);
		}
		bigIntegerValue = resValue;
		
	}
	private void bigDecimalProcess(){
		
		BigDecimal inValue = inputUnit[0].getBigDecimalValue();
		BigDecimal resValue = inValue;
		MathContext mathContext = (MathContext)processEngine.getMathContext();
		
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inValue = inputUnit[i].getBigDecimalValue();
			// Rounds to mathContext at each step but, unlike the array routine, never calls
			// getFixedDigitBigDecimal.
			resValue = resValue.multiply(inValue,mathContext);
		}
		bigDecimalValue = resValue;
		
	}
	private void bigComplexProcess(){
		
		BigDecimal[] lhcValue = inputUnit[0].getBigComplexValue();
		BigDecimal[] rhcValue = inputUnit[1].getBigComplexValue();
		MathContext mathContext = (MathContext)processEngine.getMathContext();
		
		BigDecimal[] resValue = new BigDecimal[2];
		resValue[0] = (lhcValue[0].multiply(rhcValue[0],mathContext)).subtract( (lhcValue[1].multiply(rhcValue[1],mathContext)),mathContext );
		resValue[1] = (lhcValue[0].multiply(rhcValue[1],mathContext)).add( (lhcValue[1].multiply(rhcValue[0],mathContext)),mathContext );
		setBigComplexValue(resValue);
		
	}
	private void stringProcess(){
		
		errorMessage += "\t" + "乗算できません。 ( \"";
		for(int i = 0;i < (inputUnit).length - 1;i++)
		{
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "*";
		}
		errorMessage += "\"" + inputUnit[(inputUnit).length - 1].getStringValue() + "\" )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
		
	}
	
	public String getFormula()
	{
		// Passes Integer.MAX_VALUE as the depth, so the value-only and bracketed cases below apply
		// only if getRank() equals that number or one less.
		return getFormula( Integer.MAX_VALUE );
	}
	public String getFormula(int depth)
	{
		// At the depth equal to this unit's rank the unit shows only its result: the array line
		// when it is an array, else its string value.
		if(getRank() == depth)
		{
			if(isArrayType())
			{
				return getArrayLine(this);
			}
			return getStringValue();
		}
		
		String s = "";
		// One level above the rank, the children's formulas are wrapped as "[ a*b = value ]",
		// where value is this unit's own result.
		if(depth == (getRank() + 1) )s += "[ ";
		
		for(int i = 0;i < (inputUnit).length;i++)
		{
			s += (inputUnit[i]).getFormula(depth);
			if(i < (inputUnit).length - 1)s += "*";
		}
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
		
		// With a single input the built formula is replaced by the value alone.
		if(inputUnit.length == 1)
		{
			s = getStringValue();
			
		}
		return s;
	}
}
