package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 整数型の配列ユニット（値型 101）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class IntegerArrayUnit extends ProcessUnit {

    public IntegerArrayUnit() {
        inputType=101;
        valueType=101;
        nodeType=200;
        arrayType=true;
    }

    public IntegerArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
