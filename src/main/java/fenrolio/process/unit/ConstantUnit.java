package fenrolio.process.unit;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;

/**
 * <h1>Constant process unit.</h1>
 * <p>
 * This class defines constant process unit for Process.
 * </p>
 */
// ConstantUnit
public class ConstantUnit extends ProcessUnit
{
	/**
	 * ConstantUnit constructor.
	 */
	public ConstantUnit()
	{
		
		valueType = Integer.MAX_VALUE;
		nodeType = 200;
	}
	
	/**
	 * ConstantUnit constructor.
	 * 
	 * @param valueType
	 *                value type for the constant unit.
	 * @param processEngine
	 *                processEngine process engine class.
	 */
	public ConstantUnit(int valueType, ProcessEngine processEngine)
	{
		
		this.processEngine = processEngine;
		this.valueType = valueType;
		nodeType = 200;
	}
	
	// setProcessMode(int)
	/**
	 * The method setProcessMode(int) sets process mode for calculation.
	 *
	 * @param mode
	 *                process mode specified by interface variable.
	 */
	public void setProcessMode(int mode)
	{
		
		// Switching modes moves the value type between its binary64 and variable-precision forms:
		// 100↔103, 101↔104, 140↔141. Other types are left unchanged.
		if (mode == ProcessCircuit.VARIABLE)
		{
			if (valueType == 100)
			{
				valueType = 103;
			}
			if (valueType == 101)
			{
				valueType = 104;
			}
			if (valueType == 140)
			{
				valueType = 141;
			}
		}
		else if (mode == ProcessCircuit.BINARY64)
		{
			if (valueType == 103)
			{
				valueType = 100;
			}
			if (valueType == 104)
			{
				valueType = 101;
			}
			if (valueType == 141)
			{
				valueType = 140;
			}
		}
	}
	
	// getFormula()
	/**
	 * The method getFormula() returns a mathematical formula of the unit.
	 */
	public String getFormula()
	{
		
		// Negative values are put in parentheses so the minus sign is not read as an operator
		// inside a larger formula, for example "2-(-1.0)".
		if (decimalValue < 0)
		{
			return "(" + Double.toString(decimalValue) + ")";
		}
		return Double.toString(decimalValue);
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
		
		return Double.toString(decimalValue);
	}
}
