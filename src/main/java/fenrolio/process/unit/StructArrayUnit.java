package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.object.ProcessStruct;

/**
 * 構造体の配列ユニット（値型 200）。<br>
 * Holds the struct type; element storage is the job of the array and struct work, not yet
 * written.
 */
public class StructArrayUnit extends ProcessUnit {

    private ProcessStruct struct;

    public StructArrayUnit(ProcessStruct struct, ProcessEngine processEngine) {
        this.processEngine=processEngine;
        this.struct=struct;
        inputType=200;
        valueType=200;
        nodeType=200;
        arrayType=true;
    }

    public ProcessStruct getStruct() {
        return struct;
    }

    public void setStruct(ProcessStruct struct) {
        this.struct=struct;
    }
}
