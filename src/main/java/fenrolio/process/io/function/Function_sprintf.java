/*
 * Implements the variadic sprintf script function: argument 0 receives the result, argument 1 is
 * the format string, and the rest are converted to Java objects. They are formatted by a
 * DynamicPrintProcessorWrapper created on first use. The formatted string is stored into argument
 * 0, and the return value is its byte length, or -1 when formatting throws or yields null.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.ex.DynamicPrintProcessorWrapper;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

// String name : sprintf
public class Function_sprintf extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_sprintf(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[1];
		// ----- 可変長引数の表現に注意
		this.argumentUnit[0] = new ProcessUnit();
		this.setFunctionName("sprintf");
		this.variadic = true;
		this.vartype = true;
		this.vardirect = true;
		this.returnUnit = new IntegerUnit();
		
		this.driver = driver;
	}

	public boolean isProcessableArgument( ProcessUnit[] enterStructure ){
		
		// 無条件に true を返す。
        return true;
    }

	DynamicPrintProcessorWrapper printer  = null;

	public void call(){
		
		// For sprintf(out, "%d", 7), argumentUnit[1] is "%d" and args holds only 7, because the
		// loop below starts at index 2.
		String formatter = this.argumentUnit[1].getStringValue();

		// 引数配列の先頭(出力先)と2番目(フォーマッタ)を無視する
		Object[] args = new Object[ this.argumentUnit.length - 2];
		for( int i = 0 ; i < args.length ; i++)
			args[i] = valueToObject( this.argumentUnit[i+2] );

		String result = null;
		// The wrapper is built once per instance; an exception from construction or initialize()
		// is ignored here.
		if( printer == null ){
			// new プロセッサ処理
			try {
				printer = new DynamicPrintProcessorWrapper();
				printer.initialize();

			} catch (Exception e) {
			}
		}

		try{
			result = printer.getFormatProcessedString( formatter, args );
			
			// The byte count uses the platform default charset, so "abc" gives 3.
			if( result == null )
				returnUnit.setIntegerValue( -1 );
			else
				returnUnit.setIntegerValue( result.getBytes().length );
		}catch (Exception e){
			returnUnit.setIntegerValue( -1 );
		}
		
		argumentUnit[0].setStringValue( result );
	}

	/**
	 * Arrays and unlisted type codes map to null.
	 */
	private Object valueToObject( ProcessUnit argUnit ){
		// 配列構造は、この段階では許可しない
		if( argUnit.isArrayType() ) return null;

		// 101: 整数, 100: 小数, 105: 真偽値, 102: 文字列
		if( argUnit.getValueType() == 101 )
			return argUnit.getIntegerValue();
		if( argUnit.getValueType() == 100 )
			return argUnit.getDecimalValue();
		if( argUnit.getValueType() == 105 )
			return argUnit.getBooleanValue();
		if( argUnit.getValueType() == 102 )
			return argUnit.getStringValue();
		
		return null;
	}
}
