package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 複素数型の配列ユニット（値型 140）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class ComplexArrayUnit extends ProcessUnit {

    public ComplexArrayUnit() {
        inputType=140;
        valueType=140;
        nodeType=200;
        arrayType=true;
    }

    public ComplexArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
