/*
 * Holds an arbitrary-precision complex value as a two-element BigDecimal array, real part first
 * and imaginary part second, and prints constants in pair form.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;

import fenrolio.process.ProcessEngine;

public class BigComplexUnit extends ProcessUnit {

  /**
   * Both parts start at zero.
   */
  public BigComplexUnit(ProcessEngine p) {
    processEngine = p;
    valueType = 141;
    nodeType = 200;
    BigDecimal r = new BigDecimal("0.0");
    BigDecimal i = new BigDecimal("0.0");
    BigDecimal[] ComplexValue = new BigDecimal[2];
    ComplexValue[0] = r;
    ComplexValue[1] = i;
    setBigComplexValue(ComplexValue);
  }

  public BigComplexUnit(BigDecimal r, BigDecimal i, ProcessEngine p) {
    processEngine = p;
    valueType = 141;
    nodeType = 200;
    // The parts are not stored directly: they are passed as text, wrapped as
    // SYSTEM_PROCESS_LITERAL_VARCOMPLEX_RAW(r,i), to the String setter.
    setBigComplexValue("SYSTEM_PROCESS_LITERAL_VARCOMPLEX_RAW(" + r + "," + i + ")");
  }

  public BigComplexUnit(String c, ProcessEngine p) {
    processEngine = p;
    BigDecimal[] ComplexValue = new BigDecimal[2];
    // An empty two-element array is set before c is parsed.
    setBigComplexValue(ComplexValue);
    valueType = 141;
    nodeType = 200;
    super.decimalValue = 0;
    setBigComplexValue(c);
  }

  /**
   * A constant prints its parts in parentheses, so real 1.5 and imaginary -2 give (1.5,-2);
   * otherwise the name is printed. The overload below ignores its place argument.
   */
  @Override
  public String getFormula() {
    if (isConst()) {
      return "(" + getBigComplexValue()[0].toString() + "," + getBigComplexValue()[1].toString() + ")";
    } else {
      return name;
    }
  }

  @Override
  public String getFormula(int place) {
    if (isConst()) {
      return "(" + getBigComplexValue()[0].toString() + "," + getBigComplexValue()[1].toString() + ")";
    } else {
      return name;
    }
  }

}
