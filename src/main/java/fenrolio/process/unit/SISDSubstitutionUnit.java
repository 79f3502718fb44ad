/*
 * Performs an assignment: process copies the right-hand input's value into the left-hand input
 * unit and also keeps it in this unit, so the expression itself yields the assigned value. The
 * branch is chosen by the left-hand unit's value type code, which the constructor also adopts as
 * this unit's value and input type. Big decimal and big complex values first pass through
 * getFixedDigitBigDecimal. getFormula renders the operands joined by "=".
 */
package fenrolio.process.unit;

import java.math.BigDecimal;

import fenrolio.process.ProcessEngine;

public class SISDSubstitutionUnit extends ProcessUnit {

	private ProcessUnit structValue;

	public SISDSubstitutionUnit(ProcessUnit inputUnit[],
			ProcessEngine processEngine) {
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		inputUnit0 = inputUnit[0];
		inputUnit1 = inputUnit[1];
		nodeType = 201;
		setValueType(inputUnit0.getValueType());
		setInputType(inputUnit0.getValueType());
		arrayType = false;
	}

	public ProcessUnit getStructValue() {
		return structValue;
	}

	public void process() {
		// The dispatch uses the target's type code rather than this unit's, so the right-hand
		// value is read through the accessor that matches the target. A code with no branch leaves
		// both units unchanged.
		if (inputUnit0.valueType == 100) {
			inputUnit0.decimalValue = decimalValue = inputUnit1
					.getDecimalValue();
		} else if (inputUnit0.valueType == 101) {
			inputUnit0.integerValue = integerValue = inputUnit1
					.getIntegerValue();
		} else if (inputUnit0.valueType == 105) {
			inputUnit0.booleanValue = booleanValue = inputUnit1
					.getBooleanValue();
		} else if (inputUnit0.valueType == 140) {
			double complexValue[] = inputUnit1.getComplexValue();
			setComplexValue(complexValue);
			inputUnit0.setComplexValue(complexValue);
		} else if (inputUnit0.valueType == 104) {
			inputUnit0.setBigIntegerValue(bigIntegerValue = inputUnit1
					.getBigIntegerValue());
		} else if (inputUnit0.valueType == 103) {
			inputUnit0
					.setBigDecimalValue(bigDecimalValue = getFixedDigitBigDecimal(inputUnit1
							.getBigDecimalValue()));
		} else if (inputUnit0.valueType == 141) {
			BigDecimal bigComplexValue[] = inputUnit1.getBigComplexValue();
			// Both parts are fixed inside the array returned by the right-hand unit before it is
			// stored in this unit and in the target. If fixing throws, neither unit is updated.
			try {
				bigComplexValue[0] = getFixedDigitBigDecimal(bigComplexValue[0]);
				bigComplexValue[1] = getFixedDigitBigDecimal(bigComplexValue[1]);
				setBigComplexValue(bigComplexValue);
				inputUnit0.setBigComplexValue(bigComplexValue);
			} catch (java.lang.Exception e) {
				// the assignment is skipped when the value cannot be fixed
			}
		} else if (inputUnit0.valueType == 102) {
			inputUnit0.setStringValue(stringValue = inputUnit1.getStringValue());
		}
		// 構造体変数
		else if (inputUnit0.valueType == 200) {
			ProcessUnit structValue = inputUnit1.getStructValue();
			inputUnit0.setStructValue(structValue);
			// Kept so that getStructValue returns the struct reference that was last assigned.
			this.structValue = structValue;
		}
	}

	public String getFormula() {
		return getFormula(Integer.MAX_VALUE);
	}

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
				formula += "=";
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
