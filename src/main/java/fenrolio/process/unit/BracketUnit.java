package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessEngine;

/**
 * <h1>Bracket process unit.</h1>
 * <p>
 * This class defines bracket process unit for ProcessEngine.
 * </p>
 */
// BracketUnit
public class BracketUnit extends ReferenceUnit
{
	/**
	 * BracketUnit constructor.
	 * 
	 * @param unit
	 *                an object implements ProcessUnit interface.
	 * @param processEngine
	 *                processEngine process engine class.
	 */
	public BracketUnit(ProcessUnit unit, ProcessEngine processEngine)
	{
		// Node type 201 is also used by CalcCallUnit; plain value units such as CastUnit and
		// DecimalUnit use 200.
		nodeType = 201;
		setReference(unit);
		this.processEngine = processEngine;
		// The bracket takes on the wrapped unit's value type, so callers see the same type as the
		// expression inside.
		setValueType(unit.getValueType());
		inputUnit = new ProcessUnit[1];
		inputUnit[0] = unit;
		arrayType = false;
		// Array shape is copied only once, here; if the wrapped unit later changes its length or
		// dimension, this unit keeps the values from construction.
		if (unit.arrayType)
		{
			arrayType = true;
			dimension = unit.getDimension();
			length = unit.getLength();
			capacity = unit.getCapacity();
		}
	}
	
	// getIntegerValue()
	/**
	 * The method getIntegerValue() returns a long value of bracket unit.
	 */
	public long getIntegerValue()
	{
		
		// Every getter forwards to the reference, so the bracket never holds a value of its own
		// and always reflects the wrapped unit's current state.
		return getReference().getIntegerValue();
	}
	
	// getDecimalValue()
	/**
	 * The method getDecimalValue() returns a double value of bracket unit.
	 */
	public double getDecimalValue()
	{
		
		return getReference().getDecimalValue();
	}
	
	// getComplexValue()
	/**
	 * The method getComplexValue() returns a complex value of bracket unit.
	 */
	public double[] getComplexValue()
	{
		
		return getReference().getComplexValue();
	}
	
	// getBigIntegerValue()
	/**
	 * The method getBigIntegerValue() returns a BigInteger value of bracket unit.
	 */
	public BigInteger getBigIntegerValue()
	{
		
		return getReference().getBigIntegerValue();
	}
	
	// getBigDecimalValue()
	/**
	 * The method getBigDecimalValue() returns a BigDecimal value of bracket unit.
	 */
	public BigDecimal getBigDecimalValue()
	{
		
		return getReference().getBigDecimalValue();
	}
	
	// getBigComplexValue()
	/**
	 * The method getBigComplexValue() returns a complex value if BigDecimal array.
	 */
	public BigDecimal[] getBigComplexValue()
	{
		
		return getReference().getBigComplexValue();
	}
	
	// getStringValue()
	/**
	 * The method getStringValue() returns a string value if bracket unit.
	 */
	public String getStringValue()
	{
		
		return getReference().getStringValue();
	}
	
	// getBooleanValue()
	/**
	 * The method getBooleanValue() returns a boolean value if bracket unit.
	 */
	public boolean getBooleanValue()
	{
		
		return getReference().getBooleanValue();
	}
	
	// getStructValue()
	/**
	 * The method getStructValue() returns a process unit if it is struct type.
	 */
	public ProcessUnit getStructValue()
	{
		
		return getReference().getStructValue();
	}
	
	// getIntegerValue(int)
	/**
	 * The method getIntegerValue() returns a long value of input unit.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized long getIntegerValue(int index)
	{
		
		// The indexed getters are synchronized on this bracket only; the referenced unit's own
		// state is not locked by it.
		return getReference().getIntegerValue(index);
	}
	
	// getDecimalValue(int)
	/**
	 * The method getDecimalValue() returns a double value of bracket unit.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized double getDecimalValue(int index)
	{
		
		return getReference().getDecimalValue(index);
	}
	
	// getComplexValue(int)
	/**
	 * The method getComplexValue() returns a complex value array of bracket unit.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized double[] getComplexValue(int index)
	{
		
		return getReference().getComplexValue(index);
	}
	
	// getBigIntegerValue(int)
	/**
	 * The method getBigIntegerValue() returns a BigInteger value of bracket unit.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized BigInteger getBigIntegerValue(int index)
	{
		
		return getReference().getBigIntegerValue(index);
	}
	
	// getBigDecimalValue(int)
	/**
	 * The method getBigDecimalValue() returns a BigDecimal value of bracket unit.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized BigDecimal getBigDecimalValue(int index)
	{
		
		return getReference().getBigDecimalValue(index);
	}
	
	// getBigComplexValue(int)
	/**
	 * The method getBigComplexValue() returns a complex value if BigDecimal array.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized BigDecimal[] getBigComplexValue(int index)
	{
		
		return getReference().getBigComplexValue(index);
	}
	
	// getStringValue(int)
	/**
	 * The method getStringValue() returns a string value if bracket unit.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized String getStringValue(int index)
	{
		
		return getReference().getStringValue(index);
	}
	
	// getBooleanValue(int)
	/**
	 * The method getBooleanValue() returns a boolean value if bracket unit.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized boolean getBooleanValue(int index)
	{
		
		return getReference().getBooleanValue(index);
	}
	
	// getStructValue(int)
	/**
	 * The method getStructValue() returns a process unit if it is struct type.
	 *
	 * @param index
	 *                index of the array.
	 */
	public synchronized ProcessUnit getStructValue(int index)
	{
		
		return getReference().getStructValue(index);
	}
	
	// getFormula()
	/**
	 * The method getFormula() returns a mathematical formula of the unit.
	 */
	public String getFormula()
	{
		
		// Integer.MAX_VALUE asks for a level that no rank is expected to reach, so the recursive
		// branch runs and the full nested formula is produced.
		return getFormula(Integer.MAX_VALUE);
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
		
		// At this unit's own rank the formula collapses to the computed value, with no
		// parentheses.
		if (getRank() == level)
		{
			return getStringValue();
		}
		String prefix = "";
		String result;
		// One level above this rank the value is shown inside parentheses, for example "(5)"; at
		// any other level the inner formula is wrapped, for example "(a+b)".
		if (level == getRank() + 1)
		{
			result = prefix + "(" + getStringValue();
			result = result + ")";
		}
		else
		{
			result = prefix + "(" + getReference().getFormula(level);
			result = result + ")";
		}
		return result;
	}
}
