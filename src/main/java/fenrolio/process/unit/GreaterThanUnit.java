/*
 * Evaluates a strict chained greater-than comparison across its input units, writing the result to
 * booleanValue. Shape comes from the first array-typed input at construction and is refreshed by
 * operateArray() once the children have run. process() selects an indexed or scalar routine by
 * arrayType and getInputType(). Each routine compares adjacent inputs and fails on the first pair
 * where the left side is not larger. getFormula(level) joins the inputs' formulas with ">".
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 大なり比較演算ユニットを格納するクラス
 */
public class GreaterThanUnit extends ProcessUnit {

    /**
     * コンストラクタ
     *
     * @param inputUnit 入力値が格納されたノード配列
     * @param processEngine ノードを格納したエンジン
     */
    public GreaterThanUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine) {
        this.processEngine = processEngine;

        this.inputUnit = inputUnit;

        nodeType = 201;

        setType();

        setValueType(105);

        // Only the first array input is copied; scalar inputs are skipped, so {scalar, array}
        // takes its dimension, length and capacity from the second input.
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

        // Returns the first array input's length and also stores it in the field; null when none
        // of the inputs is an array.
        for (int i = 0; i < inputUnit.length; i++) {
            if (inputUnit[i].isArrayType()) {
                length = inputUnit[i].getLength();
                return length;
            }
        }
        return null;
    }

    /**
     * Needs a non-null getLength(), which holds whenever arrayType was set by the constructor.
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

        // Children are processed first so their current shape is what gets copied.
        for (int i = 0; i < inputUnit.length; i++) {
            inputUnit[i].operateArray();
        }

        // The shape is read again after the children, so each pass sees the current size of the
        // array inputs.
        if (arrayType) {
            reloadLength();
        }
    }

    @Override
    public void process() {

        // Out-of-range type codes fall through to the last else and report an error instead of
        // comparing.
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
                // The message is added to errorMessage, which keeps any earlier text, and the
                // whole accumulated text is handed to error().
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
     * Handles the Integer.MAX_VALUE input type; booleanValue is not set here.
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
     * A tie fails the strict test: elements 5, 5 give false, while 9, 4, 1 pass both pairs and
     * give true. Zero or one input leaves the result true.
     */
    private void integerArrayProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {

            // Both operands are loaded at this unit's index before reading; a middle input is
            // loaded twice, and inputs after a failing pair are not loaded for this index.
            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i + 1].index = index;
            inputUnit[i + 1].setIndexedValue();

            if (inputUnit[i].getIntegerValue() <= inputUnit[i + 1].getIntegerValue()) {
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

            if (inputUnit[i].getDecimalValue() <= inputUnit[i + 1].getDecimalValue()) {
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

            if (inputUnit[i].getBigIntegerValue().compareTo(inputUnit[i + 1].getBigIntegerValue()) <= 0) {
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

            // compareTo ignores scale, so 2.0 against 2.00 returns 0 and fails the strict test.
            if (inputUnit[i].getBigDecimalValue().compareTo(inputUnit[i + 1].getBigDecimalValue()) <= 0) {
                booleanValue = false;
                return;
            }
        }
    }

    /**
     * Only lengths are compared: "abc" > "xy" is true, while "ab" > "zz" is false because the
     * lengths tie.
     */
    private void stringArrayProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i + 1].index = index;
            inputUnit[i + 1].setIndexedValue();

            if (inputUnit[i].getStringValue().length() <= inputUnit[i + 1].getStringValue().length()) {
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
     * Scalar version: compares the inputs' current values without setting index.
     */
    private void integerProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {

            if (inputUnit[i].getIntegerValue() <= inputUnit[i + 1].getIntegerValue()) {
                booleanValue = false;
                return;

            }
        }
    }

    private void decimalProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            // A NaN on either side makes <= false, so that pair passes.
            if (inputUnit[i].getDecimalValue() <= inputUnit[i + 1].getDecimalValue()) {
                booleanValue = false;
                return;
            }
        }
    }

    private void bigIntegerProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            if (inputUnit[i].getBigIntegerValue().compareTo(inputUnit[i + 1].getBigIntegerValue()) <= 0) {
                booleanValue = false;
                return;
            }
        }
    }

    private void bigDecimalProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            if (inputUnit[i].getBigDecimalValue().compareTo(inputUnit[i + 1].getBigDecimalValue()) <= 0) {
                booleanValue = false;
                return;
            }
        }
    }

    private void stringProcess() {

        booleanValue = true;

        for (int i = 0; i < inputUnit.length - 1; i++) {
            if (inputUnit[i].getStringValue().length() <= inputUnit[i + 1].getStringValue().length()) {
                booleanValue = false;
                return;
            }
        }
    }

    /**
     * Integer.MAX_VALUE as the level gives the full expression unless getRank() equals it or is
     * one less.
     */
    @Override
    public String getFormula() {
        return getFormula(Integer.MAX_VALUE);
    }

    @Override
    public String getFormula(int level) {

        // At its own rank this unit is shown only by its result.
        if (getRank() == level) {
            return getStringValue();
        }

        String formula = "";

        // 解析範囲
        if (level == getRank() + 1) {
            // One level above the rank, inputs 3 and 2 give "[ 3>2 = " plus getStringValue() plus
            // " ]".
            formula = "[ ";
        }

        for (int j = 0; j < inputUnit.length; j++) {

            // Inputs render at the same level, so each decides independently whether to show a
            // value or its own expression.
            formula += inputUnit[j].getFormula(level);

            if (j < inputUnit.length - 1) {
                formula += ">";
            }
        }

        // 解析範囲終了
        if (level == getRank() + 1) {
            formula += " = " + getStringValue() + " ]";
        }

        // A single input replaces the whole built text, brackets included, with this unit's value.
        if (inputUnit.length == 1) {
            formula = getStringValue();
        }

        return formula;
    }
}
