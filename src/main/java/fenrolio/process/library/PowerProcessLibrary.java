/*
 * Builds, in the constructor, the source of a "power" library in a separate process language: exp,
 * ln, intpow and a family of pow overloads, joined into one string and separated by
 * SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR tokens. The functions call one another: pow hands whole
 * exponents to intpow and others to exp and ln, and ln's Newton step calls exp. exp, ln, intpow
 * and the varfloat pow save getdigit() in digitStock, may call digit with scaled values while
 * working, and call digit( digitStock ) before their final return.
 */
package fenrolio.process.library;

public class PowerProcessLibrary extends ProcessLibrary{
	public PowerProcessLibrary(){
		name = "power";
		// library starts empty and fragments are appended in order; the earlier functions get no
		// line separators, so each forms one line of text, while later ones end each line with
		// lfc.
		library = "";
		String lfc = System.getProperty("line.separator");
		// exp sums the Taylor series 1 + arg + arg^2/2! + ... and stops once adding a term leaves
		// value unchanged; for arg = 1 value goes 1, 2, 2.5, 2.667, ... toward e.
		library = library +	"varfloat exp( varfloat arg ){";
		library = library +	"";
		// The stored setting is scaled by 1.34 for the loop, and for a stored value of 10 or less
		// digit is called again with digitStock + 4; e.g. 8 gives digit( 10.72 ) then digit( 12 ).
		library = library + "  int digitStock = getdigit();";
		library = library + "  digit( digitStock * 1.34 );";
		library = library + "  if( digitStock <= 10 ){";
		library = library + "    digit( digitStock + 4 );";
		library = library + "  }";
		library = library +	"";		
		library = library +	"  varfloat value = 1.0;";
		// value_stock starts far from value so the loop body runs at least once.
		library = library +	"  varfloat value_stock = -500.0;";
		library = library +	"  varfloat powor = 1.0;";
		library = library +	"  varfloat term;";
		library = library +	"  varint factorial = 1;";
		library = library +	"  varint i = 1;";
		library = library +	"  varint fac;";
		library = library +	"";	
		// powor carries arg^i and factorial carries i!, each built from the previous round, so a
		// term costs two multiplies and a divide.
		library = library +	"  while( value != value_stock ){";
		library = library +	"    value_stock = value;";
		library = library +	"    powor = powor * arg;";
		library = library +	"    factorial = factorial * i;";
		library = library +	"    term = powor / factorial;";
		library = library +	"    value += term;";
		library = library +	"    i++;";
		library = library +	"";	
		library = library +	"  }";
		
		// Restores the caller's digit setting before returning.
		library = library +	"  digit( digitStock );";
		library = library +	"  value += 0;";
		library = library +	"  return value;";
		library = library +	"}";
		library = library +	"";
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library +	"";
		// ln returns 0 for arg == 1 before touching digit; above 1 it uses Newton's method on exp(
		// value ) = arg, below 1 a series in (arg-1)/(arg+1).
		library = library +	"varfloat ln( varfloat arg ){";
		library = library +	"  if( 1 == arg ){";
		library = library +	"    return 0;";
		library = library +	"  }";
		library = library + "  int digitStock = getdigit();";
		library = library + "  digit( digitStock * 1.34 );";
		library = library + "  if( digitStock <= 10 ){";
		library = library + "    digit( digitStock + 4 );";
		library = library + "  }";
		library = library +	"  varfloat value;";
		library = library +	"  varfloat value_stock;";
		library = library +	"  if( 1 < arg ){";
		// order counts tenfold steps until vf reaches arg, so arg <= 10^order; arg = 50 stops at
		// vf = 100 with order 2, giving a start of 2 / 0.434294482, about 4.605.
		library = library +	"    varint order = 0;";
		library = library +	"    varfloat vf = 1.0;";
		library = library +	"    while( vf < arg ){";
		library = library +	"      order += 1;";
		library = library +	"      vf *= 10.0;";
		library = library +	"    }";
		library = library +	"    value = order / 0.434294482;";
		library = library +	"    value_stock = 0.0;";
		library = library +	"    varfloat buff;";
		library = library +	"    varfloat term;";
		// Each round sets value to value - 1 + arg/exp( value ) until two rounds agree; from 4.605
		// with arg = 50, exp gives about 100, so the next value is about 4.105.
		library = library +	"    while( value != value_stock ){";
		library = library +	"      value_stock = value;";
		library = library +	"      value = (arg/exp( value )) + value - 1;";
		library = library +	"    }";
		library = library +	"  }";
		

		// The sum of in^(2i+1)/(2i+1) is doubled at the end; for arg = 0.5, in = -1/3, the first
		// two terms give about -0.3457 and doubling about -0.691.
		library = library +	"  if( arg < 1 ){";
		library = library +	"    varfloat term;";
		library = library +	"    value_stock = 1.0;";
		library = library +	"    value = 0.0;";
		library = library +	"    varfloat in = (arg-1.0) / (arg+1.0);";
		library = library +	"    varint buff;";
		library = library +	"    varint i = 0;";
		library = library +	"    while( value != value_stock ){";
		library = library +	"      value_stock = value;";
		library = library +	"      buff = 2 * i + 1;";
		library = library +	"      term = ( in^buff ) / (varfloat)buff;";
		library = library +	"      value += term;";
		library = library +	"      i++;";
		library = library +	"    }";
		library = library +	"    value = value * 2;";
		library = library +	"  }";
		library = library +	"  digit( digitStock );";
		library = library +	"  value += 0;";
		library = library +	"  return value;";
		library = library +	"}";
		library = library +	"";
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library +	"";
		// intpow returns 1 for exponent 0 and arg1 for exponent 1, otherwise multiplies arg1 in
		// arg2-1 times; a negative exponent is negated and the product inverted, so intpow( 2, -3
		// ) computes 2, 4, 8 and returns 0.125.
		library = library +	"varfloat intpow( varfloat arg1, varint arg2 ){";
		library = library +	"  varfloat value;";
		library = library +	"  if( arg2 == 0 ){";
		library = library +	"    value = 1;";
		library = library +	"    return value;";
		library = library +	"  }";
		library = library +	"  if( arg2 == 1 ){";
		library = library +	"    value = arg1;";
		library = library +	"    return value;";
		library = library +	"  }";
		library = library + "  int digitStock = getdigit();";
		// order( arg2 ) is taken before arg2 is negated.
		library = library + "  digit( ( digitStock + abs( order( arg2 ) ) )* 2.1  );";
		library = library +	"  boolean plus = true;";
		library = library +	"  if( arg2 < 0 ){";
		library = library +	"    plus = false;";
		library = library +	"    arg2 = -arg2;";
		library = library +	"  }";
		library = library + "  if( digitStock <= 10 ){";
		library = library + "    digit( digitStock + 4 );";
		library = library + "  }";
		library = library +	"  varint n = arg2-1;";
		library = library +	"  varfloat p = arg1;";
		library = library +	"  value = arg1;";
		library = library +	"  for( varint i=0; i<n; i++ ){";
		library = library +	"    value = value * p;";
		library = library +	"  }";
		library = library +	"  if( !plus ){";
		library = library +	"    value = 1.0 / value;";
		library = library +	"  }";
		library = library +	"  digit( digitStock );";
		library = library +	"  value += 0;";
		library = library +	"  return value;";
		library = library +	"}";
		library = library +"SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		// 0 and 1 exponents return at once; a negative exponent is negated and the result inverted
		// at the end; whole exponents go to intpow, exponents equal to 1/i for i from 2 to 10 are
		// solved as roots, and the rest use exp( arg2 * ln( arg1 ) ).
		library = library +	"varfloat pow( varfloat arg1, varfloat arg2 ){";
		library = library + "  int digitStock = getdigit();";
		library = library +	"  varfloat value;";
		library = library +	"  if( arg2 == 0 ){";
		library = library +	"    value = 1;";
		library = library +	"    return value;";
		library = library +	"  }";
		library = library +	"  if( arg2 == 1 ){";
		library = library +	"    value = arg1;";
		library = library +	"    return value;";
		library = library +	"  }";
		library = library +	"  boolean plus = true;";
		library = library +	"  if( arg2 < 0 ){";
		library = library +	"    plus = false;";
		library = library +	"    arg2 = -arg2;";
		library = library +	"  }";
		// arg2 % 1 is zero only for whole exponents: 3.0 gives 0, 2.5 gives 0.5.
		library = library +	"  varfloat mod = arg2 % 1;";
		library = library +	"  boolean integerPowor = ( mod == 0 );";
		library = library +	"  if( integerPowor ){";
		library = library +	"    varint vi = (varint)arg2;";
		library = library +	"    value = intpow( arg1, vi );";
		library = library +	"  }";
		library = library +	"  boolean root = false;";
		library = library +	"  if( arg2 < 1 ){";
		library = library +	"    varfloat one = 1;";
		library = library +	"    varfloat rootinv;";
		// Matching needs arg2 to equal one / i exactly, so 0.5 matches at i = 2.
		library = library +	"    for( varint i=2; i<=10; i++ ){";
		library = library +	"      rootinv = one / i;";
		library = library +	"      if( arg2 == rootinv ){";
		library = library + "        digit( digitStock * 1.34 );";
		library = library + "        if( digitStock <= 10 ){";
		library = library + "          digit( digitStock + 4 );";
		library = library + "        }";
		library = library +	"        value = 1.0;";
		library = library +	"        varint p = i;";
		library = library +	"        varfloat value_stock = 2.0;";
		library = library +	"        varfloat inv = 0.5;";
		library = library +	"        varfloat m;";
		library = library +	"        varfloat c;";
		// Newton's method on value^p = arg1 from value = 1.0; for arg1 = 8 and p = 3 the first
		// round gives 1 + 7/3, about 3.333, and later rounds move toward 2.
		library = library +	"        while( value != value_stock ){";
		library = library +	"          value_stock = value;";
		library = library +	"          c = intpow( value, p ) - arg1;";
		library = library +	"          m = p * intpow( value, (p-1) );";
		library = library +	"          value -=  c / m;";
		library = library +	"        }";
		library = library +	"        root = true;";
		library = library +	"      }";
		library = library +	"    }";
		library = library +	"  }";
		// Reached when neither intpow nor a root set value; pow( 2, 2.5 ) takes exp of 2.5 * ln( 2
		// ), about 1.733, giving about 5.657.
		library = library +	"  if( !integerPowor && !root ){";
		library = library + "    digit( digitStock * 2.1 );";
		library = library + "    if( digitStock <= 10 ){";
		library = library + "      digit( digitStock + 4 );";
		library = library + "    }";
		library = library +	"    varfloat buff = arg2 * ln( arg1 );";
		library = library +	"    value = exp( buff );";
		library = library +	"  }";
		// Inverting last lets every branch work on the positive exponent; pow( 4, -0.5 ) finds the
		// root 2 and returns 0.5.
		library = library +	"  if( !plus ){";
		library = library + "    digit( digitStock * 2.1  );";
		library = library +	"    value = 1.0 / value;";
		library = library +	"  }";
		library = library +	"  digit( digitStock );";
		library = library +	"  value += 0;";
		library = library +	"  return value;";
		library = library +	"}";
		library = library +	"";
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library + lfc;
		// Widens arg1 to varfloat and calls pow( varfloat, varfloat ), as do the float and int
		// forms below.
		library = library + "varfloat pow( varint arg1, varfloat arg2 ){"+lfc;
		library = library + "  varfloat vfarg = (varfloat)arg1;"+lfc;
		library = library + "  varfloat value = pow( vfarg, arg2 );"+lfc;
		library = library + "  return value;"+lfc;
		library = library + "}"+lfc;
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library + "varfloat pow( float arg1, varfloat arg2 ){"+lfc;
		library = library + "  varfloat vfarg = (varfloat)arg1;"+lfc;
		library = library + "  varfloat value = pow( vfarg, arg2 );"+lfc;
		library = library + "  return value;"+lfc;
		library = library + "}"+lfc;
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library + "varfloat pow( int arg1, varfloat arg2 ){"+lfc;
		library = library + "  varfloat vfarg = (varfloat)arg1;"+lfc;
		library = library + "  varfloat value = pow( vfarg, arg2 );"+lfc;
		library = library + "  return value;"+lfc;
		library = library + "}"+lfc;
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		// Array forms take their length from arg1 and apply scalar pow pairwise, so arg2 needs at
		// least as many elements as arg1; non-varfloat elements are cast first.
		library = library + "varfloat[] pow( varfloat arg1[], varfloat arg2[] ){"+lfc;
		library = library + "  int length = length( arg1 );"+lfc;
		library = library + "  varfloat value[length];"+lfc;
		library = library + "  for( int i=0; i<length; i++ ){"+lfc;
		library = library + "    value[i] = pow( arg1[i], arg2[i] );"+lfc;
		library = library + "  }"+lfc;
		library = library + "  return value;"+lfc;
		library = library + "}"+lfc;
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library + "varfloat[] pow( varint arg1[], varfloat arg2[] ){"+lfc;
		library = library + "  int length = length( arg1 );"+lfc;
		library = library + "  varfloat value[length];"+lfc;
		library = library + "  varfloat vfarg;"+lfc;
		library = library + "  for( int i=0; i<length; i++ ){"+lfc;
		library = library + "    vfarg = (varfloat)arg1[i];"+lfc;
		library = library + "    value[i] = pow( vfarg, arg2[i] );"+lfc;
		library = library + "  }"+lfc;
		library = library + "  return value;"+lfc;
		library = library + "}"+lfc;
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library + "varfloat[] pow( float arg1[], varfloat arg2[] ){"+lfc;
		library = library + "  int length = length( arg1 );"+lfc;
		library = library + "  varfloat value[length];"+lfc;
		library = library + "  varfloat vfarg;"+lfc;
		library = library + "  for( int i=0; i<length; i++ ){"+lfc;
		library = library + "    vfarg = (varfloat)arg1[i];"+lfc;
		library = library + "    value[i] = pow( vfarg, arg2[i] );"+lfc;
		library = library + "  }"+lfc;
		library = library + "  return value;"+lfc;
		library = library + "}"+lfc;
		library = library + "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";
		library = library + "varfloat[] pow( int arg1[], varfloat arg2[] ){"+lfc;
		library = library + "  int length = length( arg1 );"+lfc;
		library = library + "  varfloat value[length];"+lfc;
		library = library + "  varfloat vfarg;"+lfc;
		library = library + "  for( int i=0; i<length; i++ ){"+lfc;
		library = library + "    vfarg = (varfloat)arg1[i];"+lfc;
		library = library + "    value[i] = pow( vfarg, arg2[i] );"+lfc;
		library = library + "  }"+lfc;
		library = library + "  return value;"+lfc;
		library = library + "}"+lfc;

	}
}
