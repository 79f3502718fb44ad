/*
 * Integer unit standing for a null value. Its value is locked at -1. The numeric getters return a
 * fixed -1 and the object getters return null, with no engine state read.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessEngine;

public class NullIntegerUnit extends IntegerUnit{
	public NullIntegerUnit(ProcessEngine processEngine){
		valueType = -100;
		nodeType = 200;
		this.processEngine = processEngine;
		integerValue = -1;
		valueLock = true;
	}
	
	public long getIntegerValue() {
		return -1;
	}
	public double getDecimalValue() {
		return -1;
	}
	public double[] getComplexValue(){
		return null;
	}
	public java.lang.String getStringValue() {
		return null;
	}
	
	public BigInteger getBigIntegerValue() {
		return null;
	}
	public BigDecimal getBigDecimalValue() {
		return null;
	}
	public BigDecimal[] getBigComplexValue(){
		return null;
	}
	
	public ProcessUnit getStructValue() {
		// Returns a fresh null unit with no engine, not this instance.
		return new NullIntegerUnit(null);
	}
	
	public String getFormula() {
		if (isConst()){
			// The constructor sets integerValue to -1, so a constant formula is written in
			// parentheses unless that field is changed.
			if (integerValue <= -1){
				return "(NULL)";
			}else{
				return "NULL";
			}
		}
		return name;
		
	}
	public String getFormula(int rank) {
		if (isConst()){
			return getFormula();
		}
		return name;
	}
}
