/*
 * Evaluates an inequality test over two or more operand units and leaves the outcome in
 * booleanValue, with the result type fixed at 105. The constructor picks the shape of the first
 * array operand and decides whether the null-array shortcut applies. process dispatches on
 * getInputType to a scalar routine or a per-element routine for each representation. Per-element
 * routines push this unit's index into the operands before reading them. Each routine chains the
 * test over adjacent operand pairs, and getFormula renders the operands joined by "!=".
 */
package fenrolio.process.unit;

import java.math.BigDecimal;

import fenrolio.process.ProcessEngine;

public class NotEqualUnit extends ProcessUnit {

	/**
	 * Decided once in the constructor; when set, process runs nullArrayProcess before any type
	 * dispatch.
	 */
	private boolean arrayNullProcess = false;

	public NotEqualUnit(ProcessUnit[] units, ProcessEngine pe){
		processEngine = pe;
		inputUnit = units;
		nodeType = 201;

		this.setType();
		this.setValueType(105);
		arrayType = false;

		boolean hasNull = false;

		// Every operand is scanned with no early exit; a value type of -100 on any of them sets
		// hasNull.
		for(int i = 0 ; i < inputUnit.length ; i++ ){
			if(inputUnit[i].getValueType() ==  -100){
				hasNull = true;
			}
		}

		// The first array operand supplies dimension, length and capacity; later array operands
		// are not compared against that shape.
		for(int i = 0 ; i < inputUnit.length ; i++ ){
			if( inputUnit[i].isArrayType() == true ){
				arrayType = true;

				dimension = inputUnit[i].getDimension();
				length = inputUnit[i].getLength();
				capacity = inputUnit[i].getCapacity();
				break;
			}
		}

		// All three conditions must hold; an input type equal to STRUCT_TYPE keeps the regular
		// dispatch even when a -100 operand is present.
		if( (hasNull == true) && (arrayType == true) && (this.getInputType() != STRUCT_TYPE) ){
			arrayNullProcess = true;
		}

	}

	public int[] getLength(){

		// Follows the constructor's rule: the first array operand's length, re-read on each call
		// so later resizes show up.
		for(int i = 0 ; i < inputUnit.length ; i++ ){
			if(inputUnit[i].isArrayType() == true){
				length = inputUnit[i].getLength();
				return length;
			}
		}

		return null;
	}

	public void reloadLength(){
		length = this.getLength();
		dimension = length.length;
		capacity  = 1;
		for(int i = 0 ; i < dimension ; i++){
			capacity = capacity * length[i];
		}
	}

	public void operateArray(){
		// Every operand is operated first, so the reloadLength that follows reads lengths that are
		// already updated.
		for(int i = 0 ; i < inputUnit.length ; i++ ){
			inputUnit[i].operateArray();
		}
		if(arrayType == true){
			this.reloadLength();
		}
	}
	public void process() {



		// Checks run in this order: null-array shortcut, then array versus scalar, then input
		// type. An input type of Integer.MAX_VALUE and a wholly unexpected code each report a
		// different error.
		if(arrayNullProcess == true){
			nullArrayProcess();
		}
		else if( arrayType == true ){
			if (this.getInputType() ==  105){
				booleanArrayProcess();
			}
			else if ( this.getInputType() == 101){
				integerArrayProcess();
			}
			else if ( this.getInputType() == 100){
				decimalArrayProcess();
			}
			else if ( this.getInputType() == 140){
				complexArrayProcess();
			}
			else if ( this.getInputType() == 104){
				bigIntegerArrayProcess();
			}
			else if ( this.getInputType() == 103){
				bigDecimalArrayProcess();
			}
			else if ( this.getInputType() == 141){
				bigComplexArrayProcess();
			}
			else if ( this.getInputType() == 102){
				stringArrayProcess();
			}
			else if ( this.getInputType() == 200){
				structArrayProcess();
			}
			else if ( this.getInputType() == Integer.MAX_VALUE){
				unknownArrayProcess();
			}
			else {
				// The message is appended to errorMessage with a tab prefix and a blank line, so
				// any earlier text stays in front of it.
				errorMessage = errorMessage + "	比較演算ユニット入力値の変数型が不明です。完全に予期しない型が入力されました。" + System.getProperty("line.separator");
				errorMessage = errorMessage + System.getProperty("line.separator");
				error(errorMessage);
			}
		}
		else {
			if (this.getInputType() ==  105){
				booleanProcess();
			}
			else if ( this.getInputType() == 101){
				integerProcess();
			}
			else if ( this.getInputType() == 100){
				decimalProcess();
			}
			else if ( this.getInputType() == 140){
				complexProcess();
			}
			else if ( this.getInputType() == 104){
				bigIntegerProcess();
			}
			else if ( this.getInputType() == 103){
				bigDecimalProcess();
			}
			else if ( this.getInputType() == 141){
				bigComplexProcess();
			}
			else if ( this.getInputType() == 102){
				stringProcess();
			}
			else if ( this.getInputType() == 200){
				structProcess();
			}
			else if ( this.getInputType() == Integer.MAX_VALUE){
				unknownProcess();
			}
			else {
				errorMessage = errorMessage + "	比較演算ユニット入力値の変数型が不明です。完全に予期しない型が入力されました。" + System.getProperty("line.separator");
				errorMessage = errorMessage + System.getProperty("line.separator");
				error(errorMessage);
			}
		}


	}

