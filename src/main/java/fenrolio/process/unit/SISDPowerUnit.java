/*
 * Raises operand units to powers, folding left to right so that a**b**c is evaluated as (a^b)^c.
 * The constructor maps result type 101 to 100 and 104 to 103, sending such operands down the
 * double or BigDecimal path. Doubles use Math.pow. BigDecimals use the pow helper, which accepts
 * only whole exponents and multiplies repeatedly under the engine's MathContext. getFormula joins
 * the operands with "**".
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

public class SISDPowerUnit extends ProcessUnit
{

	public SISDPowerUnit( ProcessUnit inputUnit[], ProcessEngine processEngine )
	{
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		nodeType = 201;
		setValueType();
		// The local copy holds the type set by setValueType(); remapping 101 and 104 lets a result
		// such as 2 ** -1 be held as 0.5.
		int valueType = getValueType();
		if ( valueType == 101 ) setValueType( 100 );
		if ( valueType == 104 )
		{
			setValueType( 103 );
		}
		arrayType = false;
	}


	//ユニットは評価されるべきときに、処理を実行する
	public void process()
	{
		if ( valueType == 101 )
		{
			// Left fold: with operands 2, 3 and 2, this computes pow(2, 3) = 8, then pow(8, 2) =
			// 64.
			decimalValue = inputUnit[0].getDecimalValue();
			for ( int i = 1; i < inputUnit.length; i++ )
			{
				decimalValue = Math.pow( decimalValue, inputUnit[i].getDecimalValue() );
			}
		}
		else if ( valueType == 100 )
		{
			decimalValue = inputUnit[0].getDecimalValue();
			for ( int i = 1; i < inputUnit.length; i++ )
			{
				decimalValue = Math.pow(decimalValue, inputUnit[i].getDecimalValue());
			}
		}
		else if ( valueType == 104 )
		{
			BigDecimal bigDecimalBigDecimalValue = inputUnit[0]
					.getBigDecimalValue();
			for ( int i = 1; i < inputUnit.length; i++ )
			{
				// Each step is rounded inside pow; the folded result is then fixed again with this
				// unit's getFixedDigitBigDecimal.
				bigDecimalBigDecimalValue = pow( bigDecimalBigDecimalValue, inputUnit[i].getBigDecimalValue() );
			}
			bigDecimalValue = getFixedDigitBigDecimal( bigDecimalBigDecimalValue );
		}
		else if ( valueType == 103 )
		{
			MathContext mathContext = ( MathContext ) processEngine
					.getMathContext();
			BigDecimal bigDecimalBigDecimalValue = inputUnit[0]
					.getBigDecimalValue();
			for ( int i = 1; i < inputUnit.length; i++ )
			{
				bigDecimalBigDecimalValue = pow( bigDecimalBigDecimalValue, inputUnit[i].getBigDecimalValue() );
			}
			bigDecimalValue = getFixedDigitBigDecimal( bigDecimalBigDecimalValue );
		}
		else
		{
			// Other types produce a message listing every operand's string value and leave
			// "SYSTEM_ERROR_VALUE" in stringValue; no numeric field is set.
			errorMessage += "\t";
			errorMessage += "演算できません。 ( \"";
			for ( int i = 0; i < inputUnit.length - 1; i++ )
			{
				errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
				errorMessage += "*";
			}
			errorMessage += "\"" + inputUnit[( inputUnit.length - 1 )]
					.getStringValue() + "\" )";
			errorMessage += System.getProperty( "line.separator" );
			errorMessage += System.getProperty( "line.separator" );
			error( errorMessage );
			stringValue = "SYSTEM_ERROR_VALUE";
		}
	}


	/**
	 * The exponent must have a whole value that fits in a long. "3" and "2.0" work, while "2.5"
	 * reports an error and gives 0.
	 */
	BigDecimal pow( BigDecimal bigDecimalValue, BigDecimal powerBigDecimalValue )
	{
		long power = 0;
		boolean check = true;

		try
		{
			// longValueExact throws for a nonzero fractional part or a value outside the long
			// range, and this clears check instead of propagating.
			power = powerBigDecimalValue.longValueExact();
		}
		catch ( ArithmeticException e )
		{
			check = false;
		}

		MathContext mathContext = ( MathContext ) processEngine.getMathContext();
		BigDecimal result = new BigDecimal( "1" );

		if ( check )
		{
			// A zero exponent returns 1 without looking at the base, so 0 ** 0 gives 1.
			if ( 0 == power ) return new BigDecimal( "1" );

			if ( 0 < power )
			{
				// Takes one multiplication per unit of the exponent, each rounded to the
				// MathContext: 1.5 ** 3 runs 1.5, 2.25, 3.375.
				for ( long i = 0; i < power; i++ )
				{
					result = result.multiply( bigDecimalValue, mathContext );
				}
				return inputUnit[0].getFixedDigitBigDecimal( result );
			}
			if ( 0 > power )
			{
				// A negative exponent first builds base ** |power|, then takes the reciprocal: 2
				// ** -3 gives 8, then 1 / 8 = 0.125 under the MathContext.
				for ( long i = 0; i < -power; i++ )
				{
					result = result.multiply( bigDecimalValue, mathContext );
				}
				result = inputUnit[0].getFixedDigitBigDecimal( result );
				result = new BigDecimal( "1" ).divide( result, mathContext );
				return inputUnit[0].getFixedDigitBigDecimal( result );
			}
		}

		if ( !check )
		{
			// Reported through the engine's error(), not through this unit's errorMessage.
			processEngine.error( "verfloat演算エラー（組み込み冪乗算は小数乗を扱えません）" );
		}

		return new BigDecimal( "0" );
	}


	public String getFormula()
	{
		return getFormula( Integer.MAX_VALUE );
	}


	public String getFormula( int depth )
	{
		if ( getRank() == depth ) return getStringValue();

		String formula = "";
		String openParenthesis = ( depth == ( getRank() + 1 ) ) ? "[ " : "";

		formula += openParenthesis;
		// Rules as elsewhere: only the value at this rank, "[ a**b = value ]" one level deeper,
		// and only the value when there is a single operand.
		for ( int i = 0; i < inputUnit.length; i++ )
		{
			formula += inputUnit[i].getFormula( depth );
			if ( i < inputUnit.length - 1 ) formula += "**";
		}

		String closeParenthesis = ( depth == ( getRank() + 1 ) ) ? " = "
				+ getStringValue() + " ]" : "";
		formula += closeParenthesis;

		if ( inputUnit.length == 1 )
		{
			formula = getStringValue();
		}

		return formula;
	}

}
