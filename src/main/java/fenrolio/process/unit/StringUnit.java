/*
 * Holds a string value under a fixed string type code. getFormula shows a constant as its quoted
 * text and anything else as its variable name.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class StringUnit extends ProcessUnit{
	public StringUnit(){
		super();
	    valueType = 102;    // 計算結果の型
	    nodeType  = 200;
	}
	
	/**
     * Stringを指定してオブジェクトを作成します。
     */
    public StringUnit(String stringValue,ProcessEngine processEngine){
        this.processEngine = processEngine;
        valueType = 102;    // 計算結果の型
        nodeType  = 200;
        this.stringValue = stringValue;
    }
    
    public String getStringValue(){
        return stringValue;
    }
    
    public String getFormula(){
        if(isConst()){
            return "\"" + stringValue + "\"";
        }
        return name;
    }
    
    /**
     * The rank is ignored, so a constant abc renders as "abc" at every rank.
     */
    public String getFormula(int rank){
        if(isConst()){
            return "\"" + stringValue + "\"";
        }
        return name;
    }
}
