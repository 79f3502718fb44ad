/*
 * Integer array unit whose isUniversalRank always answers true;
 * SubstitutionUnit.integerArrayProcess then hands this unit's lengths to the target through
 * setUniversalLength instead of checking dimensions. All three constructors set the same type
 * codes, and the length-taking one also calls setLength.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class UniversalRankIntegerArrayUnit extends IntegerArrayUnit{
    public UniversalRankIntegerArrayUnit() {
        inputType=101;
        valueType=101;
        nodeType=200;
        arrayType=true;
    }

    public UniversalRankIntegerArrayUnit(ProcessEngine processEngine) {
        this.processEngine=processEngine;
        inputType=101;
        valueType=101;
        nodeType=200;
        arrayType=true;
    }

    public UniversalRankIntegerArrayUnit(int[] length,ProcessEngine processEngine) {
        this.processEngine=processEngine;
        inputType=101;
        valueType=101;
        nodeType=200;
        arrayType=true;

        setLength(length);
    }
    
    @Override
    public boolean isUniversalRank(){
    	return(true);
    }
}
