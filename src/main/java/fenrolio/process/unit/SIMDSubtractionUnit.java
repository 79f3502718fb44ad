/*
 * Subtracts every later operand from the first, left to right, where an operand may be an array.
 * The constructor takes the node's shape from the first array-typed operand. operateArray
 * refreshes all children first and then, for an array node, recomputes length, dimension and
 * capacity. process picks a routine by value type. Array routines copy this node's index into each
 * operand and call setIndexedValue before reading, so one call computes one element; scalar
 * routines read operands directly. Complex types use only the first two operands, and string
 * operands only produce an error message.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

/**
 *  複数のオペランドを減算するクラスです.<BR>
 *  オペランドに配列型を含む場合に用います.<BR>
 *  演算対象としての文字列には対応しません.<BR>
 */
public class SIMDSubtractionUnit extends ProcessUnit {

  /**
   *  ProcessUnit で定義されたサブクラスのオブジェクトを減算の演算子プロセッサとしてセットします.<BR>
   *  オペランドのうち最初の配列型のものから次元、要素数、容量を設定します.<BR>
   *
   *  @param inputUnit    オペランドを格納したProcessUnitオブジェクトの配列
   *  @param processEngine プロセスエンジンのインスタンス
   */
  public SIMDSubtractionUnit( ProcessUnit[] inputUnit, ProcessEngine processEngine ) {
    super();
    this.processEngine = processEngine;
    this.inputUnit = inputUnit;
    this.nodeType = 201;
    setValueType();     //  inputUnitの配列の要素より値型を決定する
    // Cleared before the loop and set inside it, so this unit is treated as an array node only
    // when some operand is array-typed.
    arrayType = false;  //  スカラ型
    //  入力部より次元、要素数、容量を設定する
    for( int i=0; i < inputUnit.length; i++ ) {
      // Only the first array-typed operand is consulted. With operands {scalar, A, B}, the node
      // takes A's dimension, length array and capacity, and B's shape is never read.
      if( inputUnit[i].isArrayType() ) {
        this.arrayType = true;       //  配列型
        this.dimension = inputUnit[i].getDimension();
        this.length = inputUnit[i].getLength();
        this.capacity = inputUnit[i].getCapacity();
        break;
      }
    }
  }

  /**
   *  配列の要素数を格納するint型の配列の参照を返します.<BR>
   *  入力部のうち最初の配列型のオペランドの要素数を格納したint型の配列の参照を返します.<BR>
   *  入力部に配列型が無い場合はnullを返します.<BR>
   */
  public int[] getLength() {
    // Reads the lengths again from the first array-typed operand on every call and stores them in
    // the length field, so later size changes in that operand show through. With no array operand
    // it returns null and leaves length as it was.
    for( int i=0; i < inputUnit.length; i++ ) {
      if( inputUnit[i].isArrayType() ) {
        length = inputUnit[i].getLength();
        return length;
      }
    }
    return null;
  }

  /**
   *  自身が保持するlengthの値を更新します.<BR>
   */
  public void reloadLength() {
    // Relies on getLength finding an array operand, because length.length needs a non-null array.
    // operateArray calls this only when arrayType was set in the constructor.
    length = getLength();
    dimension = length.length;
    capacity = 1;
    // Capacity is the product of the per-dimension lengths: lengths {3, 4} give capacity 12.
    for( int i=0; i < dimension; i++ ) {
      capacity *= length[i];
    }
  }

  /**
   *  配列型の場合、自身の配列・ベクトルに対する演算および、
   *  各配列ノードの要素数、容量を再設定します.<BR>
   */
  public void operateArray() {
    //  自身がスカラ型の場合も子ノードの operateArray を呼び出す
    for( int i=0; i < inputUnit.length; i++ ) {
      // Children are refreshed recursively even when this node is scalar, so array nodes deeper in
      // the tree still get their sizes updated.
      inputUnit[i].operateArray();
    }
    //  自身が配列タイプの場合要素数、容量を再計算する.
    // This node reads its own length after its children, so it sees an operand's size from
    // after that operand's own operateArray call.
    if( arrayType ) { reloadLength(); }
  }

