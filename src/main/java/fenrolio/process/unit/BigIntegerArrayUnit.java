package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 可変精度整数型の配列ユニット（値型 104）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class BigIntegerArrayUnit extends ProcessUnit {

    public BigIntegerArrayUnit() {
        inputType=104;
        valueType=104;
        nodeType=200;
        arrayType=true;
    }

    public BigIntegerArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
