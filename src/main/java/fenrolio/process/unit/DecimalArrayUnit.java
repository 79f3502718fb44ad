package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 小数型の配列ユニット（値型 100）。<br>
 * Array node set up as VarArrayUnit is; element storage (formatArray, setIndexedValue and the
 * element getters and setters) is the job of the array work, not yet written.
 */
public class DecimalArrayUnit extends ProcessUnit {

    /** 要素（行優先で平坦に格納） */
    public double[] array = new double[0];

    public DecimalArrayUnit() {
        inputType=100;
        valueType=100;
        nodeType=200;
        arrayType=true;
    }

    public DecimalArrayUnit(ProcessEngine processEngine) {
        this();
        this.processEngine=processEngine;
    }
}
