package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * <h1>Complex number process unit.</h1>
 * <p>
 * This class defines complex number process unit for ProcessEngine.
 * </p>
 */
// ComplexUnit
public class ComplexUnit extends ProcessUnit
{
	/**
	 * ComplexUnit constructor.
	 */
	public ComplexUnit()
	{
		
		valueType = 140;
		nodeType = 200;
		setComplexValue(new double[] { 0, 0 });
	}
	
	/**
	 * ComplexUnit constructor.
	 * 
	 * @param real
	 *                real value.
	 * @param imag
	 *                imaginary value.
	 * @param processEngine
	 *                processEngine process engine class.
	 */
	public ComplexUnit(double real, double imag, ProcessEngine processEngine)
	{
		
		this.processEngine = processEngine;
		valueType = 140;
		nodeType = 200;
		setComplexValue(new double[] { real, imag });
	}
	
	/**
	 * ComplexUnit constructor.
	 * 
	 * @param command
	 *                command string for creating ComplexUnit.
	 * @param processEngine
	 *                processEngine process engine class.
	 */
	public ComplexUnit(String command, ProcessEngine processEngine)
	{
		
		this.processEngine = processEngine;
		double value = 0;
		// The value is set to (0,0) first, so a command that cannot be parsed leaves a defined
		// complex value.
		setComplexValue(new double[] { 0, 0 });
		valueType = 140;
		nodeType = 200;
		decimalValue = value;
		setComplexValue(command);
	}
	
	// getFormula()
	/**
	 * The method getFormula() returns a mathematical formula of the unit.
	 */
	public String getFormula()
	{
		
		if (isConst())
		{
			return "(" + Double.toString(getComplexValue()[0]) + "," + Double.toString(getComplexValue()[1]) + ")";
		}
		// A non-constant unit is shown by its variable name rather than by its value.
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
			return "(" + Double.toString(getComplexValue()[0]) + "," + Double.toString(getComplexValue()[1]) + ")";
		}
		return name;
	}
}
