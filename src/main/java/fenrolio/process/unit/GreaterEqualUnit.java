/*
 * Evaluates a chained greater-or-equal comparison over any number of input units and stores the
 * outcome in booleanValue. The constructor copies the array shape from the first array-typed
 * input. operateArray() lets the inputs update their shapes before this unit re-reads its own, and
 * process() dispatches on getInputType() to a routine for each value type. Array routines point
 * every input at this unit's current index before comparing, while scalar routines read the
 * inputs' values directly.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class GreaterEqualUnit extends ProcessUnit {

    /**
     * コンストラクタ
     *
     * @param inputUnit 入力値が格納されたノード配列
     * @param processEngine ノードを格納したエンジン
     */
    public GreaterEqualUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine) {
        this.processEngine = processEngine;

        this.inputUnit = inputUnit;

        nodeType = 201;

        setType();

        setValueType(105);

        // The first input reporting isArrayType() decides the shape, and later array inputs are
        // not checked against it. With inputs {scalar, array of lengths {4}}, dimension becomes 1
        // and length becomes {4}.
        arrayType = false;
        int i = 0;
        while (i < this.inputUnit.length) {
            if (this.inputUnit[i].isArrayType()) {
                arrayType = true;
                dimension = this.inputUnit[i].getDimension();
                length = this.inputUnit[i].getLength();
                capacity = this.inputUnit[i].getCapacity();
                break;
            }
            i++;
        }
    }

    @Override
    public int[] getLength() {

        // Picks the same input the constructor used, the first array-typed one, and caches its
        // length in the field; returns null when no input is an array.
        for (int i = 0; i < inputUnit.length; i++) {
            if (inputUnit[i].isArrayType()) {
                length = inputUnit[i].getLength();
                return length;
            }
        }
        return null;
    }

    /**
     * Dereferences the result of getLength(), so this is only reached while arrayType is true, as
     * in operateArray().
     */
    public void reloadLength() {

        length = getLength();

        dimension = length.length;

        // Capacity is the product of the lengths. For lengths {2, 3}, capacity is 6.
        capacity = 1;
        for (int i = 0; i < dimension; i++) {
            capacity *= length[i];
        }
    }

    @Override
    public void operateArray() {

        // Children run first so that nested units settle their shapes before this unit copies one.
        for (int i = 0; i < inputUnit.length; i++) {
            inputUnit[i].operateArray();
        }

        // The shape is read again on each pass, so a resized array input changes this node's
        // length after its children run operateArray().
        if (arrayType) {
            reloadLength();
        }
    }

    @Override
    public void process() {

        // arrayType chooses between the indexed routines and the scalar ones; the input-type code
        // then chooses which value getter is compared.
        if (arrayType) {

            if (getInputType() == 105) {
                booleanArrayProcess();
            } else if (getInputType() == 101) {
                integerArrayProcess();
            } else if (getInputType() == 100) {
                decimalArrayProcess();
            } else if (getInputType() == 104) {
                bigIntegerArrayProcess();
            } else if (getInputType() == 103) {
                bigDecimalArrayProcess();
            } else if (getInputType() == 102) {
                stringArrayProcess();
            } else if (getInputType() == Integer.MAX_VALUE) {
                unknownArrayProcess();
            } else {
                // errorMessage is appended to, not replaced, so text from earlier failures on this
                // unit is passed to error() again.
                errorMessage += "\t比較演算ユニット入力値の変数型が不明です。完全に予期しない型が入力されました。" + System.getProperty("line.separator");
                errorMessage += System.getProperty("line.separator");
                error(errorMessage);
            }
        } else {

            if (getInputType() == 105) {
                booleanProcess();
            } else if (getInputType() == 101) {
                integerProcess();
            } else if (getInputType() == 100) {
                decimalProcess();
            } else if (getInputType() == 104) {
                bigIntegerProcess();
            } else if (getInputType() == 103) {
                bigDecimalProcess();
            } else if (getInputType() == 102) {
                stringProcess();
            } else if (getInputType() == Integer.MAX_VALUE) {
                unknownProcess();
            } else {
                errorMessage += "\t比較演算ユニット入力値の変数型が不明です。完全に予期しない型が入力されました。" + System.getProperty("line.separator");
                errorMessage += System.getProperty("line.separator");
                error(errorMessage);
            }
        }
    }

    /**
     * Reached when getInputType() returns Integer.MAX_VALUE; reports the error without setting
     * booleanValue.
     */
    private void unknownProcess() {
        errorMessage += "\t何らかの原因により、比較演算ユニット入力値の変数型が未設定の状態です。" + System.getProperty("line.separator");
        errorMessage += System.getProperty("line.separator");
        error(errorMessage);
    }

    private void unknownArrayProcess() {
        errorMessage += "\t何らかの原因により、比較演算ユニット入力値の変数型が未設定の状態です。" + System.getProperty("line.separator");
        errorMessage += System.getProperty("line.separator");
        error(errorMessage);
    }

    private void booleanArrayProcess() {
        errorMessage += "\tbool型に対して、比較演算を実行する事はできません。 ( \"" + integerValue + "\" )" + System.getProperty("line.separator");
        errorMessage += System.getProperty("line.separator");
        error(errorMessage);
    }

    /**
     * Checks each adjacent pair at the current index and stops at the first pair whose left side
     * is smaller. For elements 5, 3, 3 both pairs hold and the result is true; for 2, 7 the first
     * pair fails. With zero or one input the loop does not run and the result stays true.
     */
    private void integerArrayProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            // A middle input is loaded twice, once as the right operand and again as the left;
            // after an early return, inputs past the failing pair are not loaded for this index.
            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i + 1].index = index;
            inputUnit[i + 1].setIndexedValue();

            if (inputUnit[i].getIntegerValue() < inputUnit[i + 1].getIntegerValue()) {
                booleanValue = false;
                return;
            }
        }
    }

    private void decimalArrayProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i + 1].index = index;
            inputUnit[i + 1].setIndexedValue();

            if (inputUnit[i].getDecimalValue() < inputUnit[i + 1].getDecimalValue()) {
                booleanValue = false;
                return;
            }
        }
    }

    private void bigIntegerArrayProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i + 1].index = index;
            inputUnit[i + 1].setIndexedValue();

            if (inputUnit[i].getBigIntegerValue().compareTo(inputUnit[i + 1].getBigIntegerValue()) < 0) {
                booleanValue = false;
                return;
            }
        }
    }

    private void bigDecimalArrayProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i + 1].index = index;
            inputUnit[i + 1].setIndexedValue();

            // compareTo ignores scale, so 2.0 and 2.00 count as equal and the pair passes.
            if (inputUnit[i].getBigDecimalValue().compareTo(inputUnit[i + 1].getBigDecimalValue()) < 0) {
                booleanValue = false;
                return;
            }
        }
    }

    /**
     * Orders strings by length only: "abc" >= "xy" holds because 3 >= 2, and "ab" >= "zz" holds
     * because the lengths tie.
     */
    private void stringArrayProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i + 1].index = index;
            inputUnit[i + 1].setIndexedValue();

            if (inputUnit[i].getStringValue().length() < inputUnit[i + 1].getStringValue().length()) {
                booleanValue = false;
                return;
            }
        }
    }

    private void booleanProcess() {
        errorMessage += "\tbool型に対して、比較演算を実行する事はできません。 ( \"" + integerValue + "\" )" + System.getProperty("line.separator");
        errorMessage += System.getProperty("line.separator");
        error(errorMessage);
    }

    /**
     * Same chain as the array routine, but it reads the inputs' current scalar values without
     * setting index.
     */
    private void integerProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            if (inputUnit[i].getIntegerValue() < inputUnit[i + 1].getIntegerValue()) {
                booleanValue = false;
                return;
            }
        }
    }

    private void decimalProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            // If either value is NaN the less-than test is false, so that pair passes.
            if (inputUnit[i].getDecimalValue() < inputUnit[i + 1].getDecimalValue()) {
                booleanValue = false;
                return;
            }
        }
    }

    private void bigIntegerProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            if (inputUnit[i].getBigIntegerValue().compareTo(inputUnit[i + 1].getBigIntegerValue()) < 0) {
                booleanValue = false;
                return;
            }
        }
    }

    private void bigDecimalProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            if (inputUnit[i].getBigDecimalValue().compareTo(inputUnit[i + 1].getBigDecimalValue()) < 0) {
                booleanValue = false;
                return;
            }
        }
    }

    private void stringProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            if (inputUnit[i].getStringValue().length() < inputUnit[i + 1].getStringValue().length()) {
                booleanValue = false;
                return;
            }
        }
    }

    /**
     * Unless getRank() is Integer.MAX_VALUE or one less, neither the rank match nor the bracket
     * branch applies, so the whole joined expression is returned.
     */
    @Override
    public String getFormula() {
        return getFormula(Integer.MAX_VALUE);
    }

    @Override
    public String getFormula(int level) {

        // At the requested level this unit appears as its computed value rather than its inputs.
        if (getRank() == level) {
            return getStringValue();
        }

        String formula = "";

        // 解析範囲
        if (level == getRank() + 1) {
            // One level above this unit's rank, the expression is wrapped with its result:
            // constant inputs 3 and 2 give " [3>=2 = " plus getStringValue() plus " ]".
            formula = " [";
        }

        for (int j = 0; j < inputUnit.length; j++) {

            // Each input renders itself at the same level, so nested units decide on their own
            // whether to show a value or an expression.
            formula += inputUnit[j].getFormula(level);

            if (j < inputUnit.length - 1) {
                formula += ">=";
            }
        }

        // 解析範囲終了
        if (level == getRank() + 1) {
            formula += " = " + getStringValue() + " ]";
        }

        // With a single input, the built text, brackets included, is replaced by this unit's
        // value.
        if (inputUnit.length == 1) {
            formula = getStringValue();
        }

        return formula;
    }
}
