/*
 * Wraps one BigInteger value, built either as zero or from text, with unit steps and a formula
 * form that marks non-negative constants with a vi suffix.
 */
package fenrolio.process.unit;

import java.math.BigInteger;

import fenrolio.process.ProcessEngine;

public class BigIntegerUnit extends ProcessUnit {

  /**
   * This constructor does not set processEngine.
   */
  public BigIntegerUnit() {
    bigIntegerValue = BigInteger.ZERO;
    valueType = 104;
    nodeType = 200;
  }

  public BigIntegerUnit(String s, ProcessEngine p) {
    processEngine = p;
    valueType = 104;
    nodeType = 200;
    // ASCII spaces, tabs and ideographic spaces are removed before parsing, so "1 000" becomes
    // 1000. Other text that BigInteger cannot parse throws NumberFormatException out of this
    // constructor.
    s = s.replaceAll(" ", "");
    s = s.replaceAll("\t", "");
    s = s.replaceAll("\u3000", "");
    bigIntegerValue = new BigInteger(s);
  }

  @Override
  public BigInteger getBigIntegerValue() {
    return bigIntegerValue;
  }

  @Override
  public void increment() {
    bigIntegerValue = bigIntegerValue.add(bi_one);
  }

  @Override
  public void decrement() {
    bigIntegerValue = bigIntegerValue.subtract(bi_one);
  }

  @Override
  public String getFormula() {
    if (isConst()) {
      // Negative constants are put in parentheses without a suffix, as in (-7); others print as,
      // for example, 7vi.
      if (bigIntegerValue.compareTo(new BigInteger("0")) < 0) {
        return "(" + bigIntegerValue.toString() + ")";
      } else {
        return bigIntegerValue.toString() + "vi";
      }
    } else {
      return name;
    }
  }

  @Override
  public String getFormula(int place) {
    if (isConst()) {
      return this.getFormula();
    } else {
      return name;
    }
  }

}
