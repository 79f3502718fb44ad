/*
 * Array unit with value and input type code 106. Its three constructors set identical type codes
 * and optionally an engine and lengths. formatArray is overridden with an empty body, so calling
 * it on this unit has no effect for any rank.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class VarArrayUnit extends ProcessUnit{
    public VarArrayUnit() {
        inputType=106;
        valueType=106;
        nodeType=200;
        arrayType=true;
    }

    public VarArrayUnit(ProcessEngine processEngine) {
        this.processEngine=processEngine;
        inputType=106;
        valueType=106;
        nodeType=200;
        arrayType=true;
    }

    public VarArrayUnit(int[] length,ProcessEngine processEngine) {
        this.processEngine=processEngine;
        inputType=106;
        valueType=106;
        nodeType=200;
        arrayType=true;

        setLength(length);
    }

    @Override
    public void formatArray(int rank){
    }
}
