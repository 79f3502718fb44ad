/*
 * Computes the remainder of the first two operand units, choosing double %, long %,
 * BigInteger.remainder or BigDecimal.remainder by valueType; text operands only produce an error.
 * process() and each getter recompute from the operands, so every call reads them again and
 * overwrites the stored field for that type. % and both remainder methods keep the dividend's
 * sign, so -7 mod 3 gives -1 rather than 2. On the big-number paths, an ArithmeticException is
 * caught, reported through error() with the zero operand's name where there is one, and leaves 0
 * as the value. getFormula joins every operand with "%".
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessCompatibilityException;
import fenrolio.process.ProcessEngine;

public class SISDRemainderUnit extends ProcessUnit
{

	public SISDRemainderUnit( ProcessUnit inputUnit[],
	                          ProcessEngine processEngine )
	{
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;

		// Reading indices 0 and 1 requires at least two elements; any further elements are ignored
		// by the arithmetic but still listed by stringProcess and getFormula.
		inputUnit0 = inputUnit[0];
		inputUnit1 = inputUnit[1];

		nodeType = 201;
		setValueType();
		arrayType = false;
	}


	//ユニットは評価されるべきときに、処理を実行する
	public void process()
	{
		//各型によって処理を分ける
		//通常の少数以下切り捨て処理はない
		if ( valueType == 100 )
		{
			// Double % by zero gives NaN rather than throwing, and the sign follows the dividend:
			// -7.5 % 2 = -1.5.
			decimalValue = inputUnit0.getDecimalValue()
					     % inputUnit1.getDecimalValue();
		}
		else if ( valueType == 101 )
		{
			// Long %: 7 % 3 = 1 and -7 % 3 = -1.
			integerValue = inputUnit0.getIntegerValue()
					     % inputUnit1.getIntegerValue();
		}
		else if ( getValueType() == 104 )
		{
			bigIntegerProcess();
		}
		else if ( getValueType() == 103 )
		{
			bigDecimalProcess();
		}
		else if ( getValueType() == 102 )
		{
			stringProcess();
		}
		else
		{
			error( "この型では、剰余演算を実行できません。" );
		}
	}


	//整数で値を返す
	public long getIntegerValue()
	{
		try
		{
			if ( valueType == 101 )
			{
				integerValue = inputUnit0.getIntegerValue()
						     % inputUnit1.getIntegerValue();
				return integerValue;
			}
			else if ( valueType == 100 )
			{
				decimalValue = inputUnit0.getDecimalValue()
						     % inputUnit1.getDecimalValue();
				// The double remainder is truncated toward zero by the cast.
				return ( long ) decimalValue;
			}
			else if ( valueType == 104 )
			{
				bigIntegerProcess();
				return bigIntegerValue.longValue();
			}
			else if ( valueType == 103 )
			{
				bigDecimalProcess();
				return bigDecimalValue.longValue();
			}
			else if ( valueType == 102 )
			{
				stringProcess();
				long longValue = 0;
				try
				{
					longValue = Long.parseLong( stringValue );
				}
				catch ( NumberFormatException e )
				{
					errorMessage += "\t";
					errorMessage += "整数へ変換できません。";
					errorMessage += " ( \"" + stringValue + "\" )";
					errorMessage += System.getProperty( "line.separator" );
					errorMessage += System.getProperty( "line.separator" );
					error( errorMessage );
				}
				return longValue;
			}
			// Types matched by no branch return 0 without any message.
			return 0;
		}
		catch ( NullPointerException exception )
		{
			errorMessage += "\t変数「" + name + "」は正常な値を保持していません。"
					+ System.getProperty( "line.separator" );
			errorMessage += "\t初期化されていないか、処理不能な演算が行われた可能性があります。"
					+ System.getProperty( "line.separator" );
			errorMessage += System.getProperty( "line.separator" );
			error( errorMessage );
			return 0;
		}
	}


	//浮動小数点で値を返す
	public double getDecimalValue()
	{
		if ( valueType == 100 )
		{
			decimalValue = inputUnit0.getDecimalValue()
					     % inputUnit1.getDecimalValue();
			return decimalValue;
		}
		else if ( valueType == 101 )
		{
			integerValue = inputUnit0.getIntegerValue()
					     % inputUnit1.getIntegerValue();
			return integerValue;
		}
		else if ( valueType == 104 )
		{
			bigIntegerProcess();
			return bigIntegerValue.doubleValue();
		}
		else if ( valueType == 103 )
		{
			bigDecimalProcess();
			return bigDecimalValue.doubleValue();
		}
		else if ( valueType == 102 )
		{
			stringProcess();
			double doubleValue = 0.0;
			try
			{
				doubleValue = Double.parseDouble( stringValue );
			}
			catch ( NumberFormatException e )
			{
				errorMessage += "浮動小数点へ変換できません。";
				errorMessage += " ( \"" + stringValue + "\" )";
				errorMessage += System.getProperty( "line.separator" );
				errorMessage += System.getProperty( "line.separator" );
				error( errorMessage );
			}
			return doubleValue;
		}
		// Types matched by no branch append a message, report it and return 0.0.
		errorMessage += "演算できません。";
		error( errorMessage );
		return 0.0;
	}


	private void bigIntegerProcess()
	{
		try
		{
			// If either operand is below zero, ProcessCompatibilityException.alert() is consulted,
			// and a compatibility error is reported when it returns false; this check does not
			// itself skip the remainder call below.
			if ( ( inputUnit0.getBigIntegerValue().compareTo( BigInteger.ZERO ) < 0 )
					|| ( inputUnit1.getBigIntegerValue().compareTo( BigInteger.ZERO ) < 0 ) )
			{
				if ( ( new ProcessCompatibilityException() ).alert() )
				{
					// Do Nothing.
				}
				else
				{
					error( " 負の数に対する varint型の剰余演算は、バージョン 3.1.12 以前と 3.1.14 以後で挙動が異なります。3.1.12以前に記述されたプログラムは、3.1.12以前のランタイムで実行して下さい。" );
				}
			}

			// BigInteger.remainder keeps the dividend's sign (-7 remainder 3 = -1) and throws
			// ArithmeticException for a zero divisor.
			bigIntegerValue = inputUnit0.getBigIntegerValue().remainder
					( inputUnit1.getBigIntegerValue() );
		}
		catch ( ArithmeticException e )
		{
			BigInteger zero = new BigInteger( "0" );

			// The dividend is tested first, so when both operands are 0 the message names
			// inputUnit0; the operand values are fetched again here.
			if ( inputUnit0.getBigIntegerValue().compareTo( zero ) == 0 )
			{
				errorMessage += "\t変数「" + inputUnit0.getName()
						      + "」の値が0になっています。"
						      + System.getProperty( "line.separator" );
				errorMessage += "\tこの変数で剰余算を実行する事はできません。"
						      + System.getProperty( "line.separator" );
				errorMessage += System.getProperty( "line.separator" );
			}
			else if ( inputUnit1.getBigIntegerValue().compareTo( zero ) == 0 )
			{
				errorMessage += "\t変数「" + inputUnit1.getName()
						      + "」の値が0になっています。"
						      + System.getProperty( "line.separator" );
				errorMessage += "\tこの変数で剰余算を実行する事はできません。"
						      + System.getProperty( "line.separator" );
				errorMessage += System.getProperty( "line.separator" );
			}
			else
			{
				// Any other ArithmeticException is reported as unknown, and the value is set to 0
				// before returning early.
				errorMessage += "\t剰余算の実行により不明な演算エラーが発生しました。"
						      + System.getProperty( "line.separator" );
				errorMessage += System.getProperty( "line.separator" );
				error( errorMessage );
				bigIntegerValue = new BigInteger( "0" );
				return;
			}
			// Both zero-operand branches share this reset to 0 and the single error() call.
			bigIntegerValue = new BigInteger( "0" );
			error( errorMessage );
		}
	}


	private void bigDecimalProcess()
	{
		try
		{
			// Besides a zero divisor, remainder with a MathContext throws when the integer part of
			// the quotient needs more digits than the context's precision; then neither operand is
			// zero, so the last branch below handles it.
			bigDecimalValue = inputUnit0.getBigDecimalValue().remainder
					( inputUnit1.getBigDecimalValue(), ( MathContext ) processEngine.getMathContext() );
		}
		catch ( ArithmeticException e )
		{
			// compareTo ignores scale, so 0, 0.0 and 0.00 all count as zero here, where equals
			// would not match them.
			BigDecimal zero = new BigDecimal( "0.0" );

			if ( inputUnit0.getBigDecimalValue().compareTo( zero ) == 0 )
			{
				errorMessage += "\t変数「" + inputUnit0.getName()
						      + "」の値が0になっています。"
						      + System.getProperty( "line.separator" );
				errorMessage += "\tこの変数で剰余算を実行する事はできません。"
						      + System.getProperty( "line.separator" );
				errorMessage += System.getProperty( "line.separator" );
				error( errorMessage );
				bigDecimalValue = new BigDecimal( "0.0" );
			}
			else if ( inputUnit1.getBigDecimalValue().compareTo( zero ) == 0 )
			{
				errorMessage += "\t変数「" + inputUnit1.getName()
						      + "」の値が0になっています。"
						      + System.getProperty( "line.separator" );
				errorMessage += "\tこの変数で剰余算を実行する事はできません。"
						      + System.getProperty( "line.separator" );
				errorMessage += System.getProperty( "line.separator" );
				error( errorMessage );
				bigDecimalValue = new BigDecimal( "0.0" );
			}
			else
			{
				errorMessage += "\t剰余算の実行により不明な演算エラーが発生しました。"
						      + System.getProperty( "line.separator" );
				errorMessage += System.getProperty( "line.separator" );
				error( errorMessage );
				bigDecimalValue = new BigDecimal( "0.0" );
				// The unknown case also prints the stack trace to standard error.
				e.printStackTrace();
			}
		}
	}


	private void stringProcess()
	{
		// Lists every operand's string value separated by "%", reports it, and leaves
		// "SYSTEM_ERROR_VALUE" in stringValue; no numeric field is set.
		errorMessage += "\t";
		errorMessage += "演算できません。 ( \"";
		for ( int i = 0; i < inputUnit.length - 1; i++ )
		{
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "%";
		}
		errorMessage += "\"" + inputUnit[( inputUnit.length - 1 )]
				.getStringValue() + "\" )";
		errorMessage += System.getProperty( "line.separator" );
		errorMessage += System.getProperty( "line.separator" );
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
	}


	public String getFormula()
	{
		return getFormula( Integer.MAX_VALUE );
	}


	public String getFormula( int depth )
	{
		if ( getRank() == depth ) return getStringValue();

		String formula = "";
		// Rules as in the other units: only the value at this rank, "[ a%b = value ]" one level
		// deeper, and only the value when there is a single operand.
		String openParenthesis = ( depth == ( getRank() + 1 ) ) ? "[ " : "";

		formula += openParenthesis;
		for ( int i = 0; i < inputUnit.length; i++ )
		{
			formula += inputUnit[i].getFormula( depth );
			if ( i < inputUnit.length - 1 ) formula += "%";
		}

		String closeParenthesis = ( depth == ( getRank() + 1 ) ) ? " = "
				+ getStringValue() + " ]" : "";
		formula += closeParenthesis;

		if ( inputUnit.length == 1 ) formula = getStringValue();

		return formula;
	}

}
