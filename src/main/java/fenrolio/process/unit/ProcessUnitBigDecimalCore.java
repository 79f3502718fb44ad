/*
 * Rounds BigDecimal values to the engine's working precision and measures their decimal order.
 * getFixedDigitBigDecimal rounds with the engine's MathContext. If BigDecimal.round is missing at
 * run time, it falls back to a manual routine. That routine counts the digits of the unscaled
 * value and shifts it by a power of ten to exactly the engine's digit count. The fallback keeps
 * its intermediate values, including the last shift and its power of ten, in instance fields, so
 * calls on one instance share that state.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessRuntimeException;

public class ProcessUnitBigDecimalCore {
	ProcessEngine processEngine;

	public static final BigInteger bi_ten		= new BigInteger("10");
	public static final BigInteger bi_zero		= new BigInteger("0");
	public static final BigInteger bi_one		= new BigInteger("1");
	public static final BigDecimal bd_ten		= new BigDecimal("1E1");
	public static final BigDecimal bd_one_over_ten = new BigDecimal("1E-1");
	public static final BigDecimal bd_zero		= new BigDecimal("0.0");
	public static final BigDecimal bd_one		= new BigDecimal("1.0");

	private int scale;
	private BigDecimal	getBD;
	private BigDecimal	retBD;
	private BigDecimal	ex;
	private BigDecimal	notScaled;
	private BigInteger	unScaled;
	private byte[]		unScaledByte;
	private int			byteN;
	private BigInteger	tenPower;
	private BigDecimal	tenPowerBD;
	private BigDecimal	unScaledBD;
	private BigInteger	shifter;
	private boolean		minus;
	private int			newEx;
	private int			exPlus;
	private int			shift;
	private int			bit;
	private int			baseDigit;
	private double		baseDigitDouble;
	private char char_one = '1';
	private char char_zero = '0';
	private char[] tenPowerChar;
	private String tenPowerString;
	private long exponentPartBuffer;

	private double logRate = Math.log(256) / Math.log(10) ;
	public ProcessUnitBigDecimalCore(ProcessEngine processEngine){
		this.processEngine = processEngine;
	}
	public BigDecimal getFixedDigitBigDecimal(BigDecimal stock){


		if (processEngine == null){
			try{processEngine.getMathContext();}catch (NullPointerException e){
			e.printStackTrace();
			}			
		}
		BigDecimal ret; 
		try{
			ret = stock.round((MathContext)processEngine.getMathContext());
		}catch(NoSuchMethodError e){
			ret = REGACY_getFixedDigitBigDecimal(stock);
		}
		return ret;
	}
	
	/**
	 * Returns the power of ten of the leading digit whatever the scale: for 123.45 (unscaled
	 * 12345, scale 2), 123.45 / 12345 is 0.01 at scale 2, giving -2 + (5 - 1) = 2.
	 */
	public long getOrder(BigDecimal value){
		if (value.compareTo(bd_one) == 0){
			return 0;
		}
		if (value.compareTo(bd_zero) == 0){
			return 0;
		}
		long digit = 0;
		BigInteger unscaled = value.unscaledValue();
		BigDecimal exponentOver1 = value.divide(new BigDecimal(unscaled));
		// The quotient must be a power of ten with unscaled value 1; otherwise an engine error is
		// reported and a runtime exception is thrown.
		if (exponentOver1.unscaledValue().compareTo(bi_one) == 0){
			long ret =
				(- exponentOver1.scale()) +
				(value.precision() - 1);
			return ret;
		}else{
			processEngine.error("varfloat演算エラー（指数部取得）");
			throw new ProcessRuntimeException();
		}
	}
	
	private BigInteger REGACY_getExponentBigInteger(int exponent){
		bd_one.add(bd_zero);
		BigDecimal moved = new BigDecimal(bi_one, -exponent);
		return moved.unscaledValue();
	}
	
	private long REGACY_getLastBigDecimalExponentPart(){
		return exponentPartBuffer;
	}
	
	/**
	 * Counts the decimal digits of a non-negative value. It first estimates from the byte length,
	 * at about 2.41 digits per byte, then corrects against powers of ten: 123456 has 3 bytes,
	 * gives an estimate of 4 with tenPower 1000, and climbs to 6.
	 */
	private int REGACY_getBigIntegerSize(BigInteger value){
		unScaledByte = value.toByteArray();
		byteN = unScaledByte.length;
		baseDigit	=  (int)( (value.toByteArray().length - 1.0 ) * logRate) - 1;
		if (baseDigit <= 0){
			baseDigit = 1;
		}
		tenPower	= bi_ten.pow(baseDigit);

		baseDigit++;
		if (0 == value.compareTo(bi_zero)){
			baseDigit = 1;
		}
		else if (0 < value.compareTo(tenPower)){
			while (0 < value.compareTo(tenPower)){
				tenPower = tenPower.multiply(bi_ten);
				baseDigit++;
			}
			baseDigit--;
		}
		else if (value.compareTo(tenPower) < 0){
			while (value.compareTo(tenPower) < 0){
				tenPower = tenPower.divide(bi_ten);
				baseDigit--;
			}
		}
		
		if (baseDigit <= 0){
			baseDigit = 1;
		}
		
		return baseDigit++;
	}
	private BigDecimal REGACY_getFixedDigitBigDecimal(BigDecimal stock){
		minus = false;
		scale = stock.scale();
		unScaled = stock.unscaledValue();
		
		if (unScaled.compareTo(bi_zero) < 0){
			unScaled = unScaled.negate();
			minus = true;
		}
		
		baseDigit = REGACY_getBigIntegerSize(unScaled);
		// Too many digits: the magnitude is divided by 10^shift, truncating, and the scale is
		// lowered by shift; with 4 working digits, 123456 at scale 0 becomes 1234 at scale -2.
		if (baseDigit > processEngine.getProcessDigit()){
			newEx = scale - (baseDigit - processEngine.getProcessDigit());
			shift = baseDigit - processEngine.getProcessDigit();
			// A shift equal to the previous call's shift reuses the cached power of ten.
			if (shifterStock != null && shiftStock == shift){
				shifter = shifterStock;
			}else{
				shifter	= bi_ten.pow(shift);
			}
			unScaled = unScaled.divide(shifter);
			retBD = new BigDecimal(unScaled, newEx);
			this.exponentPartBuffer = - (newEx + 1 - processEngine.getProcessDigit());
		// 定数部の桁がシステムの処理桁数より小さい場合（システムの処理桁数に合わせる）
		}else{
			exPlus = 0;

			// Too few digits: the magnitude is multiplied by 10^shift and the scale raised
			// equally, so the value is unchanged but has exactly the working digit count.
			shift = processEngine.getProcessDigit() - baseDigit;
			if (0 < shift){
				if (shifterStock != null && shiftStock == shift){
					shifter = shifterStock;
				}else{
					shifter	= bi_ten.pow(shift);
				}
				unScaled = unScaled.multiply(shifter);
			}
			
			exPlus = shift;
			retBD = new BigDecimal(unScaled, scale+exPlus);
			this.exponentPartBuffer = - (scale + exPlus + 1 - processEngine.getProcessDigit());
		}
		shiftStock = shift;
		shifterStock = shifter;

		// The work above is done on the magnitude; the sign is restored last.
		if (minus){
			retBD = retBD.negate();
		}
		return retBD;
	}
	int shiftStock;
	BigInteger shifterStock;
}
