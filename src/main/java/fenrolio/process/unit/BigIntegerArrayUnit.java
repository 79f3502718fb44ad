/*
 * Keeps a BigInteger array flat in array, with elements starting at BigInteger.ZERO;
 * setBigIntegerValue stores the value into element index unchanged.
 */
package fenrolio.process.unit;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * 可変精度整数型の配列ユニット（値型 104）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class BigIntegerArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public BigInteger[] array = new BigInteger[0];

	public BigIntegerArrayUnit() {
		inputType=BIGINTEGER_TYPE;
		valueType=BIGINTEGER_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public void formatArray(int capacity) {
		array = new BigInteger[capacity];
		Arrays.fill(array, BigInteger.ZERO);
	}

	public void setIndexedValue() {
		bigIntegerValue = array[index];
	}

	public void setBigIntegerValue(BigInteger value) {
		array[index] = value;
	}

	public void incrementAt() {
		// BigInteger is immutable, so the sum is stored back; for example, element 5 becomes 6.
		array[index] = array[index].add(BigInteger.ONE);
	}

	public void decrementAt() {
		array[index] = array[index].subtract(BigInteger.ONE);
	}
}
