/*
 * Keeps a double array flat in array; Java starts each new element at 0.0, its type's zero.
 */
package fenrolio.process.unit;

/**
 * 小数型の配列ユニット（値型 100）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class DecimalArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public double[] array = new double[0];

	public DecimalArrayUnit() {
		inputType=DECIMAL_TYPE;
		valueType=DECIMAL_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public void formatArray(int capacity) {
		array = new double[capacity];
	}

	public void setIndexedValue() {
		decimalValue = array[index];
	}

	public void setDecimalValue(double value) {
		array[index] = value;
	}

	public void incrementAt() {
		// Steps element index by 1.0, so 2.5 becomes 3.5; ArrayUnit.increment calls this for each
		// element.
		array[index]++;
	}

	public void decrementAt() {
		array[index]--;
	}
}