	private void unknownProcess(){
		errorMessage = errorMessage + "	何らかの原因により、比較演算ユニット入力値の変数型が未設定の状態です。" + System.getProperty("line.separator");
		errorMessage = errorMessage + System.getProperty("line.separator");
		error(errorMessage);
	}



	private void unknownArrayProcess(){
		errorMessage = errorMessage + "	何らかの原因により、比較演算ユニット入力値の変数型が未設定の状態です。" + System.getProperty("line.separator");
		errorMessage = errorMessage + System.getProperty("line.separator");
		error(errorMessage);
	}



	public void nullArrayProcess() {

    	// No element values are read. The result turns false when any of inputUnit[0] through
    	// inputUnit[length-2] is an array that reports isArrayNull.
    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){
    		if( (inputUnit[i].isArrayType()  == true) &&  (inputUnit[i].isArrayNull()  == true) ) booleanValue = false;
    	}


	}

	private void booleanArrayProcess() {

    	// Each routine starts from true and compares only neighbouring operands, stopping at the
    	// first equal pair. Inputs 1,2,1 give true because 1≠2 and 2≠1, even though the first and
    	// last match. Inputs 1,1,2 give false at the first pair, and the third input is never
    	// read.
    	booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            // Both operands of each pair get this unit's index before the no-argument getters
            // below are read; operand i+1 is set again when it becomes the left side of the next
            // pair.
            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();


            if (inputUnit[i].getBooleanValue() == inputUnit[i+1].getBooleanValue()) {
            	booleanValue = false;
            	return;
            }

		}

	}

	private void integerArrayProcess() {

		booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();

            if (inputUnit[i].getIntegerValue() == inputUnit[i+1].getIntegerValue()) {
            	booleanValue = false;
            	return;
            }

		}


	}

	private void decimalArrayProcess() {

		booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();


            // Uses Java double ==: a NaN pair counts as different and leaves the result true,
            // while 0.0 and -0.0 count as equal.
            if (inputUnit[i].getDecimalValue() == inputUnit[i+1].getDecimalValue()) {
            	booleanValue = false;
            	return;
            }

		}

	}

	private void complexArrayProcess() {

		booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();


            double[] data1 ;
            data1 = inputUnit[i].getComplexValue();
            double[] data2 ;
            data2 = inputUnit[i+1].getComplexValue();

            // A pair is equal only when both parts match, so (1,2) against (1,3) counts as
            // different and the loop moves on.
            if ( (data1[0] == data2[0] ) && (data1[1] == data2[1]) ) {
            	booleanValue = false;
            	return ;
            }

		}

	}

	private void bigIntegerArrayProcess() {

		booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();


            // compareTo is used instead of equals, so only numeric value decides equality.
            if (inputUnit[i].getBigIntegerValue().compareTo(inputUnit[i+1].getBigIntegerValue() ) == 0) {
            	booleanValue = false;
            	return ;
            }

		}

	}




	private void bigDecimalArrayProcess() {

		booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();



            // BigDecimal compareTo ignores scale, so 1.0 against 1.00 counts as equal and sets
            // false; equals would have called them different.
            if (inputUnit[i].getBigDecimalValue().compareTo(inputUnit[i+1].getBigDecimalValue() ) == 0) {
            	booleanValue = false;
            	return ;
            }

		}



	}



	private void bigComplexArrayProcess() {

		booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();


            BigDecimal[] data1 ;
            data1 = inputUnit[i].getBigComplexValue();
            BigDecimal[] data2 ;
            data2 = inputUnit[i+1].getBigComplexValue();

            if ( (data1[0].compareTo(data2[0]) == 0 ) && (data1[1].compareTo(data2[1]) == 0) ) {
            	booleanValue = false;
            	return ;
            }

		}


	}




	private void stringArrayProcess() {

		booleanValue = true;

		for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            inputUnit[i].index = index;
            inputUnit[i].setIndexedValue();

            inputUnit[i+1].index = index;
            inputUnit[i+1].setIndexedValue();

            String str1 ;
            str1 = inputUnit[i].getStringValue();
            String str2 ;
            str2 = inputUnit[i+1].getStringValue();


            // Two nulls count as equal and give false. Exactly one null counts as different and
            // the loop continues. Otherwise String.equals decides, and it is case-sensitive.
            if (str1 == null && str2 == null){
            	booleanValue = false;
            	return ;
            }
            else if (str1 == null && str2 != null){
            }
            else if (str1 != null && str2 == null){
    		}
            else if (str1.equals(str2) != true) {
            }
            else {
            	booleanValue = false;
            	return ;
            }



		}


	}



	private void structArrayProcess() {

		booleanValue = true;

    	// Only inputUnit[0] and inputUnit[1] are examined here; any further operands are ignored.
    	int type1 = inputUnit[0].getValueType();
    	int type2 = inputUnit[1].getValueType();

    	// With a -100 side, only one operand gets the index: inputUnit[0] if it is an array, else
    	// inputUnit[1]. The result is true when either side holds a struct value with member
    	// variables, and false when neither does.
    	if ((type1 == -100) || (type2 == -100)){

    		if (  (inputUnit[0].isArrayType()) == true ) {
    			inputUnit[0].index = index;
    			inputUnit[0].setIndexedValue();
    		}
    		else {
    			inputUnit[1].index = index;
    			inputUnit[1].setIndexedValue();
    		}


    		if (
    				((inputUnit[0].getStructValue() != null ) &&  ( inputUnit[0].getStructValue().getMemberVariable() != null ))
    				||
				   ((inputUnit[1].getStructValue() != null ) &&  ( inputUnit[1].getStructValue().getMemberVariable() != null ))
				 )
    		{
    			this.setBooleanValue(true);
    		}
    		else {
    			this.setBooleanValue(false);
    		}


    	}
    	else if ((type1 == 200) && (type2 == 200)){
    		//同一型チェック
        	if ( inputUnit[0].getStruct() == inputUnit[1].getStruct()){
        		inputUnit[0].index = index;
        		inputUnit[0].setIndexedValue();
        		inputUnit[1].index = index;
        		inputUnit[1].setIndexedValue();

        		boolean nullFlg1;
        		boolean nullFlg2;

        		// A side counts as empty when it has no struct value or its member variable is
        		// null.
        		if( (inputUnit[0].getStructValue() == null ) || ( inputUnit[0].getStructValue().getMemberVariable() == null )) nullFlg1 = true;
        		else nullFlg1 = false;

        		if( (inputUnit[1].getStructValue() == null ) || ( inputUnit[1].getStructValue().getMemberVariable() == null )) nullFlg2 = true;
        		else nullFlg2 = false;


        		// Both empty counts as equal and gives false. Both filled gives the negation of
        		// equalsMember. Exactly one empty gives true.
        		if(( nullFlg1 == true ) && (nullFlg2 == true)){

        			this.setBooleanValue(false);

        		}
        		else if ((nullFlg1 == false) && (nullFlg2 == false)){
        			this.setBooleanValue(!(inputUnit[0].equalsMember(inputUnit[1])));
        		}
        		else {
        			this.setBooleanValue(true);
        		}

        	}
        	else {
        		error("比較演算を行えない型の組み合わせが入力されました。");
        	}
    	}
    	else {
    		error("比較演算を行えない型の組み合わせが入力されました。");
    	}


	}


	/**
	 * Scalar routines use the same chained-pair rule, with no index setup before reading.
	 */
	private void booleanProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){
            if (inputUnit[i].getBooleanValue() == inputUnit[i+1].getBooleanValue()) {
            	booleanValue = false;
            	return ;
            }
		}

	}

	private void integerProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){
            if (inputUnit[i].getIntegerValue() == inputUnit[i+1].getIntegerValue()) {
            	booleanValue = false;
            	return ;
            }
		}

	}

	private void decimalProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){
            if (inputUnit[i].getDecimalValue() == inputUnit[i+1].getDecimalValue()) {
            	booleanValue = false;
            	return ;
            }
		}

	}

	private void complexProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

            double[] data1 ;
            data1 = inputUnit[i].getComplexValue();
            double[] data2 ;
            data2 = inputUnit[i+1].getComplexValue();

            if ( (data1[0] == data2[0] ) && (data1[1] == data2[1]) ) {
            	booleanValue = false;
            	return ;
            }

		}

	}

	private void bigIntegerProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){
            if (inputUnit[i].getBigIntegerValue().compareTo(inputUnit[i+1].getBigIntegerValue() ) == 0) {
            	booleanValue = false;
            	return ;
            }
		}


	}

	private void bigDecimalProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){
            if (inputUnit[i].getBigDecimalValue().compareTo(inputUnit[i+1].getBigDecimalValue() ) == 0) {
            	booleanValue = false;
            	return ;
            }
		}

	}

	private void bigComplexProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){
            BigDecimal[] data1 ;
            data1 = inputUnit[i].getBigComplexValue();
            BigDecimal[] data2 ;
            data2 = inputUnit[i+1].getBigComplexValue();

            if ( (data1[0].compareTo(data2[0]) == 0 ) && (data1[1].compareTo(data2[1]) == 0) ) {
            	booleanValue = false;
            	return ;
            }

		}

	}

	private void stringProcess() {

    	booleanValue = true;
    	for(int i = 0 ; i < (inputUnit.length - 1 )  ; i++ ){

    		String str1 ;
    		str1 = inputUnit[i].getStringValue();
    		String str2 ;
    		str2 = inputUnit[i+1].getStringValue();

            // Same null rules as stringArrayProcess: two nulls are equal, one null is different.
            if (str1 == null && str2 == null){
            	booleanValue = false;
            	return ;
            }
            else if (str1 == null && str2 != null){
    		}
            else if (str1 != null && str2 == null){
    		}
            else if (str1.equals(str2) != true) {
    		}
            else {
            	booleanValue = false;
            	return ;
            }

		}


	}

	private void structProcess() {

    	booleanValue = true;

    	int type1 = inputUnit[0].getValueType();
    	int type2 = inputUnit[1].getValueType();

    	if ((type1 == -100) || (type2 == -100)){

    		// The result is false only when the side that is not -100 is empty. For example, type2
    		// is -100 and inputUnit[0] has no struct value. Every other case gives true.
    		if(( type2 == -100) && (
    				(inputUnit[0].getStructValue() == null ) ||
    				(inputUnit[0].getStructValue().getMemberVariable() == null )
    				)) {
    			this.setBooleanValue(false);
    		}
    		else if (( type1 == -100 ) && (
    				(inputUnit[1].getStructValue() == null ) ||
    				(inputUnit[1].getStructValue().getMemberVariable() == null )
    				)) {
    			this.setBooleanValue(false);
    		}
    		else {
    			this.setBooleanValue(true);
    		}

    	}
    	else if ((type1 == 200) && (type2 == 200)){
    		//同一型チェック
        	if ( inputUnit[0].getStruct() == inputUnit[1].getStruct()){
        		boolean nullFlg1;
        		boolean nullFlg2;

        		// Same emptiness rule and outcome table as structArrayProcess, but no index is
        		// pushed to either operand.
        		if( (inputUnit[0].getStructValue() == null ) || ( inputUnit[0].getStructValue().getMemberVariable() == null )) nullFlg1 = true;
        		else nullFlg1 = false;

        		if( (inputUnit[1].getStructValue() == null ) || ( inputUnit[1].getStructValue().getMemberVariable() == null )) nullFlg2 = true;
        		else nullFlg2 = false;

        		if(( nullFlg1 == true ) && (nullFlg2 == true)){
        			this.setBooleanValue(false);
        		}
        		else if ((nullFlg1 == false) && (nullFlg2 == false)){
        			this.setBooleanValue(!(inputUnit[0].equalsMember(inputUnit[1])));
        		}
        		else {
        			this.setBooleanValue(true);
        		}

        	}
        	else {
        		error("比較演算を行えない型の組み合わせが入力されました。");
        	}
    	}
    	else {
    		error("比較演算を行えない型の組み合わせが入力されました。");
    	}


	}

	public String getFormula() {
		// Integer.MAX_VALUE normally matches neither rank test, so the default rendering joins the
		// operand formulas.
		return getFormula(Integer.MAX_VALUE);
	}



	public String getFormula(int index){

		// At this rank only the value is shown. Otherwise the operand formulas are joined with
		// "!=", so a, b and c render "a!=b!=c". One rank below, this becomes "[ a!=b = " plus this
		// unit's string value plus " ]".
		if(this.getRank() == index){
			return this.getStringValue();

		}
		else{
			String formula = "";

			String str1 = "";

			if(index == this.getRank() + 1){
				str1= formula + "[ ";
			}



			for (int i = 0 ; i < inputUnit.length ; i++){
				str1 = str1 + inputUnit[i].getFormula(index);
				if(i < (inputUnit.length - 1) ){
					str1 =  str1 + "!=";
				}
			}

			if(index == (this.getRank() + 1)){
				formula = str1 + " = " + this.getStringValue() + " ]";
			}
			else {
				formula = str1 + "";
			}
			// A single operand overrides the joined form and shows only this unit's own string
			// value.
			if(inputUnit.length == 1){
				formula = this.getStringValue();
			}
			return formula;
		}
	}



}
