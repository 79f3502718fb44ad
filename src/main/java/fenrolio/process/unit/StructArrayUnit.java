package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.object.ProcessStruct;

/**
 * 構造体の配列ユニット（値型 200）。<br>
 * Elements in array, flat in row-major order (ArrayUnit): one StructUnit of the struct type each,
 * holding the struct's default values as a declared struct does; the struct calls (value,
 * members, defaulted state, comparison, alloc and free of one element) are those of element
 * index (loaded first, as the value getters do).
 */
public class StructArrayUnit extends ArrayUnit {

	private ProcessStruct struct;

	/** 要素（行優先で平坦に格納） */
	public StructUnit[] array = new StructUnit[0];

	/** 要素 index（setIndexedValue が読み込む） */
	private StructUnit element;

	public StructArrayUnit(ProcessStruct struct, ProcessEngine processEngine) {
		this.processEngine=processEngine;
		this.struct=struct;
		inputType=STRUCT_TYPE;
		valueType=STRUCT_TYPE;
		nodeType=VALUE_TYPE;
		arrayType=true;
	}

	public ProcessStruct getStruct() {
		return struct;
	}

	public void setStruct(ProcessStruct struct) {
		this.struct=struct;
	}

	/**
	 * Each element is a separate StructUnit holding the struct's defaults; setStruct afterwards
	 * does not rebuild elements already made.
	 */
	public void formatArray(int capacity) {
		array = new StructUnit[capacity];
		for (int i = 0; i < capacity; i++) {
			array[i] = new StructUnit(struct, processEngine);
			array[i].initialize();
		}
	}

	/**
	 * Every struct call below loads element first, so it always follows the current index.
	 */
	public void setIndexedValue() {
		element = array[index];
	}

	/**
	 * The element itself is returned, so changes made through it change the array.
	 */
	public ProcessUnit getStructValue() {
		setIndexedValue();
		return element;
	}

	public void setStructValue(ProcessUnit value) {
		setIndexedValue();
		element.setStructValue(value);
	}

	public ProcessUnit[] getMemberVariable() {
		setIndexedValue();
		return element.getMemberVariable();
	}

	public void initialize() {
		setIndexedValue();
		element.initialize();
	}

	public boolean isDefaulted() {
		setIndexedValue();
		return element.isDefaulted();
	}

	public void setDefaulted(boolean defaulted) {
		setIndexedValue();
		element.setDefaulted(defaulted);
	}

	public boolean isMemberInitialized() {
		setIndexedValue();
		return element.isMemberInitialized();
	}

	public boolean equalsMember(ProcessUnit unit) {
		setIndexedValue();
		return element.equalsMember(unit);
	}

	/**
	 * Allocates within the one struct at index, not the array of structs.
	 */
	public void indexedAlloc(int[] length) {
		setIndexedValue();
		element.alloc(length);
	}

	public void indexedFree() {
		setIndexedValue();
		element.free();
	}
}
