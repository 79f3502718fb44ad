/*
 * Implements ___load for an integer stream id and returns the stream's whole text. An I/O engine
 * supplies the text through load. Without one, the driver's mode chooses the plain or CSV reader's
 * load or the buffer's current text.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_loadI extends ExternalFunctionCallKernel {
	public Function_loadI(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("___load");
		returnUnit = new StringUnit();
		this.driver = source ;
	}
	
	public FileIOProcessDriver driver ;
	
	@Override
	public boolean isProcessableArgument(final ProcessUnit[] unit){
		// Requires one non-null scalar argument of value type 101; Function_loadS takes the string
		// form under the same function name.
		if(unit.length != 1){
			return false;
		}
		if(unit[0] == null){
			return false;
		}
		if(unit[0].arrayType == true){
			return false ;
		}
		if(unit[0].getValueType() != 101){
			return false ;
		}
		return true ;
	}
	
	@Override
	public void call() {
		int fid = (int)argumentUnit[0].getIntegerValue();
		// Any other mode with no engine returns this empty string.
		String text = "" ;
		if(driver.ioEngine[fid] == null) {
			if(driver.mode[fid] == FileIOProcessDriver.READ_FILE){
				text = driver.reader[fid].load() ;
			}else if(driver.mode[fid] == FileIOProcessDriver.READ_CSV_FILE){
				text = driver.readerCSV[fid].load() ;
			}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_FILE){
				text = driver.buffer[fid].toString() ;
			}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_CSV_FILE){
				text = driver.buffer[fid].toString() ;
			}
		}else {
			text = driver.ioEngine[fid].load();
		}

		returnUnit.setStringValue(text);
	}
}
