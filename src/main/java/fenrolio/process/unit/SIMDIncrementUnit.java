/*
 * Applies an increment to a single input and mirrors that input's shape. operateArray refreshes
 * the shape, runs the input's operateArray, calls increment on the input once, and sets a flag.
 * Once the flag is set, process only copies the input's element at index, or its value, for four
 * type codes. Before that, process calls increment on the input instead.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class SIMDIncrementUnit extends ProcessUnit {

    boolean operateArrayCalled;

    public SIMDIncrementUnit(ProcessUnit inputProcessUnit, ProcessEngine processEngine) {

		operateArrayCalled = false;

		this.processEngine = processEngine;

        inputUnit = new ProcessUnit[] { inputProcessUnit };

        nodeType  = 201;

		setValueType();

		arrayType = true;

		if ( inputUnit[0].isArrayType() ) {

			arrayType = true;
			dimension = inputUnit[0].getDimension();
			length = inputUnit[0].getLength();
			capacity = inputUnit[0].getCapacity();
		}
    }

	public int[] getLength() {

		length = inputUnit[0].getLength();

		return length;
	}

	public void reloadLength() {

		length = getLength();

		dimension = length.length;

		capacity = 1;

		for ( int i = 0 ; i < dimension ; ++ i ) {

			capacity *= length[i];
		}
	}

	/**
	 * The shape is reloaded before the input runs operateArray, so a shape change the input makes
	 * during this call is seen only on the next call.
	 */
	public void operateArray() {

		if ( arrayType ) {

			reloadLength();
		}

		for ( int i = 0 ; i < inputUnit.length ; ++ i ) {

			inputUnit[i].operateArray();
		}

		inputUnit[0].increment();

		operateArrayCalled = true;
	}

	public void process() {

		if ( operateArrayCalled ) {

			inputUnit[0].index = index;

			inputUnit[0].setIndexedValue();

			if ( getValueType() == 101 ) {

				integerValue = inputUnit[0].getIntegerValue();
			} else if ( getValueType() == 100 ) {

				decimalValue = inputUnit[0].getDecimalValue();
			} else if ( getValueType() == 104 ) {

				bigIntegerValue = inputUnit[0].getBigIntegerValue();
			} else if ( getValueType() == 103 ) {

				bigDecimalValue = inputUnit[0].getBigDecimalValue();
			}
		} else {

			inputUnit[0].increment();
		}
	}

	 public String getFormula() {

		return getFormula(Integer.MAX_VALUE);
	}

	/**
	 * Renders "++" before the input's formula, but with the single input the constructor sets, the
	 * final check replaces the text with the string value.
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

        formula += "++" + inputUnit[0].getFormula(min);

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
