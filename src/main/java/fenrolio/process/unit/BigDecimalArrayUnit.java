/*
 * Keeps a BigDecimal array flat in array, with elements starting at bd_zero; stores go through
 * getFixedDigitBigDecimal, and the loader reads element index into bigDecimalValue.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.util.Arrays;

import fenrolio.process.ProcessEngine;

/**
 * 可変精度小数型の配列ユニット（値型 103）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class BigDecimalArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public BigDecimal[] array = new BigDecimal[0];

	public BigDecimalArrayUnit() {
		inputType=BIGDECIMAL_TYPE;
		valueType=BIGDECIMAL_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public BigDecimalArrayUnit(ProcessEngine processEngine) {
		this();
		this.processEngine=processEngine;
	}

	public void formatArray(int capacity) {
		array = new BigDecimal[capacity];
		Arrays.fill(array, bd_zero);
	}

	public void setIndexedValue() {
		bigDecimalValue = array[index];
	}

	public void setBigDecimalValue(BigDecimal value) {
		// Unlike incrementAt and decrementAt, a stored value passes through
		// getFixedDigitBigDecimal.
		array[index] = getFixedDigitBigDecimal(value);
	}

	public void incrementAt() {
		// BigDecimal is immutable, so add returns a new value that must be stored back into the
		// element.
		array[index] = array[index].add(bd_one);
	}

	public void decrementAt() {
		array[index] = array[index].subtract(bd_one);
	}
}
