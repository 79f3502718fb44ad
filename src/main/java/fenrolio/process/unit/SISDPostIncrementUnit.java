/*
 * Implements a post-increment node over a single operand: each read takes the operand's current
 * value in the form chosen by valueType, then calls increment() on the operand, so the caller gets
 * the value from before the step. process(), getIntegerValue() and getDecimalValue() each repeat
 * this read-then-increment, so every call advances the operand once more. A caller that runs
 * process() and then a getter advances it twice.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class SISDPostIncrementUnit extends ProcessUnit
{

	public SISDPostIncrementUnit( ProcessUnit inputUnit_0,
	                              ProcessEngine processEngine )
	{
		this.processEngine = processEngine;
		// getFormula reaches the operand through inputUnit[0], and the value paths use inputUnit0;
		// both refer to the same unit.
		inputUnit = new ProcessUnit[1];

		this.inputUnit0 = inputUnit_0;
		inputUnit[0] = this.inputUnit0;

		nodeType = 201;
		setValueType();
		arrayType = false;
	}


	//このユニット1つの値を獲得するためにかかる演算回数を返す
	public long countOperator()
	{
		return 1;
	}


	public void process()
	{
		if ( valueType == 101 )
		{
			// Reading before increment() gives the post-increment result: an operand holding 5
			// yields 5 here, and only then is it incremented.
			integerValue = inputUnit0.getIntegerValue();
			inputUnit0.increment();
		}
		else if ( valueType == 100 )
		{
			decimalValue = inputUnit0.getDecimalValue();
			inputUnit0.increment();
		}
		else if ( valueType == 104 )
		{
			bigIntegerValue = inputUnit0.getBigIntegerValue();
			inputUnit0.increment();
		}
		else if ( valueType == 103 )
		{
			// The stored BigDecimal is passed through the operand's getFixedDigitBigDecimal, not
			// kept raw.
			bigDecimalValue = inputUnit0
					.getFixedDigitBigDecimal( inputUnit0
					.getBigDecimalValue() );
			inputUnit0.increment();
		}
		else
		{
			// For any other type no value is stored, but the operand is still incremented.
			inputUnit0.increment();
		}
	}


	public long getIntegerValue()
	{
		try
		{
			// A NullPointerException in any branch, such as a null BigInteger returned by the
			// operand, becomes a message naming this unit and a result of 0.
			if ( valueType == 101 )
			{
				integerValue = inputUnit0.getIntegerValue();
				inputUnit0.increment();
				return integerValue;
			}
			else if ( valueType == 100 )
			{
				decimalValue = inputUnit0.getDecimalValue();
				inputUnit0.increment();
				// The cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
				return ( long ) decimalValue;
			}
			else if ( valueType == 104 )
			{
				bigIntegerValue = inputUnit0.getBigIntegerValue();
				inputUnit0.increment();
				// longValue keeps only the low 64 bits when the BigInteger does not fit in a long.
				return bigIntegerValue.longValue();
			}
			else if ( valueType == 103 )
			{
				bigDecimalValue = inputUnit0
						.getFixedDigitBigDecimal( inputUnit0
						.getBigDecimalValue() );
				inputUnit0.increment();
				return bigDecimalValue.longValue();
			}
			else
			{
				// Unrecognised types fall back to the long path.
				integerValue = inputUnit0.getIntegerValue();
				inputUnit0.increment();
				return integerValue;
			}
		}
		catch ( NullPointerException exception )
		{
			// errorMessage is appended to here, not reset, so earlier text stays in front of this
			// message.
			errorMessage += "\t変数「" + name + "」は正常な値を保持していません。"
					+ System.getProperty( "line.separator" );
			errorMessage += "\t初期化されていないか、処理不能な演算が行われた可能性があります。"
					+ System.getProperty( "line.separator" );
			errorMessage += System.getProperty( "line.separator" );
			error( errorMessage );
			return 0;
		}
	}


	public double getDecimalValue()
	{
		try
		{
			if ( valueType == 101 )
			{
				integerValue = inputUnit0.getIntegerValue();
				inputUnit0.increment();
				return integerValue;
			}
			else if ( valueType == 100 )
			{
				decimalValue = inputUnit0.getDecimalValue();
				inputUnit0.increment();
				return decimalValue;
			}
			else if ( valueType == 104 )
			{
				bigIntegerValue = inputUnit0.getBigIntegerValue();
				inputUnit0.increment();
				return bigIntegerValue.doubleValue();
			}
			else if ( valueType == 103 )
			{
				bigDecimalValue = inputUnit0
						.getFixedDigitBigDecimal( inputUnit0
						.getBigDecimalValue() );
				inputUnit0.increment();
				return bigDecimalValue.doubleValue();
			}
			else
			{
				// Unrecognised types fall back to the double path.
				decimalValue = inputUnit0.getDecimalValue();
				inputUnit0.increment();
				return decimalValue;
			}
		}
		catch ( NullPointerException exception )
		{
			errorMessage += "\t変数「" + name + "」は正常な値を保持していません。"
					+ System.getProperty( "line.separator" );
			errorMessage += "\t初期化されていないか、処理不能な演算が行われた可能性があります。"
					+ System.getProperty( "line.separator" );
			errorMessage += System.getProperty( "line.separator" );
			error( errorMessage );
			return 0.0;
		}
	}


	public String getFormula()
	{
		return getFormula( Integer.MAX_VALUE );
	}


	public String getFormula( int depth )
	{
		// At the target depth only the value is shown; one level past this rank the output becomes
		// "[ x++ = value ]".
		if ( getRank() == depth ) return getStringValue();

		String formula = "";
		String openParenthesis = ( depth == ( getRank() + 1 ) ? "[ " : "" );

		formula += openParenthesis + inputUnit[0].getFormula( depth ) + "++";

		String closeParenthesis = ( depth == ( getRank() + 1 ) ? " = "
				+ getStringValue() + " ]" : "" );
		formula += closeParenthesis;

		// With the one-element array built by the constructor, this branch is taken and the
		// returned text is getStringValue().
		if ( inputUnit.length == 1 )
		{
			formula = getStringValue();
		}

		return formula;
	}

}
