package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * <h1>Decimal process unit.</h1>
 * <p>
 * This class defines decimal process unit for ProcessEngine.
 * </p>
 */
// DecimalUnit
public class DecimalUnit extends ProcessUnit
{
	/**
	 * DecimalUnit constructor.
	 */
	public DecimalUnit()
	{
		
		valueType = 100;
		nodeType = 200;
	}
	
	/**
	 * DecimalUnit constructor.
	 * 
	 * @param decimalValue
	 *                the decimal value of the unit.
	 * @param processEngine
	 *                processEngine process engine class.
	 */
	public DecimalUnit(double decimalValue, ProcessEngine processEngine)
	{
		
		this.processEngine = processEngine;
		valueType = 100;
		nodeType = 200;
		this.decimalValue = decimalValue;
	}
	
	/**
	 * DecimalUnit constructor.
	 * 
	 * @param command
	 *                command string for creating DecimalUnit.
	 * @param processEngine
	 *                processEngine process engine class.
	 */
	public DecimalUnit(String command, ProcessEngine processEngine)
	{
		
		this.processEngine = processEngine;
		double value = 0;
		try
		{
			// An unparsable string leaves the value at 0 with no error reported.
			value = Double.parseDouble(command);
		}
		catch (NumberFormatException e)
		{
		}
		valueType = 100;
		nodeType = 200;
		decimalValue = value;
	}
	
	// getDecimalValue()
	/**
	 * The final method getDecimalValue() returns decimalValue of the unit.
	 */
	final public double getDecimalValue()
	{
		
		return decimalValue;
	}
	
	// getIntegerValue()
	/**
	 * The final method getIntegerValue() returns a long value of the unit.
	 */
	final public long getIntegerValue()
	{
		
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives 0.
		return (long) decimalValue;
	}
	
	// increment()
	/**
	 * The final method increment() adds 1 to the decimalValue.
	 */
	final public void increment()
	{
		
		decimalValue = decimalValue + 1.0;
	}
	
	// decrement()
	/**
	 * The final method decrement() subtracts 1 from the decimalValue.
	 */
	final public void decrement()
	{
		
		decimalValue = decimalValue - 1.0;
	}
	
	// getFormula()
	/**
	 * The method getFormula() returns a mathematical formula of the unit.
	 */
	public String getFormula()
	{
		
		if (isConst())
		{
			if (decimalValue < 0)
			{
				return "(" + Double.toString(decimalValue) + ")";
			}
			return Double.toString(decimalValue);
		}
		return name;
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
		
		if (isConst())
		{
			return Double.toString(decimalValue);
		}
		return name;
	}
}
