/*
 * Implements the variadic ___writeln script function, which writes one record of values to a
 * stream slot of the FileIOProcessDriver. call() reads the slot number from the first argument.
 * Slots with an ioEngine get the remaining arguments flattened into a string array and passed to
 * writeln. Other slots go through compatible1G, which joins the values itself according to the
 * slot's mode.
 */
package fenrolio.process.io.function;

import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

// String name : ___writeln
public class Function_write extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_write(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new StringArrayUnit();
		this.setFunctionName("___writeln");
		this.setVariadic(true);
		this.vardirect = true;
		this.returnUnit = new BooleanUnit();
		
		this.driver = driver;
	}

	public boolean isProcessableArgument( ProcessUnit[] structure ){
		return true; // no condition -> always return true;
	}

	public void call(){
		
		// Element 0 of the first argument holds the stream slot.
		int si = (int)this.argumentUnit[0].getIntegerValue(0);
		// Slots without an ioEngine are written through the per-mode writer and buffer arrays
		// instead.
		if(driver.ioEngine[si] == null) { compatible1G(); return; }
		
		// 第2引数以降の配列指定を一括チェック
		if( this.argumentUnit.length >= 3){
			// Only the first value argument may be an array; an array anywhere after it raises
			// runtime error 26.
			for(int i = 2 ; i < this.argumentUnit.length ; i++){
				if(this.argumentUnit[i].isArrayType())
					new ProcessSyntaxException( driver.engine ).throwRuntime( 26, "write / writeln 関数の引数に、複数個の配列を使用する事はできません。この関数の第2引数以降には、任意個の非配列か、1個の配列のみが使用できます。" );
			}
		}
		
		int alength = 0;
		// Arrays contribute their capacity and scalars one entry each, so a call with an array of
		// capacity 3 followed by "x" sizes strArray to 4.
		for(int i = 1 ; i < this.argumentUnit.length ; i++){
			if(this.argumentUnit[i].isArrayType() )
				alength += this.argumentUnit[i].getCapacity();
			else
				alength += 1;
		}
		
		String[] strArray = new String[alength];
		
		int pointer = 0;
		for(int i = 1 ; i < this.argumentUnit.length ; i++){
			if(this.argumentUnit[i].isArrayType() ){

				// 第一次元のみ許可する
				for( int e = 0 ; e < this.argumentUnit[i].getCapacity() ; e++ ){

					strArray[pointer] = this.argumentUnit[i].getStringValue(e);
					
					pointer++;
				}
			}else{

				strArray[pointer] = this.argumentUnit[i].getStringValue();
				
				pointer++;
			}
		}
		
		driver.ioEngine[si].writeln( strArray );
	}

	/**
	 * In the packed array, element 0 is the stream and elements 1 to _cap-1 are the values. Each
	 * element is selected by setting index and calling setIndexedValue before it is read. Values
	 * are joined with tabs in the TSV modes and commas in the CSV modes. WRITE modes send the
	 * joined line to the slot's writer, while BUFFER modes append each piece to the slot's buffer.
	 * Any other mode writes nothing.
	 */
	public void compatible1G(){
		// The engine hands this vardirect function the script's own arguments (stream, values...):
		// they are packed into the one array this layout reads.
		argumentUnit = new ProcessUnit[]{ driver.pack(argumentUnit) };
		
		//***** 配列から、ストリーム番号へのアクセス
		
		this.argumentUnit[0].index = 0;
		this.argumentUnit[0].setIndexedValue();
		int _stream = (int)(this.argumentUnit[0].getIntegerValue());
		
		//***** 配列の容量
		int _cap = this.argumentUnit[0].capacity;
		
		String _result = "";
		if( driver.mode[_stream] == driver.WRITE_FILE  ){
			// Elements 1 to _cap-2 are each followed by the separator; the last one is added below
			// without it.
			for( int i = 1 ; i < _cap-1 ; i++ ){
				
				this.argumentUnit[0].index = i;
				this.argumentUnit[0].setIndexedValue();

				_result = _result + this.argumentUnit[0].getStringValue() + "\t";
			}

			// With only the stream element (_cap 1) nothing is written; the packed array [2, "a",
			// "b"] sends the line "a\tb" to writer[2].
			if( 2 <= _cap ){
				// 最終要素
				this.argumentUnit[0].index = _cap-1;
				this.argumentUnit[0].setIndexedValue();

				_result += this.argumentUnit[0].getStringValue();

				driver.writer[(int)_stream].write( _result );
			}
		}else if( driver.mode[_stream] == driver.BUFFER_FILE  ){
			for( int i = 1 ; i < _cap-1 ; i++ ){
				
				this.argumentUnit[0].index = i;
				this.argumentUnit[0].setIndexedValue();

				driver.buffer[(int)_stream].append( this.argumentUnit[0].getStringValue() + "\t" );
			}

			if( 2 <= _cap ){
				// 最終要素
				this.argumentUnit[0].index = _cap-1;
				this.argumentUnit[0].setIndexedValue();

				// Buffered records get driver.LFC appended after the last value, whereas the WRITE
				// branches append nothing after it.
				driver.buffer[(int)_stream].append( this.argumentUnit[0].getStringValue() + driver.LFC );
			}
		}else if( driver.mode[_stream] == driver.WRITE_CSV_FILE  ){
			for( int i = 1 ; i < _cap-1 ; i++ ){
				
				this.argumentUnit[0].index = i;
				this.argumentUnit[0].setIndexedValue();

				_result = _result + this.argumentUnit[0].getStringValue() + ",";
			}

			if( 2 <= _cap ){
				// 最終要素
				this.argumentUnit[0].index = _cap-1;
				this.argumentUnit[0].setIndexedValue();

				_result += this.argumentUnit[0].getStringValue();

				driver.writerCSV[(int)_stream].write( _result );
			}
		}else if( driver.mode[_stream] == driver.BUFFER_CSV_FILE  ){
			for( int i = 1 ; i < _cap-1 ; i++ ){
				
				this.argumentUnit[0].index = i;
				this.argumentUnit[0].setIndexedValue();

				driver.buffer[(int)_stream].append( this.argumentUnit[0].getStringValue() + "," );
			}

			if( 2 <= _cap ){
				// 最終要素
				this.argumentUnit[0].index = _cap-1;
				this.argumentUnit[0].setIndexedValue();

				driver.buffer[(int)_stream].append( this.argumentUnit[0].getStringValue() + driver.LFC );
			}
		}
	}
}
