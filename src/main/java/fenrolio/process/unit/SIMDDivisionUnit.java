/*
 * Divides the values of its input units left to right, taking the shape of the first input that is
 * an array. The type code from setValueType chooses the arithmetic path. operateArray runs the
 * inputs' operateArray and then refreshes this unit's shape. For an array, process copies this
 * unit's index into each input and calls setIndexedValue before reading, so all operands are the
 * same element. The integer, BigInteger and BigDecimal paths catch ArithmeticException and report
 * it through error. Strings cannot be divided and produce an error message.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

public class SIMDDivisionUnit extends ProcessUnit {

    public SIMDDivisionUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine) {

		this.processEngine = processEngine;

        this.inputUnit = inputUnit;

        nodeType  = 201;

		setValueType();

		arrayType = true;
		arrayType = false;

		// Takes dimension, length and capacity from the first array input only; if no input is an
		// array, arrayType stays false and the unit works on scalars.
		for ( int i = 0 ; i < this.inputUnit.length ; ++ i ) {

			if ( this.inputUnit[i].isArrayType() ) {
				arrayType = true;
				dimension = this.inputUnit[i].getDimension();
				length = this.inputUnit[i].getLength();
				capacity = this.inputUnit[i].getCapacity();
				break;
			}
		}
    }

	/**
	 * Also caches the found length in the length field; returns null when no input is an array.
	 */
	public int[] getLength() {

		for ( int i = 0 ; i < inputUnit.length ; ++ i ) {

			if ( inputUnit[i].isArrayType() ) {

				length = inputUnit[i].getLength();

				return length;
			}
		}
		return null;
	}

	/**
	 * Precondition: at least one input must be an array, otherwise getLength returns null and
	 * length.length throws NullPointerException; operateArray calls this only when arrayType is
	 * set.
	 */
	public void reloadLength() {

		length = getLength();

		dimension = length.length;

		// Capacity is the product of the per-dimension lengths: lengths {3, 4} give 12.
		capacity = 1;

		for ( int i = 0 ; i < dimension ; ++ i ) {

			capacity *= length[i];
		}
	}

	/**
	 * Shapes are refreshed after the inputs are visited, so this unit reads the input shape as it
	 * is after those inputs run operateArray.
	 */
	public void operateArray() {

		for ( int i = 0 ; i < inputUnit.length ; ++ i ) {

			inputUnit[i].operateArray();
		}

		if ( arrayType ) {

			reloadLength();
		}
	}

	/**
	 * Array units compute one element, at the position held in index; scalar units combine the
	 * inputs' current values. A type code outside the listed ones leaves every value unchanged.
	 */
	public void process() {

		if ( arrayType ) {

			if ( getValueType() == 101 ) {
				integerArrayProcess();
			} else if ( getValueType() == 100 ) {
				decimalArrayProcess();
			} else if ( getValueType() == 140 ) {
				complexArrayProcess();
			} else if ( getValueType() == 104 ) {
				bigIntegerArrayProcess();
			} else if ( getValueType() == 103 ) {
				bigDecimalArrayProcess();
			} else if ( getValueType() == 141 ) {
				bigComplexArrayProcess();
			} else if ( getValueType() == 102 ) {
				stringArrayProcess();
			}

		} else {

			if ( getValueType() == 101 ) {
				integerProcess();
			} else if ( getValueType() == 100 ) {
				decimalProcess();
			} else if ( getValueType() == 140 ) {
				complexProcess();
			} else if ( getValueType() == 104 ) {
				bigIntegerProcess();
			} else if ( getValueType() == 103 ) {
				bigDecimalProcess();
			} else if ( getValueType() == 141 ) {
				bigComplexProcess();
			} else if ( getValueType() == 102 ) {
				stringProcess();
			}
		}
	}

	/**
	 * The first input is the dividend and each later input divides the running result in turn,
	 * with Java integer division truncating toward zero: inputs 7, 2, 2 give 7/2 = 3, then 3/2 =
	 * 1.
	 */
	private void integerArrayProcess() {

		try {

			inputUnit[0].index = index;
			inputUnit[0].setIndexedValue();
			integerValue = inputUnit[0].getIntegerValue();

			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				inputUnit[i].index = index;
				inputUnit[i].setIndexedValue();
				integerValue /= inputUnit[i].getIntegerValue();
			}

		} catch ( ArithmeticException e ) {

			// Reached when a divisor is zero; the message replaces any earlier errorMessage text
			// and ends with a blank line.
			errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);
			bigIntegerValue = new BigInteger("0");
		}
	}

	// ゼロ除算によるエラー処理が出来ない・・・
	private void decimalArrayProcess() {

		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		decimalValue = inputUnit[0].getDecimalValue();

		// Inputs 8, 2, 4 give 8/2 = 4, then 4/4 = 1.
		for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			decimalValue /= inputUnit[i].getDecimalValue();
		}
	}

	/**
	 * Divides only the first input by the second, using (a+bi)/(c+di) = ((ac+bd) +
	 * (bc-ad)i)/(c²+d²); any further inputs are ignored. Example: (1+2i)/(1+1i) gives divisor 2,
	 * real part (1+2)/2 = 1.5 and imaginary part (2-1)/2 = 0.5.
	 */
	private void complexArrayProcess() {

		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		inputUnit[1].index = index;
		inputUnit[1].setIndexedValue();

		double[] mulVal1 = inputUnit[0].getComplexValue();
		double[] mulVal2 = inputUnit[1].getComplexValue();

		// With a zero divisor, double division does not throw, so both parts become NaN or
		// infinity.
		double divisor = ( mulVal2[0] * mulVal2[0] ) + ( mulVal2[1] * mulVal2[1] );

		double[] result = new double[2];

		result[0] = ( ( mulVal1[0] * mulVal2[0] ) + ( mulVal1[1] * mulVal2[1] ) ) / divisor;
		result[1] = ( ( mulVal1[1] * mulVal2[0] ) - ( mulVal1[0] * mulVal2[1] ) ) / divisor;

		setComplexValue(result);
	}

	/**
	 * BigInteger.divide truncates toward zero and throws on a zero divisor. The quotient is stored
	 * only after every division succeeds, so a failure stores zero rather than a partial result.
	 */
	private void bigIntegerArrayProcess() {

		try {

			inputUnit[0].index = index;
			inputUnit[0].setIndexedValue();

			BigInteger bigInteger = inputUnit[0].getBigIntegerValue();

			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				inputUnit[i].index = index;
				inputUnit[i].setIndexedValue();

				bigInteger = bigInteger.divide(inputUnit[i].getBigIntegerValue());
			}

			bigIntegerValue = bigInteger;

		} catch ( ArithmeticException e ) {

			errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);
			bigIntegerValue = new BigInteger("0");
		}
	}

	/**
	 * Each quotient is rounded to the engine's MathContext, so a non-terminating quotient such as
	 * 1/3 does not throw. The final value passes through the first input's
	 * getFixedDigitBigDecimal.
	 */
	private void bigDecimalArrayProcess() {

		BigDecimal decimalVal = new BigDecimal("0.0");

		try {

			inputUnit[0].index = index;
			inputUnit[0].setIndexedValue();

			decimalVal = inputUnit[0].getBigDecimalValue();

			MathContext mc = (MathContext)processEngine.getMathContext();

			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				inputUnit[i].index = index;
				inputUnit[i].setIndexedValue();

				decimalVal = decimalVal.divide(inputUnit[i].getBigDecimalValue(), mc);
			}

			bigDecimalValue = inputUnit[0].getFixedDigitBigDecimal(decimalVal);

		} catch ( ArithmeticException e ) {

			errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			bigDecimalValue = new BigDecimal("0.0");
			error(errorMessage);
		}
	}

	/**
	 * Same quotient formula as the double path, but in BigDecimal. The divisor's squares and sum
	 * are exact and then trimmed by getFixedDigitBigDecimal. The numerator products and sums are
	 * rounded to the MathContext, and div finishes each part.
	 */
	private void bigComplexArrayProcess() {

		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		inputUnit[1].index = index;
		inputUnit[1].setIndexedValue();

		BigDecimal[] mulVal1 = inputUnit[0].getBigComplexValue();
		BigDecimal[] mulVal2 = inputUnit[1].getBigComplexValue();

		BigDecimal divisor = mulVal2[0].multiply(mulVal2[0]).add(mulVal2[1].multiply(mulVal2[1]));

		divisor = getFixedDigitBigDecimal(divisor);

		MathContext mc = (MathContext)processEngine.getMathContext();

		BigDecimal[] result = new BigDecimal[2];

		result[0] = mulVal1[0].multiply(mulVal2[0], mc).add(mulVal1[1].multiply(mulVal2[1], mc), mc);
		result[1] = mulVal1[1].multiply(mulVal2[0], mc).subtract(mulVal1[0].multiply(mulVal2[1], mc), mc);

		result[0] = div(result[0], divisor);
		result[1] = div(result[1], divisor);

		setBigComplexValue(result);
	}

	/**
	 * errorMessage is appended to, not reset, so earlier text stays in front; every operand's
	 * string value is listed, separated by "/", before the marker result is stored.
	 */
	private void stringArrayProcess() {

		errorMessage += "除算できません。 ( \"";

		for ( int i = 0 ; i < ( inputUnit.length - 1 ) ; ++ i ) {

			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "/";
		}

		errorMessage += "\"" + inputUnit[(inputUnit.length-1)].getStringValue() + "\" )";

		errorMessage += System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");

		error(errorMessage);

		stringValue = "SYSTEM_ERROR_VALUE";
	}

	private void integerProcess() {

		// A zero integer divisor throws ArithmeticException, which the catch below reports.
		try {

			// The scalar path reads each input's current value directly, without setting index.
			integerValue = inputUnit[0].getIntegerValue();

			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				integerValue /= inputUnit[i].getIntegerValue();
			}

		} catch ( ArithmeticException e ) {

			errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);
		}
	}

	private void decimalProcess() {

		decimalValue = inputUnit[0].getDecimalValue();

		for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

			decimalValue /= inputUnit[i].getDecimalValue();
		}
	}

	/**
	 * A zero dividend returns zero at once without dividing, so 0 divided by 0 gives 0 and reports
	 * nothing.
	 */
	private void bigIntegerProcess() {

		BigInteger zero = new BigInteger("0");

		try {

			if ( inputUnit[0].getBigIntegerValue().compareTo(zero) == 0 ) {

				bigIntegerValue = new BigInteger("0");

				return;
			}

			BigInteger bigInteger = inputUnit[0].getBigIntegerValue();

			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				bigInteger = bigInteger.divide(inputUnit[i].getBigIntegerValue());
			}

			bigIntegerValue = bigInteger;

		} catch ( ArithmeticException e ) {

			// Looks for the first zero divisor from index 1. If one is found, a division-by-zero
			// message is appended to errorMessage; if none is found, a general arithmetic-error
			// message replaces errorMessage. The result is zero in both cases.
			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				if ( inputUnit[i].getBigIntegerValue().compareTo(zero) == 0 ) {

					errorMessage += "ゼロによる除算が行われました。" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					bigIntegerValue = new BigInteger("0");

					error(errorMessage);

					return;
				}
			}

			errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			bigIntegerValue = new BigInteger("0");

			error(errorMessage);
		}
	}

	/**
	 * Same formula as complexArrayProcess, applied to the inputs' current values; only the first
	 * two inputs are used.
	 */
	private void complexProcess() {

		double[] mulVal1 = inputUnit[0].getComplexValue();
		double[] mulVal2 = inputUnit[1].getComplexValue();

		double divisor = ( mulVal2[0] * mulVal2[0] ) + ( mulVal2[1] * mulVal2[1] );

		double[] result = new double[2];

		result[0] = ( ( mulVal1[0] * mulVal2[0] ) + ( mulVal1[1] * mulVal2[1] ) ) / divisor;
		result[1] = ( ( mulVal1[1] * mulVal2[0] ) - ( mulVal1[0] * mulVal2[1] ) ) / divisor;

		setComplexValue(result);
	}

	/**
	 * Unlike the array path, the divisor's squares and their sum are also rounded to the
	 * MathContext before getFixedDigitBigDecimal trims them.
	 */
	private void bigComplexProcess() {

		MathContext mc = (MathContext)processEngine.getMathContext();

		BigDecimal[] mulVal1 = inputUnit[0].getBigComplexValue();
		BigDecimal[] mulVal2 = inputUnit[1].getBigComplexValue();

		BigDecimal divisor = mulVal2[0].multiply(mulVal2[0], mc).add(mulVal2[1].multiply(mulVal2[1], mc), mc);

		divisor = getFixedDigitBigDecimal(divisor);

		BigDecimal[] result = new BigDecimal[2];

		result[0] = ( ( mulVal1[0].multiply(mulVal2[0], mc)).add((mulVal1[1].multiply(mulVal2[1], mc)), mc));
		result[1] = ( ( mulVal1[1].multiply(mulVal2[0], mc)).subtract((mulVal1[0].multiply(mulVal2[1], mc)), mc));

		result[0] = div(result[0], divisor);
		result[1] = div(result[1], divisor);

		setBigComplexValue(result);
	}

	/**
	 * compareTo ignores scale, so a dividend of 0, 0.0 or 0.00 all take the zero shortcut and skip
	 * division.
	 */
	private void bigDecimalProcess() {

		MathContext mc = (MathContext)processEngine.getMathContext();

		BigDecimal zero = new BigDecimal("0.0");

		try {

			if ( inputUnit[0].getBigDecimalValue().compareTo(zero) == 0 ) {

				bigDecimalValue = new BigDecimal(0);

				return;
			}

			BigDecimal divideVal = inputUnit[0].getBigDecimalValue();

			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				divideVal = divideVal.divide(inputUnit[i].getBigDecimalValue(), mc);
			}

			bigDecimalValue = inputUnit[0].getFixedDigitBigDecimal(divideVal);

		} catch ( ArithmeticException e ) {

			// If a divisor from index 1 is zero, the message names that input through getName;
			// otherwise an unknown-error message is appended. Both cases store zero.
			for ( int i = 1 ; i < inputUnit.length ; ++ i ) {

				if ( inputUnit[i].getBigDecimalValue().compareTo(zero) == 0 ) {

					errorMessage += "\t変数「" + inputUnit[i].getName() + "」の値が0になっています。" + System.getProperty("line.separator");
					errorMessage += "\tこの変数で除算を実行する事はできません。" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");

					bigDecimalValue = new BigDecimal("0.0");

					error(errorMessage);

					return;
				}
			}

			errorMessage += "\t除算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			bigDecimalValue = new BigDecimal("0.0");
			error(errorMessage);
		}
	}

	private void stringProcess() {

		errorMessage += "\u3000[ 詳細内容 ] 除算できません。 ( \"";

		for ( int i = 0 ; i < ( inputUnit.length - 1 ) ; ++ i ) {

			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "/";
		}

		errorMessage += "\"" + inputUnit[(inputUnit.length-1)].getStringValue() + "\" )";

		errorMessage += System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");

		error(errorMessage);

		stringValue = "SYSTEM_ERROR_VALUE";
	}

	/**
	 * A numerator equal to bd_zero is returned as is, without dividing, so a zero divisor with a
	 * zero part reports nothing. Otherwise the quotient is rounded to the engine's MathContext and
	 * trimmed. On ArithmeticException the message depends on whether input 0 or input 1 holds a
	 * zero BigDecimal value; bigDecimalValue is set to zero and the method returns null.
	 */
	private BigDecimal div(BigDecimal x, BigDecimal y) {

		BigDecimal bd_zero = SIMDDivisionUnit.bd_zero;

		try {

			if ( x.compareTo(bd_zero) == 0 ) {

				return bd_zero;
			}

			return getFixedDigitBigDecimal(x.divide(y, (MathContext)processEngine.getMathContext()));

		} catch ( ArithmeticException e ) {

			if ( inputUnit[0].getBigDecimalValue().compareTo(bd_zero) == 0 ) {

				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
			} else if ( inputUnit[1].getBigDecimalValue().compareTo(bd_zero) == 0 ) {

				errorMessage = "除算の実行により何らかの演算エラー（ゼロ除算など）が発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);

			} else {

				errorMessage += "除算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				bigDecimalValue = new BigDecimal("0.0");
				error(errorMessage);
			}
			return null;
		}
	}

	/**
	 * Passes Integer.MAX_VALUE as min, so only a unit of that rank, or one rank below it, is shown
	 * as a value or in brackets.
	 */
	public String getFormula() {

		return getFormula(Integer.MAX_VALUE);
     }

	 /**
	  * Joins the inputs' formulas with "/". A unit whose rank equals min prints only its value;
	  * one whose rank is one below min wraps the expression with its result, so inputs "6" and "3"
	  * with value "2" give "[ 6/3 = 2 ]". With a single input, the unit's string value replaces
	  * the whole expression.
	  */
	 public String getFormula(int min) {

		 String formula = "";

		if (    getRank() == min ) {

			if ( isArrayType() ) {

				return getArrayLine(this);

			} else {

				return getStringValue();
			}
		}

         if ( min == getRank() + 1  ) {

             formula += "[ ";
         }

         for ( int i = 0 ; i < inputUnit.length ; ++ i ) {

			 formula += inputUnit[i].getFormula(min);

             if ( i < ( inputUnit.length - 1 ) ) {

                 formula += "/";
             }
         }

         if (  min == getRank() + 1  ) {

			if ( isArrayType()  ) {

				formula += " = " + getArrayLine(this) + " ]";
			} else {

				formula += " = " + getStringValue() + " ]";
			}

         } else {

             formula += "";
         }

         if ( inputUnit.length == 1 ) {

			formula = getStringValue();
         }

         return formula;
     }
}