  /**
   *  ノードの自身の演算子に基づいた演算を行い、結果を格納します.<BR>
   *  配列型の場合は、フィールド index に基づき、index 番目の配列要素に対して演算を行います.<BR>
   *  スカラ値の場合は、 index に関係なく単純に演算を行います.<BR>
   */
  public void process() {
    // A value type with no matching branch stores no result.
    if( this.arrayType ) {
      if( this.getValueType() == 101 )
        integerArrayProcess();
      else if( this.getValueType() == 100 )
        decimalArrayProcess();
      else if( this.getValueType() == 140 )
        complexArrayProcess();
      else if( this.getValueType() == 104 )
        bigIntegerArrayProcess();
      else if( this.getValueType() == 103 )
        bigDecimalArrayProcess();
      else if( this.getValueType() == 141 )
        bigComplexArrayProcess();
      else if( this.getValueType() == 102 )
        stringArrayProcess();
    } else {
      if( this.getValueType() == 101 )
        integerProcess();
      else if( this.getValueType() == 100 )
        decimalProcess();
      else if( this.getValueType() == 140 )
        complexProcess();
      else if( this.getValueType() == 104 )
        bigIntegerProcess();
      else if( this.getValueType() == 103 )
        bigDecimalProcess();
      else if( this.getValueType() == 141 )
        bigComplexProcess();
      else if( this.getValueType() == 102 )
        stringProcess();
    }
  }

  //  整数型変数の減算処理
  private void integerArrayProcess() {
    // Setting index before setIndexedValue points each operand at the same element as this node.
    // For example, with index 4 and element values 10, 3 and 2 there, the loop gives 10-3-2 = 5.
    // Long subtraction wraps on overflow, as Java arithmetic does.
    inputUnit[0].index = this.index;
    inputUnit[0].setIndexedValue();
    this.integerValue = inputUnit[0].getIntegerValue();

    for( int i=1; i < inputUnit.length; i++ ) {
      inputUnit[i].index = this.index;
      inputUnit[i].setIndexedValue();
      this.integerValue = this.integerValue - inputUnit[i].getIntegerValue();
    }
  }

  //  浮動小数点変数の減算処理
  private void decimalArrayProcess() {
    inputUnit[0].index = this.index;
    inputUnit[0].setIndexedValue();
    this.decimalValue = inputUnit[0].getDecimalValue();

    for( int i=1; i < inputUnit.length; i++ ) {
      inputUnit[i].index = this.index;
      inputUnit[i].setIndexedValue();
      this.decimalValue = this.decimalValue - inputUnit[i].getDecimalValue();
    }
  }

  /**
   *  複素数型変数の減算処理.<BR>
   *  配列型で分類されているのは index に基づいて 演算を行うためであり、
   *  行っている処理自体はスカラ型に対する処理と同じです.<BR>
   *  先頭の2つのオペランドのみを演算します.<BR>
   */
  private void complexArrayProcess() {
    // Both operands are indexed before either value is read. The real and imaginary parts are then
    // subtracted separately: (5+2i)-(1+3i) gives {4, -1}, written into the first operand's
    // returned array and passed to setComplexValue.
    inputUnit[0].index = this.index;
    inputUnit[0].setIndexedValue();
    inputUnit[1].index = this.index;
    inputUnit[1].setIndexedValue();
    double[] destination = inputUnit[1].getComplexValue();
    double[] source = inputUnit[0].getComplexValue();
    source[0] = source[0] - destination[0];
    source[1] = source[1] - destination[1];

    setComplexValue( source );
  }

