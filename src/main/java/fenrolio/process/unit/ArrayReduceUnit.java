/*
 * Presents a fixed-index slice of another array unit as an array of its own: the leading
 * dimensions are pinned by the index units, and the trailing dimensions stay addressable.
 * inputUnit holds the index units first and the source array unit last, so setIndexUnit has to run
 * before setArrayUnit fills that final slot. setReducingIndex turns the current index values into
 * a flat offset, virtualIndexHead, and also works out the slice's capacity and lengths. Every
 * element read or write adds that offset to its index and forwards to the source unit, so writes
 * through the slice land in the source array.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.object.ProcessStruct;

//縮約を表すユニット。
//先頭のインデックスを固定し、元の配列を部分配列として参照する。

public class ArrayReduceUnit extends ProcessUnit {

  ProcessCircuit[] indexCircuit;
  /**
   * Current integer values of the index units, one per pinned leading dimension; setReducingIndex
   * refreshes them.
   */
  public int[] reducingIndexArray;
  /**
   * Only its length is read: it is the number of dimensions the source array had when setArrayUnit
   * was called, and it sizes virtualLength.
   */
  public int[] fullIndexArray;
  /**
   * Flat row-major offset of the slice's first element inside the source array; it keeps its last
   * computed value until setReducingIndex runs again.
   */
  public int virtualIndexHead = 0;
  /**
   * Element count of the slice; it stays zero until the first setReducingIndex call.
   */
  public int virtualCapacity = 0;
  /**
   * Lengths of the trailing dimensions, the ones not pinned by an index.
   */
  public int[] virtualLength;
  /**
   * Row-major strides of the source array, rebuilt on each setReducingIndex call.
   */
  int[]scale;

  /**
   * Index and array units are attached afterwards, through setIndexUnit and then setArrayUnit.
   */
  public ArrayReduceUnit(ProcessEngine p) {
    processEngine = p;
    nodeType = 200;
    arrayType = true;
  }

  /**
   * Builds a slice whose indices are frozen: each index unit's current value is copied into a
   * fresh IntegerUnit, so the clone keeps addressing the same elements even if the original index
   * expressions change later. The clone wraps the same source array unit rather than a copy, and
   * its offset is computed at once.
   */
  public ArrayReduceUnit getStaticIndexClone() {
    ArrayReduceUnit pu = new ArrayReduceUnit(processEngine);
    ProcessUnit[] ru = getIndexUnit();
    IntegerUnit[] iu = new IntegerUnit[ru.length];
    for (int i = 0; i < iu.length; i++) {
      iu[i] = new IntegerUnit();
      iu[i].setIntegerValue(ru[i].getIntegerValue());
    }
    pu.setIndexUnit(iu);
    pu.setArrayUnit(getArrayUnit());
    pu.setReducingIndex();
    return pu;
  }

  @Override
  public void reloadInputUnit() {
    if ((inputUnit != null) && (inputUnit[inputUnit.length - 1] != null)) {
      inputUnit[inputUnit.length - 1].reloadInputUnit();
    }
  }

  @Override
  public void operateArray() {
    // Only a FunctionCallUnit array is evaluated here; other array units pass through untouched.
    // The offset is then taken from the current index values, as consumers read elements next.
    if (inputUnit[inputUnit.length - 1] instanceof FunctionCallUnit) {
      inputUnit[inputUnit.length - 1].operateArray();
    }
    setReducingIndex();
  }

  @Override
  public int getCapacity() {
    // Returns the value from the last setReducingIndex call; unlike getLength and getDimension,
    // this method does not recompute it.
    return virtualCapacity;
  }

  /**
   * Replaces inputUnit with a new array one slot longer than indexUnit, which drops any array unit
   * set earlier, so setArrayUnit must be called after this.
   */
  public void setIndexUnit(ProcessUnit[] indexUnit) {
    inputUnit = new ProcessUnit[indexUnit.length + 1];
    for (int i = 0; i < indexUnit.length; i++) {
      inputUnit[i] = indexUnit[i];
    }
    reducingIndexArray = new int[indexUnit.length];
  }

  public ProcessUnit[] getIndexUnit() {
    ProcessUnit[] iu = new ProcessUnit[inputUnit.length - 1];
    for (int i = 0; i < iu.length; i++) {
      iu[i] = inputUnit[i];
    }
    return iu;
  }

  /**
   * Copies the source's value and input types so the slice is typed like the array it views;
   * fullIndexArray is sized from the source's current dimension count.
   */
  public void setArrayUnit(ProcessUnit arrayUnit) {
    inputUnit[inputUnit.length - 1] = arrayUnit;
    valueType = arrayUnit.valueType;
    inputType = arrayUnit.inputType;
    nodeType = 200;
    fullIndexArray = new int[arrayUnit.getLength().length];
  }

  public ProcessUnit getArrayUnit() {
    return inputUnit[inputUnit.length - 1];
  }

  /**
   * Recomputes the offset first, so the lengths follow the current index values.
   */
  @Override
  public int[] getLength() {
    setReducingIndex();
    return virtualLength;
  }

  @Override
  public int getDimension() {
    setReducingIndex();
    return virtualLength.length;
  }

  public void setLength() {
  }

  /**
   * Recomputes the slice geometry from the live index values. It must run before element access
   * whenever an index may have changed, because the accessors only add the stored offset.
   */
  public void setReducingIndex() {
    for (int i = 0; i < reducingIndexArray.length; i++) {
      // The cast truncates the long index value to int.
      reducingIndexArray[i] = (int) inputUnit[i].getIntegerValue();
    }
    int[] fl = inputUnit[inputUnit.length - 1].getLength();
    inputUnit[inputUnit.length - 1].getDimension();
    int stride = 1;
    scale = new int[fl.length];
    // Strides are built row-major, from the last dimension backwards: for source lengths {3, 4,
    // 5}, scale becomes {20, 5, 1}.
    for (int i = fl.length - 1; 0 <= i; i--) {
      scale[i] = stride;
      stride = stride * fl[i];
    }
    virtualCapacity = 1;
    // Multiplies only the unpinned trailing lengths: with one pinned index and lengths {3, 4, 5},
    // the capacity is 4 * 5 = 20. With every dimension pinned, the loop does not run and the
    // capacity stays 1.
    for (int i = fl.length - 1; reducingIndexArray.length <= i; i--) {
      virtualCapacity *= fl[i];
    }
    virtualIndexHead = 0;
    // With index {2} and strides {20, 5, 1}, the head is 2 * 20 = 40, so slice element 7 maps to
    // source element 47.
    for (int i = 0; i < reducingIndexArray.length; i++) {
      virtualIndexHead += reducingIndexArray[i] * scale[i];
    }
    // Copies the unpinned lengths, giving {4, 5} in the example above.
    virtualLength = new int[fullIndexArray.length - reducingIndexArray.length];
    for (int i = 0; i < fullIndexArray.length - reducingIndexArray.length; i++) {
      virtualLength[i] = fl[reducingIndexArray.length + i];
    }
  }

  /**
   * Indexed setters are synchronized and shift the index by the stored head without recomputing
   * it. An ArrayIndexOutOfBoundsException from the source is reported through arrayAccessError
   * instead of being thrown.
   */
  @Override
  public synchronized void setIntegerValue(int index, long l) {
    try {
      inputUnit[inputUnit.length - 1].setIntegerValue(index + virtualIndexHead, l);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setDecimalValue(int index, double d) {
    try {
      inputUnit[inputUnit.length - 1].setDecimalValue(index + virtualIndexHead, d);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setComplexValue(int index, double[] c) {
    try {
      inputUnit[inputUnit.length - 1].setComplexValue(index + virtualIndexHead, c);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setBigIntegerValue(int index, BigInteger bi) {
    try {
      inputUnit[inputUnit.length - 1].setBigIntegerValue(index + virtualIndexHead, bi);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setBigDecimalValue(int index, BigDecimal bd) {
    try {
      inputUnit[inputUnit.length - 1].setBigDecimalValue(index + virtualIndexHead, bd);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setBigComplexValue(int index, BigDecimal[] n) {
    try {
      inputUnit[inputUnit.length - 1].setBigComplexValue(index + virtualIndexHead, n);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setBooleanValue(int index, boolean b) {
    try {
      inputUnit[inputUnit.length - 1].setBooleanValue(index + virtualIndexHead, b);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setStringValue(int index, String s) {
    try {
      inputUnit[inputUnit.length - 1].setStringValue(index + virtualIndexHead, s);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public synchronized void setStructValue(int index, ProcessUnit pu) {
    try {
      inputUnit[inputUnit.length - 1].setStructValue(index + virtualIndexHead, pu);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  /**
   * Scalar setters first move the source unit's index field to this unit's own index plus the
   * head, then call the source's scalar setter. This leaves the source positioned on that element
   * afterwards.
   */
  @Override
  public void setDecimalValue(double d) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setDecimalValue(d);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setIntegerValue(long l) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIntegerValue(l);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setComplexValue(double[] c) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setComplexValue(c);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setBigDecimalValue(String s) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setBigDecimalValue(s);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setBigDecimalValue(BigDecimal b) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setBigDecimalValue(b);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setBigIntegerValue(String s) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setBigIntegerValue(s);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setBigIntegerValue(BigInteger b) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setBigIntegerValue(b);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setBigComplexValue(BigDecimal[] n) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setBigComplexValue(n);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setBooleanValue(boolean b) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setBooleanValue(b);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setStringValue(String s) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setStringValue(s);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  @Override
  public void setStructValue(ProcessUnit pu) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setStructValue(pu);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
  }

  /**
   * Indexed getters run the source's operateArray before each read, then read at index plus the
   * head. The head is not recomputed here, and an ArrayIndexOutOfBoundsException is not caught, so
   * it reaches the caller.
   */
  @Override
  public synchronized long getIntegerValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getIntegerValue(index + virtualIndexHead);
  }

  @Override
  public synchronized double getDecimalValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getDecimalValue(index + virtualIndexHead);
  }

  @Override
  public synchronized double[] getComplexValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getComplexValue(index + virtualIndexHead);
  }

  @Override
  public synchronized BigInteger getBigIntegerValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getBigIntegerValue(index + virtualIndexHead);
  }

  @Override
  public synchronized BigDecimal getBigDecimalValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getBigDecimalValue(index + virtualIndexHead);
  }

  @Override
  public synchronized BigDecimal[] getBigComplexValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getBigComplexValue(index + virtualIndexHead);
  }

  @Override
  public synchronized boolean getBooleanValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getBooleanValue(index + virtualIndexHead);
  }

  @Override
  public synchronized String getStringValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getStringValue(index + virtualIndexHead);
  }

  @Override
  public synchronized ProcessUnit getStructValue(int index) {
    inputUnit[inputUnit.length - 1].operateArray();
    return inputUnit[inputUnit.length - 1].getStructValue(index + virtualIndexHead);
  }

  /**
   * Scalar getters position the source on index plus the head and call its setIndexedValue before
   * reading the scalar from it. If positioning fails, the error is reported and the source's
   * current scalar value is still returned.
   */
  @Override
  public long getIntegerValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getIntegerValue();
  }

  @Override
  public double getDecimalValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getDecimalValue();
  }

  @Override
  public double[] getComplexValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getComplexValue();
  }

  @Override
  public BigInteger getBigIntegerValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getBigIntegerValue();
  }

  @Override
  public BigDecimal getBigDecimalValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getBigDecimalValue();
  }

  @Override
  public BigDecimal[] getBigComplexValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getBigComplexValue();
  }

  @Override
  public String getStringValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getStringValue();
  }

  @Override
  public boolean getBooleanValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getBooleanValue();
  }

  @Override
  public ProcessUnit getStructValue() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return inputUnit[inputUnit.length - 1].getStructValue();
  }

  /**
   * Delegated directly, without touching the index or the head.
   */
  @Override
  public ProcessStruct getStruct() {
    return inputUnit[inputUnit.length - 1].getStruct();
  }

  /**
   * After an out-of-range access is reported, null is returned instead of member variables.
   */
  @Override
  public ProcessUnit[] getMemberVariable() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
      return inputUnit[inputUnit.length - 1].getMemberVariable();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return null;
  }

  /**
   * Returns false after reporting an out-of-range position.
   */
  @Override
  public boolean isMemberInitialized() {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
      return inputUnit[inputUnit.length - 1].isMemberInitialized();
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return false;
  }

  /**
   * Compares the members at the positioned element; an out-of-range position reports an error and
   * yields false.
   */
  @Override
  public boolean equalsMember(ProcessUnit pu) {
    try {
      inputUnit[inputUnit.length - 1].index = index + virtualIndexHead;
      inputUnit[inputUnit.length - 1].setIndexedValue();
      return inputUnit[inputUnit.length - 1].equalsMember(pu);
    } catch (ArrayIndexOutOfBoundsException e) {
      arrayAccessError();
    }
    return false;
  }

  /**
   * The message is stored in errorMessage before it is passed to error, so the text is also kept
   * on the unit.
   */
  private void arrayAccessError() {
    errorMessage = "配列のインデックスが、確保領域の外を指定しました。";
    error(errorMessage);
  }

  /**
   * Renders the source name followed by each index formula in brackets, for example a[i][2] for
   * two index units.
   */
  @Override
  public String getFormula() {
    String ff = "";
    ff = ff + inputUnit[inputUnit.length - 1].getName();
    int ul = inputUnit.length;
    for (int i = 0; i < ul - 1; i++) {
      ff = ff + "[" + inputUnit[i].getFormula() + "]";
    }
    return ff;
  }

  /**
   * Same layout, but each index formula is rendered with a place of at least rank + 1.
   */
  @Override
  public String getFormula(int place) {
    String ff = "";
    ff = ff + inputUnit[inputUnit.length - 1].getName();
    int ul = inputUnit.length;
    for (int i = 0; i < ul - 1; i++) {
      ff = ff + "[" + inputUnit[i].getFormula(Math.max(place, rank + 1)) + "]";
    }
    return ff;
  }
}
