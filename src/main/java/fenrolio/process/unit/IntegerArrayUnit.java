/*
 * Keeps integer array elements as longs: setIndexedValue copies element index into integerValue,
 * while the setter, increment and decrement change element index in place.
 */
package fenrolio.process.unit;

/**
 * 整数型の配列ユニット（値型 101）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class IntegerArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public long[] array = new long[0];

	public IntegerArrayUnit() {
		inputType=INTEGER_TYPE;
		valueType=INTEGER_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public void formatArray(int capacity) {
		// New elements start at 0, since Java zero-fills a new long array.
		array = new long[capacity];
	}

	public void setIndexedValue() {
		integerValue = array[index];
	}

	public void setIntegerValue(long value) {
		array[index] = value;
	}

	public void incrementAt() {
		array[index]++;
	}

	public void decrementAt() {
		array[index]--;
	}
}
