/*
 * Subtracts the second input from the first, in the representation given by the type code that
 * setValueType derives from the inputs. process stores the difference in this unit's matching
 * field. getIntegerValue and getDecimalValue recompute it from the inputs on every call and
 * convert it as needed. For the string type code, each path appends a "cannot subtract" message
 * listing the quoted operands, reports it through error and sets stringValue to
 * "SYSTEM_ERROR_VALUE".
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

public class SISDSubtractionUnit extends ProcessUnit {

	public SISDSubtractionUnit(ProcessUnit inputUnit[],
			ProcessEngine processEngine) {
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		inputUnit0 = inputUnit[0];
		inputUnit1 = inputUnit[1];
		nodeType = 201;
		setValueType(); // ここですべて適切な型が取得される。
		arrayType = false;
	}

	public final void process() {
		if (valueType == 100) {
			decimalValue = inputUnit0.getDecimalValue()
					- inputUnit1.getDecimalValue();
		} else if (valueType == 101) {
			integerValue = inputUnit0.getIntegerValue()
					- inputUnit1.getIntegerValue();
		} else if (valueType == 140) {
			double input1[] = inputUnit1.getComplexValue();
			double r_complexValue[] = inputUnit0.getComplexValue();
			// Real and imaginary parts are subtracted separately, so (3+4i) minus (1+1i) gives
			// (2+3i). The result is written into the array returned by the first input and then
			// passed to setComplexValue.
			r_complexValue[0] = r_complexValue[0] - input1[0];
			r_complexValue[1] = r_complexValue[1] - input1[1];
			setComplexValue(r_complexValue);
		} else if (valueType == 104) {
			bigIntegerValue = inputUnit0.getBigIntegerValue().subtract(
					inputUnit1.getBigIntegerValue());
		} else if (valueType == 103) {
			// The subtraction rounds to the engine's MathContext, so the result's precision
			// follows the engine configuration.
			MathContext programConfigure = (MathContext) processEngine
					.getMathContext();
			bigDecimalValue = inputUnit0.getBigDecimalValue().subtract(
					inputUnit1.getBigDecimalValue(), programConfigure);
		} else if (valueType == 141) {

			BigDecimal input1[] = inputUnit1.getBigComplexValue();
			BigDecimal r_complexValue[] = inputUnit0.getBigComplexValue();
			MathContext programConfigure = (MathContext) processEngine
					.getMathContext();
			r_complexValue[0] = r_complexValue[0].subtract(input1[0],
					programConfigure);
			r_complexValue[1] = r_complexValue[1].subtract(input1[1],
					programConfigure);

			setBigComplexValue(r_complexValue);

		} else if (valueType == 102) {
			errorMessage += "\t減算できません。 ( ";
			int i;
			// Builds a listing such as ( "a"-"b" ), with every operand quoted and separated by
			// "-".
			for (i = 0; i < inputUnit.length - 1; i++) {
				errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
				errorMessage += "-";
			}
			errorMessage += "\"" + inputUnit[inputUnit.length - 1].getStringValue()+ "\" )" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);
			stringValue = "SYSTEM_ERROR_VALUE";
		}
	}

	public final long getIntegerValue() {
		try{
			if (valueType == 101) {
				return integerValue = inputUnit0.getIntegerValue()
						- inputUnit1.getIntegerValue();
			} else if (valueType == 100) {
				// The cast truncates toward zero, so 5.5 minus 1.0 gives 4.5 in decimalValue but
				// returns 4.
				return (long) (decimalValue = inputUnit0.getDecimalValue()
						- inputUnit1.getDecimalValue());
			}else if(valueType == 104){
				bigIntegerValue = inputUnit0.getBigIntegerValue().subtract(inputUnit1.getBigIntegerValue());
				// longValue keeps only the low 64 bits when the difference falls outside the long
				// range.
				return bigIntegerValue.longValue();
			}else if(valueType == 103){
				MathContext programConfigure = (MathContext) processEngine.getMathContext();
				bigDecimalValue = inputUnit0.getBigDecimalValue().subtract(inputUnit1.getBigDecimalValue(),programConfigure);
				return bigDecimalValue.longValue();
			} else if (valueType == 102) {
				{
					errorMessage += "\t減算できません。 ( ";
					int i;
					for (i = 0; i < inputUnit.length - 1; i++) {
						errorMessage += "\"" + inputUnit[i].getStringValue()+ "\"";
						errorMessage += "-";
					}
					errorMessage += "\"" + inputUnit[inputUnit.length - 1].getStringValue()
							+ "\" )" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					error(errorMessage);
					stringValue = "SYSTEM_ERROR_VALUE";
	
					try {
						// The marker text is not a number, so parsing throws, a second "cannot
						// convert to integer" message is appended, and 0 is returned.
						return Long.parseLong(stringValue);
					} catch (NumberFormatException e) {
						errorMessage += "\t整数へ変換できません。 ( \"" + stringValue
								+ "\" )" + System.getProperty("line.separator");
						errorMessage += System.getProperty("line.separator");
						error(errorMessage);
					}
					return 0;
				}
			}
			// Type codes with no branch above, such as 140 and 141, report a conversion error and
			// yield 0.
			errorMessage += "整数へ変換できません。 ( \"" + getStringValue() + "\" )";
			error(errorMessage);
			return 0;
		}catch(java.lang.NullPointerException e){
			errorMessage += "\t変数「" + name + "」は正常な値を保持していません。"
					+ System.getProperty("line.separator");
			errorMessage += "\t初期化されていないか、処理不能な演算が行われた可能性があります。"
					+ System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error(errorMessage);
			return 0;
		}
	}

	public final double getDecimalValue() {
		if (valueType == 100) {
			return decimalValue = inputUnit0.getDecimalValue()
					- inputUnit1.getDecimalValue();
		} else if (valueType == 101) {
			// The long difference is widened to double, so magnitudes above 2^53 can lose
			// low-order digits.
			return integerValue = inputUnit0.getIntegerValue()
					- inputUnit1.getIntegerValue();
		}else if(valueType == 104){
			bigIntegerValue = inputUnit0.getBigIntegerValue().subtract(inputUnit1.getBigIntegerValue());
			return bigIntegerValue.doubleValue();
		}else if(valueType == 103){
			MathContext programConfigure = (MathContext) processEngine.getMathContext();
			bigDecimalValue = inputUnit0.getBigDecimalValue().subtract(inputUnit1.getBigDecimalValue(),programConfigure);
			return bigDecimalValue.doubleValue();
		} else if (valueType == 102) {
			{
				errorMessage += "\t減算できません。 ( ";
				int i;
				for (i = 0; i < inputUnit.length - 1; i++) {
					errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
					errorMessage += "-";
				}
				errorMessage += "\"" + inputUnit[inputUnit.length - 1].getStringValue()
						+ "\" )" + System.getProperty("line.separator");
				errorMessage += System.getProperty("line.separator");
				error(errorMessage);
				stringValue = "SYSTEM_ERROR_VALUE";

				double rate = 0;
				try {
					// As in getIntegerValue, the marker cannot be parsed, so a second error is
					// reported and 0.0 is returned.
					rate = Double.parseDouble(stringValue);
				} catch (NumberFormatException e) {
					errorMessage += "\t浮動小数点へ変換できません。 ( \"" + stringValue
							+ "\" )" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					error(errorMessage);
				}
				return rate;
			}
		}
		errorMessage += "浮動小数点へ変換できません。";
		error(errorMessage);
		return 0;

	}

	public String getFormula() {
		return getFormula(Integer.MAX_VALUE);
	}

	/**
	 * Returns only this unit's value when its rank equals the requested one. When the request is
	 * one rank deeper, the operands are wrapped as "[ a-b = value ]" to show this step's result. A
	 * unit with a single input collapses to its value.
	 */
	public String getFormula(int rank) {
		if (getRank() == rank) {
			return getStringValue();
		}

		int i;
		String formula = "";
		if (rank == (getRank() + 1)) {
			formula += "[ ";
		}
		for (i = 0; i < inputUnit.length; i++) {
			formula += inputUnit[i].getFormula(rank);
			if (i < (inputUnit.length - 1))
				formula += "-";
		}
		if (rank == (getRank() + 1)) {
			formula += " = " + getStringValue() + " ]";
		}
		if (inputUnit.length == 1) {
			formula = getStringValue();
		}
		return formula;
	}

}
