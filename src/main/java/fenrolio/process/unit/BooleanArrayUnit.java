package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 真偽型の配列ユニット（値型 105）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class BooleanArrayUnit extends ProcessUnit {

    public BooleanArrayUnit() {
        inputType=105;
        valueType=105;
        nodeType=200;
        arrayType=true;
    }

    public BooleanArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
