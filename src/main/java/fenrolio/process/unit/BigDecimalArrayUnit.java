package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 可変精度小数型の配列ユニット（値型 103）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class BigDecimalArrayUnit extends ProcessUnit {

    public BigDecimalArrayUnit() {
        inputType=103;
        valueType=103;
        nodeType=200;
        arrayType=true;
    }

    public BigDecimalArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
