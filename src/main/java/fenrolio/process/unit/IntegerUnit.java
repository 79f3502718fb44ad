/*
 * Holds one long value as a leaf unit, given directly or parsed from text, and renders it as a
 * literal when constant or by its name otherwise.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class IntegerUnit extends ProcessUnit {

    /**空のコンストラクタ*/
    public IntegerUnit() {

        valueType = 101;

        nodeType = 200;
    }

    public IntegerUnit(long integerValue, ProcessEngine processEngine) {
        this.processEngine = processEngine;

        valueType = 101;

        nodeType = 200;

        this.integerValue = integerValue;
    }

    /**
     * Text that Long.parseLong rejects, such as "12a" or a number beyond the long range, leaves
     * the value at 0.
     */
    public IntegerUnit(String s, ProcessEngine processEngine) {
        this.processEngine = processEngine;

        long value = 0;

        try {
            value = Long.parseLong(s);
        } catch (NumberFormatException ex) {
        }

        valueType = 101;

        nodeType = 200;

        integerValue = value;
    }

    @Override
    public long getIntegerValue() {
        return integerValue;
    }

    @Override
    public double getDecimalValue() {
        // The long is widened to double, so magnitudes above 2^53 can round.
        return integerValue;
    }

    @Override
    public final void increment() {
        integerValue++;
    }

    @Override
    public final void decrement() {
        integerValue--;
    }

    @Override
    public String getFormula() {
        if (isConst()) {
            // Negative constants are parenthesized, so -5 renders as "(-5)".
            if (integerValue < 0) {
                return "(" + Long.toString(integerValue) + ")";
            } else {
                return Long.toString(integerValue);
            }
        } else {
            return name;
        }
    }

    @Override
    public String getFormula(int level) {
        if (isConst()) {
            return getFormula();
        } else {
            return name;
        }
    }
}
