package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 可変精度複素数型の配列ユニット（値型 141）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class BigComplexArrayUnit extends ProcessUnit {

    public BigComplexArrayUnit() {
        inputType=141;
        valueType=141;
        nodeType=200;
        arrayType=true;
    }

    public BigComplexArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
