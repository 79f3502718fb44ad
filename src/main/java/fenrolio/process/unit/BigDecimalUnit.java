/*
 * Wraps one BigDecimal value, built either as zero or from text, with unit steps and a formula
 * form that marks non-negative constants with a vf suffix.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;

import fenrolio.process.ProcessEngine;

public class BigDecimalUnit extends ProcessUnit {

  public BigDecimalUnit(ProcessEngine p) {
    processEngine = p;
    bigDecimalValue = new BigDecimal("0.0");
    valueType = 103;
    nodeType = 200;
  }

  public BigDecimalUnit(String d, ProcessEngine p) {
    processEngine = p;
    valueType = 103;
    nodeType = 200;
    BigDecimal BigD = null;
    try {
      BigD = new BigDecimal(d);
    } catch (NumberFormatException e) {
      // When d cannot be parsed, the error is reported and bigDecimalValue is left null.
      p.error("変換不能な文字列初期値でvarfloat型変数が生成されました。 @ " + this);
    }
    super.bigDecimalValue = BigD;
  }

  @Override
  public BigDecimal getBigDecimalValue() {
    return bigDecimalValue;
  }

  @Override
  public void increment() {
    // BigDecimal is immutable, so the sum replaces the stored reference.
    bigDecimalValue = bigDecimalValue.add(bd_one);
  }

  @Override
  public void decrement() {
    bigDecimalValue = bigDecimalValue.subtract(bd_one);
  }

  @Override
  public String getFormula() {
    if (isConst()) {
      // A negative constant is put in parentheses with no suffix, as in (-2.5); zero and positive
      // constants get vf, as in 2.5vf.
      if (bigDecimalValue.compareTo(new BigDecimal("0")) < 0) {
        return "(" + bigDecimalValue.toString() + ")";
      } else {
        return bigDecimalValue.toString() + "vf";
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
