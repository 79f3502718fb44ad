package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * "==": the negation of NotEqualUnit, so for two inputs it is true when they are equal (struct
 * and NULL rules included).
 */
public class EqualUnit extends NotEqualUnit {

	public EqualUnit(ProcessUnit[] units, ProcessEngine pe){
		super(units, pe);
	}

	public void process() {
		super.process();
		// The negation of NotEqualUnit's result.
		booleanValue = !booleanValue;
	}

	public String getFormula(int index){
		// At its own rank, or with a single input, the formula shows only the value.
		if(this.getRank() == index || inputUnit.length == 1){
			return this.getStringValue();
		}
		// One rank below, the comparison is bracketed with its result, e.g. "[ a==b = true ]".
		String formula = (index == this.getRank() + 1) ? "[ " : "";
		for (int i = 0 ; i < inputUnit.length ; i++){
			formula = formula + inputUnit[i].getFormula(index);
			if(i < (inputUnit.length - 1) ){
				formula = formula + "==";
			}
		}
		if(index == (this.getRank() + 1)){
			formula = formula + " = " + this.getStringValue() + " ]";
		}
		return formula;
	}
}