  //  大整数型変数の演算処理
  private void bigIntegerArrayProcess() {
    inputUnit[0].index = this.index;
    inputUnit[0].setIndexedValue();
    BigInteger result = inputUnit[0].getBigIntegerValue();
    // BigInteger subtraction is exact, so this path cannot overflow the way the long routine can.
    for( int i=1; i < inputUnit.length; i++ ) {
      inputUnit[i].index = this.index;
      inputUnit[i].setIndexedValue();
      result = result.subtract( inputUnit[i].getBigIntegerValue() );
    }
    bigIntegerValue = result;
  }

  //  大数型変数の演算処理
  private void bigDecimalArrayProcess() {
    inputUnit[0].index = this.index;
    inputUnit[0].setIndexedValue();
    BigDecimal result = inputUnit[0].getBigDecimalValue();
    // Each step is rounded to the engine's MathContext, so rounding can build up across many
    // operands. The final result then goes through the first operand's getFixedDigitBigDecimal
    // before it is stored.
    MathContext mathContext = (MathContext) processEngine.getMathContext();
    for( int i=1; i < inputUnit.length; i++ ) {
      inputUnit[i].index = this.index;
      inputUnit[i].setIndexedValue();
      result = result.subtract( inputUnit[i].getBigDecimalValue(), mathContext );
    }
    bigDecimalValue = inputUnit[0].getFixedDigitBigDecimal( result );
  }

  //  大複素数型変数の減算処理
  private void bigComplexArrayProcess() {
    inputUnit[0].index = this.index;
    inputUnit[0].setIndexedValue();
    inputUnit[1].index = this.index;
    inputUnit[1].setIndexedValue();
    BigDecimal[] destination = inputUnit[1].getBigComplexValue();
    BigDecimal[] source = inputUnit[0].getBigComplexValue();
    MathContext mathContext = (MathContext) processEngine.getMathContext();
    source[0] = source[0].subtract( destination[0], mathContext );
    source[1] = source[1].subtract( destination[1], mathContext );
    setBigComplexValue( source );
  }

  //  文字列型オペランドに対する処理
  private void stringArrayProcess() {
    // Quotes the operands and joins them with '-' after the fixed message text; for example, "ab"
    // and "c" give ( "ab"-"c" ). Two line separators follow, error is called, and the node's
    // string value becomes SYSTEM_ERROR_VALUE.
    errorMessage = errorMessage + "\u6e1b\u7b97\u3067\u304d\u307e\u305b\u3093\u3002 ( ";
    for( int i=0; i < inputUnit.length - 1; i++ ) {
      errorMessage = errorMessage + '"' + inputUnit[i].getStringValue() + '"';
      errorMessage = errorMessage + "-";
    }
    errorMessage = errorMessage + '"'
                + inputUnit[inputUnit.length - 1].getStringValue() + '"'
                + " )"
                + System.getProperty( "line.separator" );
    errorMessage = errorMessage + System.getProperty( "line.separator" );
    error( errorMessage );
    stringValue = "SYSTEM_ERROR_VALUE";
  }

  //  整数型変数の減算処理
  private void integerProcess() {
    // Scalar routines never touch index, so the result is the same whatever element the caller
    // asks for.
    this.integerValue = inputUnit[0].getIntegerValue();
    for( int i=1; i < inputUnit.length; i++ ) {
      this.integerValue = this.integerValue - inputUnit[i].getIntegerValue();
    }
  }

  //  浮動小数点変数の減算処理
  private void decimalProcess() {
    this.decimalValue = inputUnit[0].getDecimalValue();
    for( int i=1; i < inputUnit.length; i++ ) {
      this.decimalValue = this.decimalValue - inputUnit[i].getDecimalValue();
    }
  }

  /**
   *  複素数型変数の減算処理.<BR>
   *  先頭の2つのオペランドのみを演算します.<BR>
   */
  private void complexProcess() {
    double[] destination = inputUnit[1].getComplexValue();
    double[] source = inputUnit[0].getComplexValue();
    source[0] = source[0] - destination[0];
    source[1] = source[1] - destination[1];

    setComplexValue( source );
  }

