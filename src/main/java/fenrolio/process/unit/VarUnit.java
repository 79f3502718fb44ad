/*
 * A process unit that holds a variable's text as its string value and has fixed value and node
 * type codes; its formula is that text, wrapped in parentheses when its integer value is negative.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

public class VarUnit extends ProcessUnit {

  public VarUnit(){
    this.valueType = 106;
    this.nodeType  = 200;
  }

  public VarUnit(String value, ProcessEngine engine){
    this.processEngine = engine;
    this.valueType = 106;
    this.nodeType  = 200;
    this.stringValue = value;
  }

  @Override
  public String getFormula(){

    if(this.integerValue<0){
      return "("+this.getStringValue()+")";
    }else{
      return this.getStringValue();
    }
  }

  @Override
  public String getFormula(int isdebug){
    return this.getFormula();
  }

}
