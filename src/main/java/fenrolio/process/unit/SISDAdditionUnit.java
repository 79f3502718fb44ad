/*
 * Adds two scalar operands, or concatenates them when they are strings. process computes the
 * result for the node's value type and stores it in the matching field. getIntegerValue and
 * getDecimalValue do not rely on that stored field: they recompute the sum from the operands on
 * each call, store it again, and return it converted, so they give current results even without a
 * prior process call. getFormula renders the operands joined with '+'.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

/**
 *  2つのスカラ型オペランドを加算するクラスです.<BR>
 *  文字列同士の場合は連結を行います.<BR>
 */

public class SISDAdditionUnit extends ProcessUnit {

  /**
   *  ProcessUnit で定義されたサブクラスのオブジェクトを加算の演算子プロセッサとしてセットします.<BR>
   *  ProcessUnitの配列の先頭2つの要素をオペランドとし、非配列型として扱います.<BR>
   *
   *  @param inputUnit    オペランドを格納したProcessUnitオブジェクトの配列
   *  @param processEngine プロセスエンジンのインスタンス
   */
  public SISDAdditionUnit( ProcessUnit[] inputUnit, ProcessEngine processEngine ) {
    super();
    this.processEngine = processEngine;
    this.inputUnit = inputUnit;
    // Numeric sums use only these two cached operands, while the string branches loop over the
    // whole inputUnit array.
    this.inputUnit0 = inputUnit[0];
    this.inputUnit1 = inputUnit[1];
    this.nodeType = 201;
    this.setValueType();  //  inputUnitの配列の要素より値型を決定する
    this.arrayType = false;     //  非配列型
  }

  /**
   *  ノードの自身の演算子に基づいた演算を行い、結果を格納します.<BR>
   *  配列型に対する処理は行いません.<BR>
   */
  public void process() {
    if( valueType == 100 )          //  浮動小数点型
      decimalValue = inputUnit0.getDecimalValue() + inputUnit1.getDecimalValue();
    else if( valueType == 101 )     //  整数型
      integerValue = inputUnit0.getIntegerValue() + inputUnit1.getIntegerValue();
    else if( valueType == 140 ) {   //  複素数型
      // The sum is built in the array returned by the first operand: (1+2i)+(3-1i) gives {4, 1},
      // which is then handed to setComplexValue.
      double[] source = inputUnit1.getComplexValue();
      double[] destination = inputUnit0.getComplexValue();
      destination[0] = destination[0] + source[0];
      destination[1] = destination[1] + source[1];
      setComplexValue( destination );
    } else if( valueType == 104 )   //  大整数型
      bigIntegerValue = inputUnit0.getBigIntegerValue().add( inputUnit1.getBigIntegerValue() );
    else if( valueType == 103 ) {   //  大数型
      MathContext mathContext = (MathContext) processEngine.getMathContext();
      bigDecimalValue = inputUnit0.getBigDecimalValue().add( inputUnit1.getBigDecimalValue(), mathContext );
    } else if( valueType == 141 ) { //  大複素数型
      BigDecimal[] source = inputUnit1.getBigComplexValue();
      BigDecimal[] destination = inputUnit0.getBigComplexValue();
      MathContext mathContext = (MathContext) processEngine.getMathContext();
      destination[0] = destination[0].add( source[0], mathContext );
      destination[1] = destination[1].add( source[1], mathContext );
      setBigComplexValue( destination );
    }
    else if( valueType == 102 ) {   //  文字列型
      // Concatenation stops at the first null operand and sets the result to null instead of
      // keeping partial text. Operands "ab" and "cd" give "abcd".
      String s = "";
      for( int i=0; i < inputUnit.length; i++ ) {
        String ss = inputUnit[i].getStringValue();
        if( ss == null ) {
          this.stringValue = null;
          return;
        } else
          s = s + ss;
      }
      this.stringValue = s;
    }
  }

