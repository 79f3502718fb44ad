/*
 * Keeps string array elements: setIndexedValue copies element index into stringValue, and
 * setStringValue writes element index in place.
 */
package fenrolio.process.unit;

import java.util.Arrays;

import fenrolio.process.ProcessEngine;

/**
 * 文字列型の配列ユニット（値型 102）。<br>
 * Elements in array, flat in row-major order (ArrayUnit).
 */
public class StringArrayUnit extends ArrayUnit {

	/** 要素（行優先で平坦に格納） */
	public String[] array = new String[0];

	public StringArrayUnit() {
		inputType=STRING_TYPE;
		valueType=STRING_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public StringArrayUnit(ProcessEngine processEngine) {
		// Sets the same types as the no-argument constructor, then keeps the engine.
		this();
		this.processEngine=processEngine;
	}

	public void formatArray(int capacity) {
		array = new String[capacity];
		// Without this fill, every new element would be null until it is set.
		Arrays.fill(array, "");
	}

	public void setIndexedValue() {
		stringValue = array[index];
	}

	public void setStringValue(String value) {
		array[index] = value;
	}
}
