/*
 * Holds a single boolean, set directly or parsed from text, and prints a constant as true or
 * false.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class BooleanUnit extends ProcessUnit {

  /**
   * Neither processEngine nor booleanValue is set by this constructor.
   */
  public BooleanUnit() {
    valueType = 105;
    nodeType = 200;
  }

  public BooleanUnit(boolean b, ProcessEngine p) {
    processEngine = p;
    valueType = 105;
    nodeType = 200;
    super.booleanValue = b;
  }

  public BooleanUnit(String s, ProcessEngine p) {
    processEngine = p;
    boolean parsedBoolean = false;
    // Only the exact string true gives true; TRUE, empty text and anything else give false.
    if (s.equals("true")) {
      parsedBoolean = true;
    }
    if (s.equals("false")) {
      parsedBoolean = false;
    }
    valueType = 105;
    nodeType = 200;
    super.booleanValue = parsedBoolean;
  }

  @Override
  public final boolean getBooleanValue() {
    return booleanValue;
  }

  /**
   * A non-constant prints its name instead of its value; the overload below ignores its place
   * argument.
   */
  @Override
  public String getFormula() {
    if (isConst()) {
      return booleanValue + "";
    } else {
      return name;
    }
  }

  @Override
  public String getFormula(int place) {
    if (isConst()) {
      return booleanValue + "";
    } else {
      return name;
    }
  }

}
