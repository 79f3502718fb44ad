package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * Whole-value assignment (arrays and structs included): what SubstitutionUnit does, under the
 * SISD/SIMD naming, after the source has computed its array (operateArray: a call returning an
 * array, an element-wise operation), as the other consumers of arrays do. A target array that has
 * no shape yet (a driver function's parameter, new IntegerArrayUnit()) takes the source's.
 */
public class SIMDSubstitutionUnit extends SubstitutionUnit {
    public SIMDSubstitutionUnit() {
        super();
    }

    public SIMDSubstitutionUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine) {
        super(inputUnit,processEngine);
    }

    public void process() {
        // The source is the last input; it must compute its array before its length is read below.
        inputUnit[inputUnit.length-1].operateArray();
        // A null length means the target has no shape yet; it takes the source's before
        // SubstitutionUnit copies the value.
        if(inputUnit[0].isArrayType() && inputUnit[0].getLength()==null){
            inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
        }
        super.process();
    }

    /**
     * Shallow copy, as SubstitutionUnit's: the clone shares the inputUnit array and the engine.
     */
    public SIMDSubstitutionUnit createClone() {
        SIMDSubstitutionUnit clone=new SIMDSubstitutionUnit(this.inputUnit,this.processEngine);
        clone.arrayType=this.arrayType;
        return clone;
    }
}
