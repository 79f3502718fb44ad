package fenrolio.process.unit;

/**
 * 真偽型の配列ユニット（値型 105）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class BooleanArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public boolean[] array = new boolean[0];

	public BooleanArrayUnit() {
		inputType=BOOLEAN_TYPE;
		valueType=BOOLEAN_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public void formatArray(int capacity) {
		// Java fills the array with false, this type's zero.
		array = new boolean[capacity];
	}

	public void setIndexedValue() {
		booleanValue = array[index];
	}

	public void setBooleanValue(boolean value) {
		array[index] = value;
	}
}
