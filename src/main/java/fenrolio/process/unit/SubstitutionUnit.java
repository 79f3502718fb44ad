/*
 * Executes one assignment node: inputUnit[0] is the target and the last element of inputUnit is
 * the source. process() dispatches on the target's value type code and on whether the target and
 * source are arrays. A scalar target gets one value through the matching setter, and for most
 * types the result is also kept in this node's own value field, so the assignment can be read as
 * an expression. An array target takes the source's lengths when they differ and is filled element
 * by element through the index field of both units, or filled from a scalar source. getFormula
 * rebuilds the chain of input formulas joined by '=' for display at a given rank.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessRuntimeException;

public class SubstitutionUnit extends ProcessUnit {
    /**
     * Sets only the node type; createClone relies on it and then fills in the engine, inputs and
     * type fields itself.
     */
    public SubstitutionUnit() {
        nodeType=201;
    }

    /**
     * The value and input types come from inputUnit[0], the target, so the node's type follows the
     * assignment destination and not the source; inputUnit must hold at least one element.
     */
    public SubstitutionUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine) {
        this.processEngine=processEngine;
        this.inputUnit=inputUnit;

        nodeType=201;
        setValueType(this.inputUnit[0].getValueType());
	setInputType(this.inputUnit[0].getValueType());
    }
	
    /**
     * The clone receives the same inputUnit array reference, so the clone and the original share
     * the same target and source units. Cached values such as integerValue are not assigned here;
     * the clone starts with whatever the no-argument constructor leaves.
     */
    public SubstitutionUnit createClone() {
        SubstitutionUnit clone=new SubstitutionUnit();
        clone.processEngine=this.processEngine;
        clone.inputUnit=this.inputUnit;
        clone.nodeType=this.nodeType;
        clone.inputType=this.inputType;
        clone.valueType=this.valueType;
        clone.arrayType=this.arrayType;

        return clone;
    }
    
    /**
     * Appends to errorMessage rather than replacing it, so earlier messages stay in front; the
     * text names both dimensions and both names (for example a 2-dimensional target and a
     * 1-dimensional source), adds a blank line, and passes the whole accumulated text to error().
     */
    public void dimensionError(){
        errorMessage=errorMessage+"\t"+inputUnit[0].getDimension()+"次元の配列「 "+inputUnit[0].getName()+" 」に、"
                +inputUnit[inputUnit.length-1].getDimension()+"次元の配列「 "+inputUnit[inputUnit.length-1].getName()+" 」を代入する事はできません。"
                +System.getProperty("line.separator");
        errorMessage=errorMessage+System.getProperty("line.separator");
        error(errorMessage);
    }

    @Override
    public void process() {
        // A target whose value type matches none of the listed codes falls through every branch in
        // its half, so process() then changes nothing.
        if(inputUnit[0].isArrayType()){
            //配列への代入処理
            if(inputUnit[1].getValueType()==-100){
                // This is tested before any element-type branch, so a source whose value type is
                // -100 never reaches the typed array copies below.
                disposeArrayProcess();
            }else if(inputUnit[0].getValueType()==101){
                //整数型配列への代入
                integerArrayProcess();
            }else if(inputUnit[0].getValueType()==100){
                //浮動小数点数配列への代入処理
                decimalArrayProcess();
            }else if(inputUnit[0].getValueType()==140){
                //複素数型配列への代入処理
                complexArrayProcess();
            }else if(inputUnit[0].getValueType()==104){
                //BigInteger型配列への代入処理
                bigIntegerArrayProcess();
            }else if(inputUnit[0].getValueType()==103){
                //BigDecimal型配列への代入処理
                bigDecimalArrayProcess();
            }else if(inputUnit[0].getValueType()==141){
                //複素数型配列への代入処理
                bigComplexArrayProcess();
            }else if(inputUnit[0].getValueType()==105){
                //論理型配列への代入処理
                booleanArrayProcess();
            }else if(inputUnit[0].getValueType()==102){
                //文字列型配列への代入処理
                stringArrayProcess();
            }else if(inputUnit[0].getValueType()==200){
                //構造体配列への代入処理
                structArrayProcess();
            }
        }else{
            //通常の変数への代入処理
            if(inputUnit[inputUnit.length-1].isArrayType()){
                //配列からの代入
                if(inputUnit[inputUnit.length-1].getDimension()==1
                   && inputUnit[inputUnit.length-1].getLength()[0]==1){
                    //要素数が1の場合のみを許す（単純にこれをインデックスが0に立った配列と見なす）
                    inputUnit[inputUnit.length-1].index=0;
                    // As the comment above says, a 1-dimensional source of length 1 is treated as
                    // an array indexed at 0; pinning index to 0 before setIndexedValue lets the
                    // scalar copy below read that single element.
                    inputUnit[inputUnit.length-1].setIndexedValue();
                }else{
                    // Any other array source, for example one of length 3 or one with 2
                    // dimensions, is reported here.
                    errorMessage=errorMessage+"\t配列ではない変数に、配列（要素数が1以外）を代入する事はできません。"
                        +System.getProperty("line.separator");
                    errorMessage=errorMessage+System.getProperty("line.separator");
                    error(errorMessage);
                }
            }
            // The branch is chosen only by the target's value type; the source is read through the
            // getter of the target's type.
            if(inputUnit[0].getValueType()==101){
                //整数型への代入処理
                integerProcess();
            }else if(inputUnit[0].getValueType()==100){
                //浮動小数点数型への代入処理
                decimalProcess();
            }else if(inputUnit[0].getValueType()==140){
                //複素数型への代入処理
                complexProcess();
            }else if(inputUnit[0].getValueType()==104){
                //BigInteger型への代入処理
                bigIntegerProcess();
            }else if(inputUnit[0].getValueType()==103){
                //BigDecimal型への代入処理
                bigDecimalProcess();
            }else if(inputUnit[0].getValueType()==141){
                //複素数型への代入処理
                bigComplexProcess();
            }else if(inputUnit[0].getValueType()==105){
                //論理型への代入処理
                booleanProcess();
            }else if(inputUnit[0].getValueType()==102){
                //文字列型への代入処理
                stringProcess();
            }else if(inputUnit[0].getValueType()==200){
                //構造体への代入処理
                structProcess();
            }
        }
    }

    private void disposeArrayProcess(){
    }

    /**
      * 整数への代入
      */
    private void integerProcess(){
        // The cached integerValue is read back from the target after its setter runs, so the node
        // holds what the target actually stores rather than the raw source value.
        inputUnit[0].setIntegerValue(inputUnit[inputUnit.length-1].getIntegerValue());
        integerValue=inputUnit[0].getIntegerValue();
    }
	
    /**
      * 浮動小数点数への代入
      */
    private void decimalProcess(){
        // Same write-then-read-back order as integerProcess, for double values.
        inputUnit[0].setDecimalValue(inputUnit[inputUnit.length-1].getDecimalValue());
        decimalValue=inputUnit[0].getDecimalValue();
    }

    /**
      * 複素数への代入
      */
    private void complexProcess(){
        // Reads the last input, the same source the other types use.
        double[] result=inputUnit[inputUnit.length-1].getComplexValue();
        // Unlike the integer path, the node's value is set from the source's array directly, not
        // read back from the target.
        setComplexValue(result);
        inputUnit[0].setComplexValue(result);
    }

    /**
      * BigIntegerへの代入
      */
    private void bigIntegerProcess(){
        inputUnit[0].setBigIntegerValue(inputUnit[inputUnit.length-1].getBigIntegerValue());
        bigIntegerValue=inputUnit[0].getBigIntegerValue();
    }
	
    /**
      * BigDecimalへの代入
      */
    private void bigDecimalProcess(){
        // The scalar path normalises the source through this node's own getFixedDigitBigDecimal,
        // while bigDecimalArrayProcess uses the target's version of that method.
        inputUnit[0].setBigDecimalValue(getFixedDigitBigDecimal(inputUnit[inputUnit.length-1].getBigDecimalValue()));
        bigDecimalValue=inputUnit[0].getBigDecimalValue();
    }

    /**
      * 複素数への代入
      */
    private void bigComplexProcess(){
        // Same order as complexProcess: the source's array goes to this node first and then to the
        // target.
        BigDecimal[] result=inputUnit[inputUnit.length-1].getBigComplexValue();
        setBigComplexValue(result);
        inputUnit[0].setBigComplexValue(result);
    }

    /**
      * 論理値の代入
      */
    private void booleanProcess(){
        // Same write-then-read-back order as integerProcess.
        inputUnit[0].setBooleanValue(inputUnit[inputUnit.length-1].getBooleanValue());
        booleanValue=inputUnit[0].getBooleanValue();
    }

    /**
      * 文字列の代入
      */
    private void stringProcess(){
        // Same write-then-read-back order as integerProcess.
        inputUnit[0].setStringValue(inputUnit[inputUnit.length-1].getStringValue());
        stringValue=inputUnit[0].getStringValue();
    }

    /**
      * 構造体の代入
      */
    private void structProcess(){
        // Only the target is updated; this node keeps no struct value of its own.
        inputUnit[0].setStructValue(inputUnit[inputUnit.length-1].getStructValue());
    }
	
    /**
      * 整数配列への代入
      */
    private void integerArrayProcess(){
        // An array source is copied element by element; a scalar source is written into every slot
        // of the target.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[inputUnit.length-1].isUniversalRank()){
                //入力が階数不定の配列の場合
                if(inputUnit[inputUnit.length-1]!=inputUnit[0]){
                    // For a universal-rank source the target takes the source's lengths without
                    // any dimension check; when the source and the target are the same unit this
                    // step is skipped.
                    inputUnit[0].setUniversalLength(inputUnit[inputUnit.length-1].getLength());
                }
            }else{
                // Unlike the universal-rank branch, an ordinary source must have the target's
                // dimension count.
                if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                    dimensionError();
                }
                int dim=inputUnit[0].getDimension();
                int[] len1=inputUnit[0].getLength();
                int[] len2=inputUnit[inputUnit.length-1].getLength();
                // Any axis whose length differs makes the target copy the source's lengths, and so
                // does a null length array on either side. For example, target lengths {3} and
                // source lengths {5} leave the target with length 5.
                if(len1!=null && len2!=null){
                    for(int i=0;i<dim;i++){
                        if(len1[i]!=len2[i]){
                            inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                        }
                    }
                }else{
                    inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                }
            }
            // Capacity is read only after any resizing above, so the loop covers the target's new
            // shape.
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                // Each step points the source at slot i and loads that element before it is read,
                // so the getter sees element i rather than a stale value.
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                // The source's process permission is set to false just while its value is read,
                // and set back to true before the target is written.
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                // integerValue serves as the carrier for each element, so after the loop the node
                // holds the last element copied; with 3 elements it ends as element 2.
                integerValue=inputUnit[inputUnit.length-1].getIntegerValue();		
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
                inputUnit[0].setIntegerValue(integerValue);
            }
        }else{
            //入力が配列ではない場合
            long value=inputUnit[inputUnit.length-1].getIntegerValue();
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setIntegerValue(value);
            }
        }
    }

    /**
      * 浮動小数点数配列への代入
      */
    private void decimalArrayProcess(){
        // Same steps as integerArrayProcess but with no universal-rank branch, so a source whose
        // dimension differs from the target's always goes through dimensionError.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            // Capacity is taken after the resize above, as in the integer version.
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                // decimalValue carries each element and ends holding the last one copied.
                decimalValue=inputUnit[inputUnit.length-1].getDecimalValue();
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
                inputUnit[0].setDecimalValue(decimalValue);
            }
        }else{
            //入力が配列ではない場合
            double value=inputUnit[inputUnit.length-1].getDecimalValue();
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setDecimalValue(value);
            }
        }
    }

    /**
      * 複素数配列への代入
      */
    private void complexArrayProcess(){
        // Same shape as decimalArrayProcess, copying double arrays for each element.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                // Each element's array is also set on this node, so after the loop the node holds
                // the last element's value.
                double[] value=inputUnit[inputUnit.length-1].getComplexValue();
                setComplexValue(value);
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
                inputUnit[0].setComplexValue(value);
            }
        }else{
            //入力が配列ではない場合
            double[] value=inputUnit[inputUnit.length-1].getComplexValue();
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setComplexValue(value);
            }
        }
    }

    /**
      * BigInteger配列への代入
      */
    private void bigIntegerArrayProcess(){
        // Same shape as decimalArrayProcess, for BigInteger elements.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                // bigIntegerValue carries each element and ends holding the last one copied.
                bigIntegerValue=inputUnit[inputUnit.length-1].getBigIntegerValue();
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
                inputUnit[0].setBigIntegerValue(bigIntegerValue);
            }
        }else{
            //入力が配列ではない場合
            BigInteger value=inputUnit[inputUnit.length-1].getBigIntegerValue();
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setBigIntegerValue(value);
            }
        }
    }

    /**
      * BigDecimal配列への代入
      */
    private void bigDecimalArrayProcess(){
        // Same shape as decimalArrayProcess, but each value is normalised by the target before it
        // is stored.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                bigDecimalValue=inputUnit[inputUnit.length-1].getBigDecimalValue();
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
		// Normalisation uses the target's getFixedDigitBigDecimal once per element, after the
		// source's permission is restored; bigDecimalValue ends as the last normalised element.
		bigDecimalValue=inputUnit[0].getFixedDigitBigDecimal(bigDecimalValue);
                inputUnit[0].setBigDecimalValue(bigDecimalValue);
            }
        }else{
            //入力が配列ではない場合
            BigDecimal value=inputUnit[inputUnit.length-1].getBigDecimalValue();
	    // The scalar is normalised once, before the loop, and that one result goes into every
	    // slot.
	    value=inputUnit[0].getFixedDigitBigDecimal(value);
	    int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setBigDecimalValue(value);
            }
        }
    }

    /**
      * 複素数配列への代入
      */
    private void bigComplexArrayProcess(){
        // Same shape as complexArrayProcess, with BigDecimal pairs instead of double pairs.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                // Each element is also set on this node, so the node ends holding the last
                // element's value.
                BigDecimal[] value=inputUnit[inputUnit.length-1].getBigComplexValue();
                setBigComplexValue(value);
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
                inputUnit[0].setBigComplexValue(value);
            }
        }else{
            //入力が配列ではない場合
            BigDecimal[] value=inputUnit[inputUnit.length-1].getBigComplexValue();
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setBigComplexValue(value);
            }
        }
    }

    /**
      * 論理値配列への代入
      */
    private void booleanArrayProcess(){
        // Same shape as decimalArrayProcess, for boolean elements.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                // booleanValue carries each element and ends holding the last one copied.
                booleanValue=inputUnit[inputUnit.length-1].getBooleanValue();
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
                inputUnit[0].setBooleanValue(booleanValue);
            }
        }else{
            //入力が配列ではない場合
            boolean value=inputUnit[inputUnit.length-1].getBooleanValue();
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setBooleanValue(value);
            }
        }
    }

    /**
      * 文字列配列への代入
      */
    private void stringArrayProcess(){
        // Same shape as decimalArrayProcess, for String elements.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                // stringValue carries each element and ends holding the last one copied.
                stringValue=inputUnit[inputUnit.length-1].getStringValue();
                inputUnit[inputUnit.length-1].setProcessPermission(true);
                inputUnit[0].index=i;
                inputUnit[0].setStringValue(stringValue);
            }
        }else{
            //入力が配列ではない場合
            String value=inputUnit[inputUnit.length-1].getStringValue();
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[0].index=i;
                inputUnit[0].setStringValue(value);
            }
        }
    }

    /**
      * 構造体配列への代入
      */
    private void structArrayProcess(){
        // Same shape as the other array copies, except that the node keeps no value of its own.
        if(inputUnit[inputUnit.length-1].isArrayType()){
            //入力が配列の場合
            if(inputUnit[0].getDimension()!=inputUnit[inputUnit.length-1].getDimension()){
                dimensionError();
            }
            int dim=inputUnit[0].getDimension();
            int[] len1=inputUnit[0].getLength();
            int[] len2=inputUnit[inputUnit.length-1].getLength();
            if(len1!=null && len2!=null){
                for(int i=0;i<dim;i++){
                    if(len1[i]!=len2[i]){
                        inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
                    }
                }
            }else{
                inputUnit[0].copyLength(inputUnit[inputUnit.length-1].getLength());
            }
            int size=inputUnit[0].getCapacity();
            for(int i=0;i<size;i++){
                inputUnit[inputUnit.length-1].index=i;
                inputUnit[inputUnit.length-1].setIndexedValue();
                // Here the source's permission stays false until after the target has been
                // written, because the source's getter is called inside the target's setter call.
                inputUnit[inputUnit.length-1].setProcessPermission(false);
                inputUnit[0].index=i;
                inputUnit[0].setStructValue(inputUnit[inputUnit.length-1].getStructValue());
                inputUnit[inputUnit.length-1].setProcessPermission(true);
            }
        }else{
            //入力が配列ではない場合
            ProcessRuntimeException e=new ProcessRuntimeException(processEngine);
            // A scalar source cannot fill a struct array: the message starts with the type name
            // taken from inputUnit[1]'s struct and then adds the CAN_NOT_CAST text.
            StructUnit unit=(StructUnit)inputUnit[1];
            String message=unit.getStruct().getType();
            message+=" : ";
            message+=e.getInfoMessage(ProcessRuntimeException.CAN_NOT_CAST);
            error(message);
            // The throw ends processing here, whatever error() does with the message.
            throw(new ProcessRuntimeException());
        }
    }
	
    @Override
    public String getFormula(){
        // Asking with Integer.MAX_VALUE as the rank usually skips the rank-specific cases below
        // and yields the plain input formulas joined by '='; for example, inputs x and 3 give x=3.
        return(getFormula(Integer.MAX_VALUE));
    }

    @Override
    public String getFormula(int rank) {
        // At this node's own rank only its value string is shown, not the assignment.
        if(getRank()==rank){
            return(getStringValue());
        }
        String message="";
        // One rank above the node, the assignment is wrapped in brackets and followed by its
        // value; for example, inputs x and 3 with the value 3 give [ x=3 = 3 ].
        if(rank==getRank()+1){
            message="[ ";
        }
        for(int i=0;i<inputUnit.length;i++){
            message=message+inputUnit[i].getFormula(rank);
            if(i<inputUnit.length-1){
                message=message+"=";
            }
        }
        if(rank==getRank()+1){
            message=message+" = "+getStringValue()+" ]";
        }else{
            message=message+"";
        }
        // A node with a single input is not an assignment, so everything built above is replaced
        // by just its value string.
        if(inputUnit.length==1){
            //代入式をもつわけではない
            message=getStringValue();
        }
        return(message);
    }

}
