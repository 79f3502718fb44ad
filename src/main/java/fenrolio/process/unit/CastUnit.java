package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * <h1>Cast process unit.</h1>
 * <p>
 * This class defines cast unit for Process.
 * </p>
 */
// CastUnit
public class CastUnit extends ProcessUnit
{
	/**
	 * CastUnit constructor.
	 */
	public CastUnit()
	{
		
		// Integer.MAX_VALUE matches none of the known type codes, so process() leaves every value
		// untouched until a real type is set.
		valueType = Integer.MAX_VALUE;
		nodeType = 200;
	}
	
	/**
	 * CastUnit constructor.
	 * 
	 * @param unit
	 *                an object implements ProcessUnit interface.
	 * @param valueType
	 *                value type for casting unit.
	 * @param processEngine
	 *                processEngine process engine class.
	 */
	public CastUnit(ProcessUnit unit, int valueType, ProcessEngine processEngine)
	{
		
		this.processEngine = processEngine;
		this.valueType = valueType;
		nodeType = 200;
		inputUnit = new ProcessUnit[1];
		inputUnit[0] = unit;
	}
	
	// process()
	/**
	 * The method process() casts the value of the input unit to the value type of this unit.
	 */
	public void process()
	{
		
		if (processPermission)
		{
			// Array shape is taken from the input at every process call, because the input's
			// length may change between evaluations.
			if (inputUnit[0].isArrayType())
			{
				arrayType = true;
				setLength(inputUnit[0].getLength());
				dimension = inputUnit[0].getDimension();
			}
			if (getValueType() == 101)
			{
				integerValue = inputUnit[0].getIntegerValue();
			}
			else if (getValueType() == 100)
			{
				decimalValue = inputUnit[0].getDecimalValue();
			}
			else if (getValueType() == 140)
			{
				setComplexValue(inputUnit[0].getComplexValue());
			}
			else if (getValueType() == 104)
			{
				bigIntegerValue = inputUnit[0].getBigIntegerValue();
			}
			else if (getValueType() == 103)
			{
				bigDecimalValue = inputUnit[0].getBigDecimalValue();
			}
			else if (getValueType() == 141)
			{
				setBigComplexValue(inputUnit[0].getBigComplexValue());
			}
			else if (getValueType() == 102)
			{
				stringValue = inputUnit[0].getStringValue();
			}
			else if (getValueType() == 105)
			{
				booleanValue = inputUnit[0].getBooleanValue();
			}
		}
	}
	
	// setIndex(int[])
	/**
	 * The method setIndex(int[]) sets index value to the output unit.
	 *
	 * @param subIndex
	 *                an array that ProcessUnit takes.
	 */
	public void setIndex(int[] subIndex)
	{
		
		inputUnit[0].setIndex(subIndex);
	}
	
	// setIndexedValue()
	/**
	 * The method setIndexedValue() sets index value to the output unit.
	 */
	public void setIndexedValue()
	{
		
		// The index is pushed into the input before its value is read, so the cast converts the
		// element at that position.
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		if (getValueType() == 101)
		{
			integerValue = inputUnit[0].getIntegerValue();
		}
		else if (getValueType() == 100)
		{
			decimalValue = inputUnit[0].getDecimalValue();
		}
		else if (getValueType() == 140)
		{
			setComplexValue(inputUnit[0].getComplexValue());
		}
		else if (getValueType() == 104)
		{
			bigIntegerValue = inputUnit[0].getBigIntegerValue();
		}
		else if (getValueType() == 103)
		{
			bigDecimalValue = inputUnit[0].getBigDecimalValue();
		}
		else if (getValueType() == 141)
		{
			setBigComplexValue(inputUnit[0].getBigComplexValue());
		}
		else if (getValueType() == 102)
		{
			stringValue = inputUnit[0].getStringValue();
		}
		else if (getValueType() == 105)
		{
			booleanValue = inputUnit[0].getBooleanValue();
		}
	}
	
	// getFormula()
	/**
	 * The method getFormula() returns a mathematical formula of the unit.
	 */
	public String getFormula()
	{
		
		// process() runs first, so the text shows the freshly cast value. Types 140 and 141 fall
		// through and give an empty string.
		process();
		if (getValueType() == 101)
		{
			return Long.toString(integerValue);
		}
		else if (getValueType() == 100)
		{
			return Double.toString(decimalValue);
		}
		else if (getValueType() == 104)
		{
			return "" + bigIntegerValue;
		}
		else if (getValueType() == 103)
		{
			return "" + bigDecimalValue;
		}
		else if (getValueType() == 102)
		{
			return stringValue;
		}
		else if (getValueType() == 105)
		{
			return "" + booleanValue;
		}
		return "";
	}
	
	// getFormula(int)
	/**
	 * The method getFormula() returns a mathematical formula of the unit.
	 *
	 * @param level
	 *                formula generation level.
	 */
	public String getFormula(int level)
	{
		
		if (getRank() == level)
		{
			return getStringValue();
		}
		String prefix = "";
		String result;
		if (level == getRank() + 1)
		{
			process();
			if (getValueType() == 101)
			{
				// Just above this rank the cast is shown with its result, for example "[
				// (int)3.7=3 ]".
				result = prefix + "  [ (int)" + inputUnit[0].getStringValue() + "=" + Long.toString(integerValue) + " ]  ";
			}
			else if (getValueType() == 100)
			{
				result = prefix + "  [ (float)" + inputUnit[0].getStringValue() + "=" + Double.toString(decimalValue) + " ]  ";
			}
			else if (getValueType() == 104)
			{
				result = prefix + "  [ (varint)" + inputUnit[0].getStringValue() + "=" + bigIntegerValue + " ]  ";
			}
			else if (getValueType() == 103)
			{
				result = prefix + "  [ (varfloat)" + inputUnit[0].getStringValue() + "=" + bigDecimalValue + " ]  ";
			}
			else if (getValueType() == 102)
			{
				result = prefix + "  [ (string)" + inputUnit[0].getStringValue() + "=" + stringValue + " ]  ";
			}
			else if (getValueType() == 105)
			{
				result = prefix + "  [ (bool)" + inputUnit[0].getStringValue() + "=" + booleanValue + " ]  ";
			}
			else
			{
				result = prefix + "unknown type cast";
			}
		}
		else
		{
			process();
			if (getValueType() == 101)
			{
				result = prefix + "(int)" + inputUnit[0].getFormula(level);
			}
			else if (getValueType() == 100)
			{
				result = prefix + "(float)" + inputUnit[0].getFormula(level);
			}
			else if (getValueType() == 104)
			{
				result = prefix + "(varint)" + inputUnit[0].getFormula(level);
			}
			else if (getValueType() == 103)
			{
				result = prefix + "(varfloat)" + inputUnit[0].getFormula(level);
			}
			else if (getValueType() == 102)
			{
				result = prefix + "(string)" + inputUnit[0].getFormula(level);
			}
			else if (getValueType() == 105)
			{
				result = prefix + "(bool)" + inputUnit[0].getFormula(level);
			}
			else
			{
				result = prefix + "unknown type cast";
			}
		}
		return result;
	}
}
