/*
 * Keeps a complex array as flat two-entry double pairs, with every element starting at zero for
 * both parts.
 */
package fenrolio.process.unit;

/**
 * 複素数型の配列ユニット（値型 140）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class ComplexArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public double[][] array = new double[0][];

	public ComplexArrayUnit() {
		inputType=COMPLEX_TYPE;
		valueType=COMPLEX_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public void formatArray(int capacity) {
		array = new double[capacity][2];
	}

	public void setIndexedValue() {
		// Goes to super so the override below does not write into array.
		super.setComplexValue(array[index]);
	}

	public void setComplexValue(double[] value) {
		array[index] = new double[] { value[0], value[1] };
	}
}
