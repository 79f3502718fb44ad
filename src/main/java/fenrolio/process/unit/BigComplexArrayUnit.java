/*
 * Keeps a complex array of arbitrary precision as flat two-entry BigDecimal pairs; setIndexedValue
 * loads element index, and setBigComplexValue replaces it.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;

import fenrolio.process.ProcessEngine;

/**
 * 可変精度複素数型の配列ユニット（値型 141）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class BigComplexArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public BigDecimal[][] array = new BigDecimal[0][];

	public BigComplexArrayUnit() {
		inputType=BIGCOMPLEX_TYPE;
		valueType=BIGCOMPLEX_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public BigComplexArrayUnit(ProcessEngine processEngine) {
		this();
		this.processEngine=processEngine;
	}

	public void formatArray(int capacity) {
		array = new BigDecimal[capacity][];
		for (int i = 0; i < capacity; i++) {
			array[i] = new BigDecimal[] { bd_zero, bd_zero };
		}
	}

	public void setIndexedValue() {
		// Calls super because the override below would store into array instead of loading the
		// scalar value.
		super.setBigComplexValue(array[index]);
	}

	public void setBigComplexValue(BigDecimal[] value) {
		// A fresh pair holds the two parts of value, each passed through getFixedDigitBigDecimal.
		array[index] = new BigDecimal[] { getFixedDigitBigDecimal(value[0]), getFixedDigitBigDecimal(value[1]) };
	}
}
