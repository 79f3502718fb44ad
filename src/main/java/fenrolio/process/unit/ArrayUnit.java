package fenrolio.process.unit;

/**
 * 配列ユニットの共通部分（IntegerArrayUnit から StructArrayUnit まで）。<br>
 * Each subclass keeps its elements flat, in row-major order, in an array of its element type:
 * element i is the one whose indices setIndex turns into index i. setLength sizes the storage
 * (formatArray with the product of the lengths, every element at its type's zero), setIndexedValue
 * loads element index into the scalar value fields, and the setters of the element type store
 * into element index; so every getter gives element index (process loads it). An index outside
 * the storage throws ArrayIndexOutOfBoundsException, which ArrayAccessUnit and ArrayReduceUnit
 * report as a script error. alloc gives the array new storage of the given lengths, free leaves
 * it with no element (the array is NULL: isArrayNull); both keep its rank. increment and
 * decrement step every element (incrementAt, decrementAt: the element index).
 */
abstract class ArrayUnit extends ProcessUnit {

	public void process() {
		// This loads element index, which setIndex must have chosen beforehand.
		setIndexedValue();
	}

	public void alloc(int[] length) {
		setLength(length);
	}

	public void free() {
		// new int[dimension] is all zeros, so the rank is kept and capacity becomes 0.
		setLength(new int[dimension]);
	}

	public boolean isArrayNull() {
		// This also holds when any dimension has length 0, e.g. [3][0].
		return capacity == 0;
	}

	public void increment() {
		// The loop leaves index at capacity, so set the index before reading an element.
		for (index = 0; index < capacity; index++) {
			incrementAt();
		}
	}

	public void decrement() {
		for (index = 0; index < capacity; index++) {
			decrementAt();
		}
	}

	public String getFormula() {
		return name;
	}

	public String getFormula(int rank) {
		return name;
	}
}
