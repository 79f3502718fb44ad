/*
 * Implements a division node over the first two entries of its input array, dispatching on
 * valueType. It uses double or long division, complex division, BigInteger or BigDecimal division
 * under the engine's MathContext, and a string branch that only reports an error. Results are
 * cached in the field matching valueType. The getters recompute the quotient on every call instead
 * of reading what process stored. Arithmetic failures are appended to errorMessage, reported
 * through error(), and replaced with zero, null or a marker string. getFormula joins every
 * operand's formula with "/".
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

public class SISDDivisionUnit extends ProcessUnit
{
	/**
	 * The array needs at least two elements; only the first two are divided, but getFormula and
	 * stringProcess walk the whole array.
	 */
	public SISDDivisionUnit(ProcessUnit[]  inputUnit,
						    ProcessEngine  processEngine)
	{
		this.processEngine = processEngine;
		this.inputUnit   = inputUnit;
		this.inputUnit0  = inputUnit[0];
		this.inputUnit1  = inputUnit[1];
		this.nodeType  = 201;
		setValueType();
		this.arrayType = false;
	}
	
	public final void process()
	{
		if( valueType == 100 )
		{
			// Double division never throws; a zero divisor yields Infinity or NaN.
			decimalValue = inputUnit0.getDecimalValue()/inputUnit1.getDecimalValue();
		}
		else if( valueType == 101 )
		{
			try
			{
				// A zero divisor throws here and integerValue keeps its previous value.
				// Long.MIN_VALUE / -1 overflows silently to Long.MIN_VALUE.
				integerValue = inputUnit0.getIntegerValue()/inputUnit1.getIntegerValue();
			}
			catch( ArithmeticException e )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				error(errorMessage);
			}
		}
		else if( valueType == 140 )
		{
			double[] dividend = inputUnit0.getComplexValue();
			double[] divisor  = inputUnit1.getComplexValue();
			double a = dividend[0];
			double b = dividend[1];
			double c = divisor[0];
			double d = divisor[1];
			// Uses (a+bi)/(c+di) = ((ac+bd) + (bc-ad)i)/(c²+d²). For example, (1+2i)/(1+1i) gives
			// a denominator of 2, a real part of 3/2 = 1.5 and an imaginary part of 1/2 = 0.5. A
			// zero divisor makes both parts NaN.
			double denominator = c*c+d*d;
			double z[] = new double[2];
			z[0] = (a*c+b*d)/denominator;
			z[1] = (b*c-a*d)/denominator;

			setComplexValue(z);
		}
		else if( valueType == 104 )
		{
			bigIntegerProcess();
		}
		else if( valueType == 103 )
		{
			bigDecimalProcess();
		}
		else if( valueType == 141 )
		{
			MathContext context = (MathContext)processEngine.getMathContext();

			BigDecimal[] dividend = inputUnit0.getBigComplexValue();
			BigDecimal[] divisor = inputUnit1.getBigComplexValue();
			BigDecimal a = dividend[0];
			BigDecimal b = dividend[1];
			BigDecimal c = divisor[0];
			BigDecimal d = divisor[1];
			// d*d is multiplied without the context, so it stays exact until the rounded add,
			// after which the sum is fixed to the engine's digits.
			BigDecimal denominator = getFixedDigitBigDecimal(c.multiply(c, context).add(d.multiply(d), context));
			BigDecimal[] z = new BigDecimal[2];
			z[0] = a.multiply(c, context).add(b.multiply(d, context), context);
			z[1] = b.multiply(c, context).subtract(a.multiply(d, context), context);
			// div returns null on failure, and that null is what setBigComplexValue then receives.
			z[0] = div(z[0],denominator);
			z[1] = div(z[1],denominator);

			setBigComplexValue(z);
		}
		else if( getValueType() == 102 )
		{
			stringProcess();
		}
	}

	public final long getIntegerValue()      
	{
		try
		{
			long value = 0;

			if( valueType == 101 )
			{
				try
				{
					// On a zero divisor the message is reported and value stays at its initial 0.
					value = integerValue = inputUnit0.getIntegerValue()/inputUnit1.getIntegerValue();
				}
				catch( ArithmeticException e )
				{
					errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					error(errorMessage);
				}
			}
			else if( valueType == 100 )
			{
				// The cast truncates toward zero; NaN becomes 0 and positive Infinity becomes
				// Long.MAX_VALUE.
				value = (long)(decimalValue = inputUnit0.getDecimalValue()/inputUnit1.getDecimalValue());
			}
			else if( valueType == 104 )
			{
				bigIntegerProcess();
				// BigInteger.longValue keeps the low 64 bits, and BigDecimal.longValue drops the
				// fraction.
				value = bigIntegerValue.longValue();
			}
			else if( valueType == 103 )
			{
				bigDecimalProcess();
				value = bigDecimalValue.longValue();
			}
			else if( valueType == 102 )
			{
				// stringProcess leaves stringValue as "SYSTEM_ERROR_VALUE", which parseLong
				// rejects, so this path reports a second message and returns 0.
				stringProcess();
				try
				{
					value = Long.parseLong(stringValue);
				}
				catch(NumberFormatException e)
				{
					errorMessage += "\t整数へ変換できません。 ( " + '"' + stringValue + '"' + " )" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					error(errorMessage);

					value = 0;
				}
			}
			else
			{
				// Value types that process handles but this method does not, such as the complex
				// ones, are reported and read as 0.
				errorMessage += "整数へ変換できません。 ( " + '"' + getStringValue() + '"' + " )";
				error(errorMessage);
				value = 0;
			}
			
			return value;
		}
		catch( NullPointerException e )
		{
			errorMessage += "\t変数「" + name + "」は正常な値を保持していません。"            + System.getProperty("line.separator");
			errorMessage += "\t初期化されていないか、処理不能な演算が行われた可能性があります。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);

			return 0;
		}
	}

	public final double getDecimalValue()    
	{
		if( valueType == 100 )
		{
			return decimalValue = inputUnit0.getDecimalValue()/inputUnit1.getDecimalValue();
		}
		else if( valueType == 101 )
		{
			try
			{
				// The long quotient is computed first and widened afterwards, so 7/2 returns 3.0,
				// not 3.5.
				return integerValue = inputUnit0.getIntegerValue()/inputUnit1.getIntegerValue();
			}
			catch( ArithmeticException e )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				error(errorMessage);

				return 0.0;
			}
		}
		else if( valueType == 104 )
		{
			bigIntegerProcess();
			return bigIntegerValue.doubleValue();
		}
		else if( valueType == 103 )
		{
			bigDecimalProcess();

			return bigDecimalValue.doubleValue();
		}
		else if( valueType == 102 )
		{
			stringProcess();
			double value = 0;
			try
			{
				value = Double.parseDouble(stringValue);
			}
			catch(NumberFormatException e)
			{
				errorMessage += "浮動小数点へ変換できません。 ( " + '"' + stringValue + '"' + " )" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				error(errorMessage);
			}
			return value;
		}
		errorMessage += "浮動小数点へ変換できません。 ( " + '"' + getStringValue() + '"' + " )";
		error(errorMessage);
		return 0.0;
	}

	private void bigIntegerProcess()
	{
		BigInteger zero = new BigInteger("0");
		try
		{
			// A zero dividend short-circuits to 0 before dividing, so 0 divided by 0 also yields 0
			// with no error. BigInteger.divide truncates toward zero, so -7/2 gives -3.
			if( inputUnit0.getBigIntegerValue().compareTo(zero) == 0 )
			{
				bigIntegerValue = new BigInteger("0");
				return;
			}
			else
			{
				bigIntegerValue = inputUnit0.getBigIntegerValue().divide(inputUnit1.getBigIntegerValue());
				return;
			}
		}
		catch( ArithmeticException e )
		{
			// The catch re-reads both operands to choose a message. Every path stores 0 so that
			// callers such as getIntegerValue find a non-null value.
			if( inputUnit0.getBigIntegerValue().compareTo(zero) == 0 )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigIntegerValue = new BigInteger("0");
				error(errorMessage);
				return;
			}
			else if( inputUnit1.getBigIntegerValue().compareTo(zero) == 0 )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigIntegerValue = new BigInteger("0");
				error(errorMessage);
				return;
			}
			else
			{
				errorMessage += "除算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigIntegerValue = new BigInteger("0");
				error(errorMessage);
				return;
			}
		}
	}

	int lastDigit = -1;

	private void bigDecimalProcess()
	{
		BigDecimal zero = bd_zero;
		try
		{
			if( inputUnit0.getBigDecimalValue().compareTo(zero) == 0 )
			{
				bigDecimalValue = bd_zero;
				return;
			}
			else
			{
				// With the engine's MathContext, divide throws on a zero divisor. It also throws
				// when the context has precision 0 and the quotient does not terminate: 1/3 under
				// an unlimited context reaches the last catch branch.
				bigDecimalValue = getFixedDigitBigDecimal(inputUnit0.getBigDecimalValue().divide(inputUnit1.getBigDecimalValue(),(MathContext)processEngine.getMathContext()));
				return;
			}
		}
		catch( ArithmeticException e )
		{
			if( inputUnit0.getBigDecimalValue().compareTo(zero) == 0 )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
				return;
			}
			else if( inputUnit1.getBigDecimalValue().compareTo(zero) == 0 )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
				return;
			}
			else
			{
				errorMessage += "除算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
				return;
			}
		}
	}

	private BigDecimal div(BigDecimal m1, BigDecimal m2)
	{
		BigDecimal zero = bd_zero;
		try
		{
			if( m1.compareTo(zero) == 0 )
			{
				return bd_zero;
			}
			else
			{
				// Both arguments are fixed to the operands' digits before dividing, and the
				// quotient is fixed again to this node's digits.
				return getFixedDigitBigDecimal(inputUnit0.getFixedDigitBigDecimal(m1).divide(inputUnit1.getFixedDigitBigDecimal(m2),(MathContext)processEngine.getMathContext()));
			}
		}
		catch( ArithmeticException e )
		{
			// The message is chosen from the operands' current values, not from m1 and m2.
			// bigDecimalValue is reset to zero while null is returned to the caller.
			if( inputUnit0.getBigDecimalValue().compareTo(zero) == 0 )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
				return null;
			}
			else if( inputUnit1.getBigDecimalValue().compareTo(zero) == 0 )
			{
				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
				return null;
			}
			else
			{
				errorMessage += "除算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
				return null;
			}
		}
	}

	private void stringProcess()
	{
		// The message lists every operand's string value, each quoted and separated by "/".
		errorMessage += "除算できません。 ( " + '"';
		for( int i=0; i<inputUnit.length-1; i++ )
		{
			errorMessage += '"' + inputUnit[i].getStringValue() + '"';
			errorMessage += "/";
		}
		errorMessage += '"' + inputUnit[inputUnit.length-1].getStringValue() + '"' + " )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error(errorMessage);

		// This marker is what the string branches of the getters later try to parse.
		stringValue = "SYSTEM_ERROR_VALUE";
	}

	public String getFormula()
	{
		return getFormula(Integer.MAX_VALUE);
	}

	public String getFormula(int rank)
	{
		// At the node's own rank only its value is shown. One rank below, the joined text is
		// wrapped, for example as "[ a/b = v ]".
		if( getRank() == rank )
			return getStringValue();

		String formula = "";

		if( rank == (getRank()+1) )
		{
			formula = formula + "[ ";
		}

		for( int i=0; i<inputUnit.length; i++ )
		{
			formula = formula + inputUnit[i].getFormula(rank);
			if( i < inputUnit.length - 1 )
				formula = formula + "/";
		}
		if( rank == (getRank()+1) )
		{
			formula = formula + " = " + getStringValue() + " ]";
		}
		else
		{
			formula = formula + "";
		}
			
		// Any operand array of a single element is rendered as just this node's string value.
		if( inputUnit.length == 1 )
		{
			formula = getStringValue();
		}
		return formula;
	}
}
