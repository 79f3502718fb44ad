/*
 * Implements the variadic printf script function: the first argument is the format string, and the
 * rest are converted to Java objects. These are formatted by a DynamicPrintProcessorWrapper
 * created on first use, and the text is handed to driver.engine.print. The return value is the
 * byte length of the formatted text, or -1 when formatting throws or yields null.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.ex.DynamicPrintProcessorWrapper;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

// String name : printf
public class Function_printf extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_printf(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[1];
		// ----- 可変長引数の表現に注意
		this.argumentUnit[0] = new ProcessUnit();
		this.setFunctionName("printf");
		this.variadic = true;
		this.vartype = true;
		this.vardirect = true;
		this.returnUnit = new IntegerUnit();
		
		this.driver = driver;
	}

	/**
	 * Any argument list is accepted here, so count and types matter only when the formatter runs.
	 */
	public boolean isProcessableArgument( ProcessUnit[] enterStructure ){
		
		// 無条件に true を返す。
        return true;
    }

	/**
	 * Created on the first call and reused by every later call on this instance.
	 */
	DynamicPrintProcessorWrapper printer  = null;

	public void call(){
		
		String formatter = this.argumentUnit[0].getStringValue();

		// 引数配列の先頭を無視する(フォーマッタ)
		Object[] args = new Object[ this.argumentUnit.length - 1];
		for( int i = 0 ; i < args.length ; i++)
			args[i] = valueToObject( this.argumentUnit[i+1] ); // 先頭フォーマッタを無視

		String result = null;
		// An exception from construction or initialize() is ignored here.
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
			
			// Length counts bytes in the platform default charset, so "abc" gives 3 but a
			// non-ASCII character may count as more than one.
			if( result == null )
				returnUnit.setIntegerValue( -1 );
			else
				returnUnit.setIntegerValue( result.getBytes().length );
		}catch (Exception e){
			returnUnit.setIntegerValue( -1 );
		}
		
		driver.engine.print(result);
	}

	/**
	 * Array units and any type code other than the four listed become null format arguments.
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
