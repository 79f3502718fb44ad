package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * Whole-value assignment (arrays and structs included): exactly what SubstitutionUnit does,
 * under the SISD/SIMD naming.
 */
public class SIMDSubstitutionUnit extends SubstitutionUnit {
    public SIMDSubstitutionUnit() {
        super();
    }

    public SIMDSubstitutionUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine) {
        super(inputUnit,processEngine);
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
