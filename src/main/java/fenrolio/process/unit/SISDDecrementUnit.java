/*
 * Implements a pre-decrement node over one operand. Each call to process, getIntegerValue or
 * getDecimalValue first calls decrement on that operand and then reads its new value back. The
 * value is cached in the field that matches valueType. Because process and each getter decrement
 * on their own, evaluating the node and then reading it lowers the operand twice. getFormula
 * renders the operand followed by "--".
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * Unary pre-decrement node. It has a single input and writes its result back through that input,
 * so every read of this node mutates the operand.
 */
public class SISDDecrementUnit extends ProcessUnit
{
	/**
	 * inputUnit and inputUnit0 hold the same single operand, and both are stored before
	 * setValueType is called.
	 */
	public SISDDecrementUnit(ProcessUnit 	inputUnit0,
							 ProcessEngine 	processEngine)
	{
		this.processEngine = processEngine;
		this.inputUnit   = new ProcessUnit[]{inputUnit0};
		this.inputUnit0  = inputUnit0;
		this.nodeType  = 201;
		setValueType();
		this.arrayType = false;
	}
	
	/**
	 * Returns a constant 1 without asking the operand, so only this node is counted.
	 */
	public long countOperator()
	{
		return 1;
	}

	public void process()
	{
		if( valueType == 101 )
		{
			inputUnit0.decrement();
			integerValue = inputUnit0.getIntegerValue();
		}
		else if( valueType == 100 )
		{
			inputUnit0.decrement();
			decimalValue = inputUnit0.getDecimalValue();
		}
		else if( valueType == 104 )
		{
			inputUnit0.decrement();
			bigIntegerValue = inputUnit0.getBigIntegerValue();
		}
		else if( valueType == 103 )
		{
			inputUnit0.decrement();
			// inputUnit[0] is the same object as inputUnit0, so the decremented value is read back
			// and passed through the operand's own fixed-digit rounding.
			bigDecimalValue = inputUnit0.getFixedDigitBigDecimal(inputUnit[0].getBigDecimalValue());
		}
		else
		{
			// Any other valueType still decrements but caches nothing on this node.
			inputUnit0.decrement();
		}
	}

	public long getIntegerValue()      
	{
		try
		{
			long value = 0;

			// Each branch caches the operand's new value in this node's field and then narrows it
			// to long. For example, a double of 2.7 casts to 2, and BigInteger.longValue keeps
			// only the low 64 bits.
			if( valueType == 101 )
			{
				inputUnit0.decrement();
				value = integerValue = inputUnit0.getIntegerValue();
			}
			else if( valueType == 100 )
			{
				inputUnit0.decrement();
				value = (long) (decimalValue = inputUnit0.getDecimalValue());
			}
			else if( valueType == 104 )
			{
				inputUnit0.decrement();
				value = (bigIntegerValue = inputUnit0.getBigIntegerValue()).longValue();
			}
			else if( valueType == 103 )
			{
				inputUnit0.decrement();
				value = (bigDecimalValue = inputUnit0.getFixedDigitBigDecimal(inputUnit[0].getBigDecimalValue())).longValue();
			}
			else
			{
				inputUnit0.decrement();
				// The fallback has no cache on this node and returns the operand's own long
				// reading.
				value = inputUnit0.getIntegerValue();
			}
			
			return value;
		}
		catch( NullPointerException e )
		{
			// A NullPointerException from an operand without a usable value is turned into an
			// appended message naming this variable, reported through error(), and a result of 0.
			errorMessage += "\t変数「" + name + "」は正常な値を保持していません。"            + System.getProperty("line.separator");
			errorMessage += "\t初期化されていないか、処理不能な演算が行われた可能性があります。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);

			return 0;
		}
	}

	public double getDecimalValue()    
	{
		try
		{
			double value = 0;

			// Mirrors getIntegerValue but widens to double, so longs beyond 2^53 and big values
			// may lose precision.
			if( valueType == 101 )
			{
				inputUnit0.decrement();
				value = integerValue = inputUnit0.getIntegerValue();
			}
			else if( valueType == 100 )
			{
				inputUnit0.decrement();
				value = decimalValue = inputUnit0.getDecimalValue();
			}
			else if( valueType == 104 )
			{
				inputUnit0.decrement();
				value = (bigIntegerValue = inputUnit0.getBigIntegerValue()).doubleValue();
			}
			else if( valueType == 103 )
			{
				inputUnit0.decrement();
				value = (bigDecimalValue = inputUnit0.getFixedDigitBigDecimal(inputUnit0.getBigDecimalValue())).doubleValue();
			}
			else {

				inputUnit0.decrement();
				value = inputUnit0.getDecimalValue();
			}
			
			return value;
		}
		catch( NullPointerException e )
		{
			errorMessage += "\t変数「" + name + "」は正常な値を保持していません。"            + System.getProperty("line.separator");
			errorMessage += "\t初期化されていないか、処理不能な演算が行われた可能性があります。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);

			return 0.0;
		}
	}

	public String getFormula()
	{
		return getFormula(Integer.MAX_VALUE);
	}

	public String getFormula(int rank)
	{
		// At the node's own rank only its value is shown. One rank below, the text is wrapped as
		// "[ x-- = v ]".
		if( getRank() == rank )
			return getStringValue();

		String formula = "";

		if( rank == (getRank()+1) )
		{
			formula = formula + "[ ";
		}

		formula = formula + inputUnit[0].getFormula(rank) + "--";

		if( rank == (getRank()+1) )
		{
			formula = formula + " = " + getStringValue() + " ]";
		}
		else
		{
			formula = formula + "";
		}
			
		// The constructor always stores exactly one input, so when the rank check above does not
		// return, the result is the node's string value.
		if( inputUnit.length == 1 )
		{
			formula = getStringValue();
		}
		return formula;
	}
}