  //  大整数型変数の演算処理
  private void bigIntegerProcess() {
    BigInteger result = inputUnit[0].getBigIntegerValue();
    for( int i=1; i < inputUnit.length; i++ ) {
      result = result.subtract( inputUnit[i].getBigIntegerValue() );
    }
    bigIntegerValue = result;
  }

  //  大数型変数の演算処理
  private void bigDecimalProcess() {
    BigDecimal result = inputUnit[0].getBigDecimalValue();
    MathContext mathContext = (MathContext) processEngine.getMathContext();
    for( int i=1; i < inputUnit.length; i++ ) {
      result = result.subtract( inputUnit[i].getBigDecimalValue(), mathContext );
    }
    bigDecimalValue = inputUnit[0].getFixedDigitBigDecimal( result );
  }

  //  大複素数型変数の減算処理
  private void bigComplexProcess() {
    BigDecimal[] destination = inputUnit[1].getBigComplexValue();
    BigDecimal[] source = inputUnit[0].getBigComplexValue();
    MathContext mathContext = (MathContext) processEngine.getMathContext();
    source[0] = source[0].subtract( destination[0], mathContext );
    source[1] = source[1].subtract( destination[1], mathContext );
    setBigComplexValue( source );
  }

  /**
   *  文字列型オペランドに対する処理.<BR>
   *  文字列の減算演算は定義しないため、エラーとする.<BR>
   */
  private void stringProcess() {
    errorMessage = errorMessage + "\t\u6e1b\u7b97\u3067\u304d\u307e\u305b\u3093\u3002 ( ";
    for( int i=0; i < inputUnit.length - 1; i++ ) {
      errorMessage = errorMessage + '"' + inputUnit[i].getStringValue() + '"';
      errorMessage = errorMessage + "-";
    }
    errorMessage = errorMessage + '"'
                + inputUnit[inputUnit.length - 1].getStringValue() + '"'
                + " )"
                + System.getProperty( "line.separator" );
    errorMessage = errorMessage + System.getProperty( "line.separator" );
    error( errorMessage );
    stringValue = "SYSTEM_ERROR_VALUE";
  }

  /**
   *  処理対象の式から得られる数式を文字列で返します.<BR>
   *  mode が自身のランクと等しい場合は自身の値を、ランク + 1 と等しい場合は
   *  "[ 式 = 値 ]" の形式で返します.<BR>
   *  オペランドを '-' で連結して表示します.<BR>
   *
   *  @param mode 値として表示するランク
   *  @return 処理対象の数式を表現した文字列オブジェクト
   */
  public String getFormula() { return getFormula( Integer.MAX_VALUE ); }
  /**
   * The no-argument form passes Integer.MAX_VALUE as mode. When mode equals this node's rank, only
   * the value is returned, with arrays printed by getArrayLine. When mode is rank+1, child
   * formulas "x" and "y" give "[ x-y = value ]". Otherwise the result is just "x-y", built from
   * the children at the same mode.
   */
  public String getFormula( int mode ) {
    if( this.getRank() == mode ) {
      if( this.isArrayType() )
        return getArrayLine( this );
      else
        return getStringValue();
    }

    String temp = ""; // 文字列の初期化
    String formula = "";  //  返値用の文字列

    if( mode ==  this.getRank() + 1 )
      formula = formula + "[ ";

    for( int i=0; i < this.inputUnit.length; i++ ) {
      formula = formula + inputUnit[i].getFormula( mode );
      if( i < this.inputUnit.length - 1 ) {
        formula = formula + "-";
      }
    }

    if( mode ==  this.getRank() + 1 ) {
      if( this.isArrayType() )
        formula = formula + " = " + getArrayLine( this ) + " ]";
      else
        formula = formula + " = " + getStringValue() + " ]";
    } else {
      formula = formula + temp;
    }

    // A single operand replaces the whole built string, including any bracket form, with this
    // node's value.
    if( this.inputUnit.length == 1 ) {
      formula = getStringValue();
    }

    return formula;
  }

}
