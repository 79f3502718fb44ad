/*
 * Raises its inputs to successive powers, left to right, once for scalars or element by element
 * when any input is an array. The constructor turns value type 101 into 100 and 104 into 103, and
 * process sends both codes of each pair to the same double or BigDecimal routine. The double
 * routines use Math.pow, while the BigDecimal routines use pow, which accepts only integral
 * exponents. The shape is copied from the first array input, and operateArray reloads it after the
 * inputs have run their own operateArray.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

public class SIMDPowerUnit extends ProcessUnit
{
	public SIMDPowerUnit(ProcessUnit[] inputUnit,ProcessEngine processEngine)
	{
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		nodeType = 201;
		setValueType();
		int valueType = getValueType();
		// The swap reads the type once, after setValueType() has set it from the inputs, so a
		// later change in the inputs is not reflected here.
		if( valueType == 101)setValueType( 100 );
		if( valueType == 104)setValueType( 103 );
		
		// True only when some input is an array, so scalar inputs take the scalar branches of process.
		arrayType = false;
		for(int i = 0;i < (this.inputUnit).length;i++)
		{
			if( (this.inputUnit[i]).isArrayType() )
			{
				arrayType = true;
				this.dimension = (this.inputUnit[i]).getDimension();
				this.length = (this.inputUnit[i]).getLength();
				this.capacity = (this.inputUnit[i]).getCapacity();
				break;
			}
		}
		
	}
	
	/**
	 * Returns the first array input's length, or null when there is none; operateArray calls
	 * reloadLength only when arrayType is true, so on that path a length exists.
	 */
	public int[] getLength()
	{
		for(int i = 0;i < (inputUnit).length;i++)
		{
			if( (inputUnit[i]).isArrayType() )
			{
				length = (inputUnit[i]).getLength();
				return length;
			}
		}
		return null;
	}
	public void reloadLength()
	{
		length = getLength();
		dimension = length.length;
		capacity = 1;
		for(int i = 0;i < dimension;i++)
		{
			(capacity) *= length[i] ;
		}
	}
	
	public void operateArray()
	{
		int i;
		
		for(i = 0;i < (inputUnit).length;i++)
		{
			inputUnit[i].operateArray();
		}
		if(arrayType)reloadLength();
	}
	
	public void process()
	{
		if(arrayType == true){
			if( getValueType() == 101)
			{
				decimalArrayProcess();
				
			}
			else if( getValueType() == 100)
			{
				decimalArrayProcess();
			}
			else if( getValueType() == 104)
			{
				bigDecimalArrayProcess();
			}
			else if( getValueType() == 103)
			{
				bigDecimalArrayProcess();
			}
			else if( getValueType() == 102)
			{
				stringArrayProcess();
			}
		}
		else{
			if( getValueType() == 101)
			{
				decimalProcess();
			}
			else if( getValueType() == 100)
			{
				decimalProcess();
			}
			else if( getValueType() == 104)
			{
				bigDecimalProcess();
			}
			else if( getValueType() == 103)
			{
				bigDecimalProcess();
			}
			else if( getValueType() == 102)
			{
				stringProcess();
			}
		}
	}
	
	// integral exponents that fit in a long are raised exactly; any other exponent is reported and yields 0
	BigDecimal pow(BigDecimal A,BigDecimal B){
		long lLongExpValue = 0L;
		boolean longExpOK = false;
		try{
			// B must have an integral value that fits in a long; "2.0" or an exponent form such as
			// "1E+3" is accepted.
			lLongExpValue = B.longValueExact();
			longExpOK = true;
		}catch(ArithmeticException ae){
			longExpOK = false;
		}
		BigDecimal resultValue = new BigDecimal("0");
		
		MathContext mathContext = (MathContext)processEngine.getMathContext();
		
		if(longExpOK == true){
			if(lLongExpValue == 0L){
				resultValue = new BigDecimal("1");
				return resultValue;
			}else if(0L < lLongExpValue){
				
				resultValue = new BigDecimal("1");
				// The power is built from |B| multiplications, each rounded to mathContext, so the
				// time grows with the exponent; A = 1.5 and B = 3 step through 1.5, 2.25 and
				// 3.375.
				for(long i = 0L;i < lLongExpValue;i++){
					
					resultValue = resultValue.multiply(A,mathContext);
					
				}
				// The fixing step uses the first input's getFixedDigitBigDecimal, not this unit's.
				resultValue = inputUnit[0].getFixedDigitBigDecimal(resultValue);
				return resultValue;
			}else if(0L > lLongExpValue){
				// A negative exponent builds the positive power first and then inverts it: A = 4
				// and B = -2 give 16 and then 1/16 = 0.0625. A zero base makes divide throw
				// ArithmeticException.
				long revExp = -lLongExpValue;
				
				resultValue = new BigDecimal("1");
				for(long i = 0L;i < revExp;i++){
					
					resultValue = resultValue.multiply(A,mathContext);
					
				}
				resultValue = inputUnit[0].getFixedDigitBigDecimal(resultValue);
				resultValue = (new BigDecimal("1")).divide(resultValue,mathContext);
				resultValue = inputUnit[0].getFixedDigitBigDecimal(resultValue);
				return resultValue;
			}
		}else{
			
			// The engine reports the error, and the 0 set above is returned as the result.
			processEngine.error("verfloat演算エラー（組み込み冪乗算は小数乗を扱えません）");
			return resultValue;
			
		}
		
		return resultValue;
		
	}
	
	private void decimalArrayProcess(){
		
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		double inValue = inputUnit[0].getDecimalValue();
		double resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			inValue = inputUnit[i].getDecimalValue();
			// Folding to the left makes a**b**c mean (a^b)^c: inputs 2, 3 and 2 give 8 and then
			// 64, not 2^9 = 512.
			resValue = Math.pow(resValue,inValue);
		}
		decimalValue = resValue;
		
	}
	private void bigDecimalArrayProcess(){
		
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		BigDecimal inValue = inputUnit[0].getBigDecimalValue();
		BigDecimal tmpValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			inValue = inputUnit[i].getBigDecimalValue();
			tmpValue = pow(tmpValue,inValue);
		}
		// This unit's getFixedDigitBigDecimal is applied once more, on top of the fixing already
		// done inside pow.
		bigDecimalValue = getFixedDigitBigDecimal(tmpValue);
		
	}
	private void stringArrayProcess(){
		
		// The message lists each operand's string value, goes to error(), and the result becomes
		// the marker string SYSTEM_ERROR_VALUE.
		errorMessage += "\t" + "演算できません。 ( \"";
		for(int i = 0;i < (inputUnit).length - 1;i++)
		{
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "*";
		}
		errorMessage += "\"" + inputUnit[(inputUnit).length - 1].getStringValue() + "\" )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
		
	}
	
	private void decimalProcess(){
		
		double inValue = inputUnit[0].getDecimalValue();
		double resValue = inValue;
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inValue = inputUnit[i].getDecimalValue();
			resValue = Math.pow(resValue,inValue);
		}
		decimalValue = resValue;
		
	}
	private void bigDecimalProcess(){
		
		BigDecimal inValue = inputUnit[0].getBigDecimalValue();
		BigDecimal resValue = inValue;
		
		for(int i = 1;i < (inputUnit).length;i++)
		{
			inValue = inputUnit[i].getBigDecimalValue();
			resValue = pow(resValue,inValue);
		}
		// Same final fixing as in the array routine, applied after the last exponent.
		bigDecimalValue = getFixedDigitBigDecimal(resValue);
		
	}
	private void stringProcess(){
		
		errorMessage += "\t" + "演算できません。 ( \"";
		for(int i = 0;i < (inputUnit).length - 1;i++)
		{
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "*";
		}
		errorMessage += "\"" + inputUnit[(inputUnit).length - 1].getStringValue() + "\" )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
		
	}
	
	public String getFormula()
	{
		return getFormula( Integer.MAX_VALUE );
	}
	public String getFormula(int depth)
	{
		// At the depth equal to the rank only the result is shown; one level above it, the
		// children's formulas joined by "**" are bracketed with " = " and the result.
		if(getRank() == depth)
		{
			if(isArrayType())
			{
				return getArrayLine(this);
			}
			return getStringValue();
		}
		
		String s = "";
		if(depth == (getRank() + 1) )s += "[ ";
		
		for(int i = 0;i < (inputUnit).length;i++)
		{
			s += (inputUnit[i]).getFormula(depth);
			if(i < (inputUnit).length - 1)s += "**";
		}
		if(depth == (getRank() + 1) )
		{
			if(isArrayType())
			{
				s += " = " + getArrayLine(this) + " ]";
			}
			else
			{
				s += " = " + getStringValue() + " ]";
			}
		}
		
		// With a single input the built formula is replaced by the value alone.
		if(inputUnit.length == 1)
		{
			s = getStringValue();
			
		}
		return s;
	}
}