  /**
   *  整数値を返します.<BR>
   *  自身の値型に応じて加算結果を求めて格納し、その値を整数化して返します.<BR>
   *
   *  演算中に NullPointerException が発生した場合は、正常な値が得られなかったものとして
   *  エラー処理を行い 0 を返します.<BR>
   *
   *  @return 整数値
   */
  public final long getIntegerValue() {
    try{
      // Each branch assigns the sum to its field and returns it converted. A decimal sum 2.5+1.2 =
      // 3.7 is cast to 3, and BigDecimal.longValue likewise drops the fraction. Complex types and
      // any other type without a branch reach the error branch and return 0.
      if( valueType == 101 )
        return integerValue = inputUnit0.getIntegerValue() + inputUnit1.getIntegerValue();
      else if( valueType == 100 )
        return (long) ( decimalValue = inputUnit0.getDecimalValue() + inputUnit1.getDecimalValue() );
      else if( valueType == 104 )
        return ( bigIntegerValue = inputUnit0.getBigIntegerValue().add( inputUnit1.getBigIntegerValue() ) ).longValue();
      else if( valueType == 103 ) {
        MathContext mathContext = (MathContext) processEngine.getMathContext();
        return ( bigDecimalValue = inputUnit0.getBigDecimalValue().add( inputUnit1.getBigDecimalValue(), mathContext ) ).longValue();
      }
      else if( valueType == 102 ) {
        // The concatenation is stored in stringValue before the inherited getIntegerValue is
        // called.
        String s = inputUnit[0].getStringValue();
        for( int i=1; i < inputUnit.length; i++ ) {
          String ss = inputUnit[i].getStringValue();
          s = s + ss;
        }
        this.stringValue = s;
        return super.getIntegerValue();
      } else {
        errorMessage = errorMessage + "\u6574\u6570\u3078\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002 ( " + '"' + getStringValue() + '"' + " )";
        error( errorMessage );
        return 0;
      }
    }catch( NullPointerException e ){
      errorMessage = errorMessage + "\t\u5909\u6570\u300c" + name + "\u300d\u306f\u6b63\u5e38\u306a\u5024\u3092\u4fdd\u6301\u3057\u3066\u3044\u307e\u305b\u3093\u3002" + System.getProperty( "line.separator" );
      errorMessage = errorMessage + "\t\u521d\u671f\u5316\u3055\u308c\u3066\u3044\u306a\u3044\u304b\u3001\u51e6\u7406\u4e0d\u80fd\u306a\u6f14\u7b97\u304c\u884c\u308f\u308c\u305f\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002" + System.getProperty( "line.separator" );
      errorMessage = errorMessage + System.getProperty( "line.separator" );
      error( errorMessage );
      return 0;
    }
  }

  /**
   *  浮動小数点値を返します.<BR>
   *  自身の値型に応じて加算結果を求めて格納し、その値を浮動小数点化して返します.<BR>
   *
   *  @return 浮動小数点値
   */
  public final double getDecimalValue() {
    // The integer branch stores a long sum and widens it to double, so 7+8 returns 15.0. Complex
    // types and any other type without a branch report an error and return 0.0.
    if( valueType == 100 )
      return decimalValue = inputUnit0.getDecimalValue() + inputUnit1.getDecimalValue();
    else if( valueType == 101 )
      return integerValue = inputUnit0.getIntegerValue() + inputUnit1.getIntegerValue();
    else if( valueType == 104 )
      return ( bigIntegerValue = inputUnit0.getBigIntegerValue().add( inputUnit1.getBigIntegerValue() ) ).doubleValue();
    else if( valueType == 103 ) {
      MathContext mathContext = (MathContext) processEngine.getMathContext();
      return ( bigDecimalValue = inputUnit0.getBigDecimalValue().add( inputUnit1.getBigDecimalValue(), mathContext ) ).doubleValue();
    }
    else if( valueType == 102 ) {
      String s = inputUnit[0].getStringValue();
      for( int i=1; i < inputUnit.length; i++ ) {
        String ss = inputUnit[i].getStringValue();
        s = s + ss;
      }
      this.stringValue = s;
      return super.getDecimalValue();
    } else {
      errorMessage = errorMessage + "\u6d6e\u52d5\u5c0f\u6570\u70b9\u3078\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002 ( " + '"' + getStringValue() + '"' + " )";
      error( errorMessage );
      return 0.0;
    }
  }

  /**
   *  処理対象の式から得られる数式を文字列で返します.<BR>
   *  mode が自身のランクと等しい場合は自身の値を、ランク + 1 と等しい場合は
   *  "[ 式 = 値 ]" の形式で返します.<BR>
   *  オペランドを '+' で連結して表示します.<BR>
   *
   *  @param mode 値として表示するランク
   *  @return 処理対象の数式を表現した文字列オブジェクト
   */
  public String getFormula() { return getFormula( Integer.MAX_VALUE ); }
  public String getFormula( int mode ) {
    // When mode equals the rank, the value alone is returned. At rank+1 the result is "[ a+b =
    // value ]", and a single operand yields only the value.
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
        formula = formula + "+";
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
