/*
 * Assigns the second operand's value to the first operand and keeps the assigned value in this
 * node as the expression's result. The first operand's value type decides which getter reads the
 * second operand and which setter writes the target, so the source is read as the target's type.
 * Structure values are passed on as the same reference and kept in structValue for getStructValue.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;

import fenrolio.process.ProcessEngine;

/**
 *  2つのスカラ型オペランドについて、第一オペランドへ第二オペランドの値を代入するクラスです.<BR>
 *  代入した値は自身にも格納されます.<BR>
 */

public class SISDArraySubstitutionUnit extends ProcessUnit {

  /**
   * Holds the struct assigned by process when the target's type is 200, and stays null until then.
   */
  private ProcessUnit structValue;

  /**
   *  ProcessUnit で定義されたサブクラスのオブジェクトを代入の演算子プロセッサとしてセットします.<BR>
   *  ProcessUnitの配列の先頭2つの要素をオペランドとし、非配列型として扱います.<BR>
   *
   *  @param inputUnit    オペランドを格納したProcessUnitオブジェクトの配列
   *  @param processEngine プロセスエンジンのインスタンス
   */
  public SISDArraySubstitutionUnit( ProcessUnit[] inputUnit, ProcessEngine processEngine ) {
    super();
    this.processEngine = processEngine;
    this.inputUnit = inputUnit;
    this.inputUnit0 = inputUnit[0];
    this.inputUnit1 = inputUnit[1];
    this.nodeType = 201;
    // Both value type and input type come from the target. For example, an integer target assigned
    // from a decimal source reads the source through its getIntegerValue.
    this.setValueType( inputUnit0.getValueType() );  //  第一オペランドの値型を用いる
    this.setInputType( inputUnit0.getValueType() );  //  第一オペランドの値型を用いる
    this.arrayType = false;     //  非配列型
  }

  /**
    *  代入された構造体の値を返します.<BR>
    *
    *  @return 代入値の格納されたProcessUnitオブジェクト
    */
  public ProcessUnit getStructValue() { return structValue; }

  /**
   *  第一オペランドの値型に応じて、第二オペランドの値を第一オペランドに代入し、
   *  自身にも格納します.<BR>
   *  配列型に対する処理は行いません.<BR>
   */
  public void process() {
    // Branches test inputUnit0.valueType directly rather than this node's copy. A type that
    // matches no branch assigns nothing.
    if( inputUnit0.valueType == 100 )          //  浮動小数点型
      this.inputUnit0.setDecimalValue( decimalValue = inputUnit1.getDecimalValue() );
    else if( inputUnit0.valueType == 101 )     //  整数型
      this.inputUnit0.setIntegerValue( integerValue = inputUnit1.getIntegerValue() );
    else if( inputUnit0.valueType == 140 ) {   //  複素数型
      // The same array reference is given to both setComplexValue calls, for this node and for the
      // target.
      double[] source = inputUnit1.getComplexValue();
      setComplexValue( source );
      this.inputUnit0.setComplexValue( source );
    } else if( inputUnit0.valueType == 105 ) { //  真偽値型
      this.inputUnit0.setBooleanValue( booleanValue = inputUnit1.getBooleanValue() );
    } else if( inputUnit0.valueType == 104 ) { //  大整数型
      this.inputUnit0.setBigIntegerValue( bigIntegerValue = inputUnit1.getBigIntegerValue() );
    } else if( inputUnit0.valueType == 103 ) { //  大数型
      // This node's getFixedDigitBigDecimal adjusts the source value before it is stored both here
      // and in the target.
      this.inputUnit0.setBigDecimalValue( bigDecimalValue = getFixedDigitBigDecimal( inputUnit1.getBigDecimalValue() ) );
    } else if( inputUnit0.valueType == 141 ) { //  大複素数型
      BigDecimal[] source = inputUnit1.getBigComplexValue();
      setBigComplexValue( source );
      this.inputUnit0.setBigComplexValue( source );
    } else if( inputUnit0.valueType == 102 ) { //  文字列型
      this.inputUnit0.setStringValue( stringValue = inputUnit1.getStringValue() );
    } else if( inputUnit0.valueType == 200 ) { //  構造体型
      structValue = inputUnit1.getStructValue();
      this.inputUnit0.setStructValue( structValue );
    }
  }

  /**
   *  処理対象の式から得られる数式を文字列で返します.<BR>
   *  mode が自身のランクと等しい場合は自身の値を、ランク + 1 と等しい場合は
   *  "[ 式 = 値 ]" の形式で返します.<BR>
   *  オペランドを '=' で連結して表示します.<BR>
   *
   *  @param mode 値として表示するランク
   *  @return 処理対象の数式を表現した文字列オブジェクト
   */
  public String getFormula() { return getFormula( Integer.MAX_VALUE ); }
  /**
   * When mode equals the rank, the value alone is returned. At rank+1 the result is "[ a=b = value
   * ]", and a single operand yields only the value.
   */
  public String getFormula( int mode ) {
    if( this.getRank() == mode ) {
      return getStringValue();
    }

    String temp = ""; // 文字列の初期化
    String formula = "";  //  返値用の文字列

    if( mode ==  this.getRank() + 1 )
      formula = formula + "[ ";

    for( int i=0; i < this.inputUnit.length; i++ ) {
      formula = formula + inputUnit[i].getFormula( mode );
      if( i < this.inputUnit.length - 1 ) {
        formula = formula + "=";
      }
    }

    if( mode ==  this.getRank() + 1 ) {
      formula = formula + " = " + getStringValue() + " ]";
    } else {
      formula = formula + temp;
    }

    if( this.inputUnit.length == 1 ) {
      formula = getStringValue();
    }

    return formula;
  }

}
