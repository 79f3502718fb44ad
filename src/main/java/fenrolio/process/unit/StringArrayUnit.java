package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 文字列型の配列ユニット（値型 102）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class StringArrayUnit extends ProcessUnit {

    public StringArrayUnit() {
        inputType=102;
        valueType=102;
        nodeType=200;
        arrayType=true;
    }

    public StringArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
