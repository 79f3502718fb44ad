/*
 * Implements ___countln, which returns the number of lines in the stream whose integer id is the
 * sole argument. With an I/O engine, the count comes from its getLineCount. Otherwise the driver's
 * mode picks the plain or CSV reader's count, or splits the buffer text on the platform line
 * separator.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_countln extends ExternalFunctionCallKernel {
	public Function_countln(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("___countln");
		returnUnit = new IntegerUnit();
		this.driver = source ;
	}
	
	public FileIOProcessDriver driver ;
	
	@Override
	public boolean isProcessableArgument(final ProcessUnit[] unit){
		// Requires exactly one non-null, non-array argument of value type 101, the code that
		// fprintf's valueToObject reads as an integer.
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
		// Stays -1 when there is no engine and the mode is none of the four handled here, such as
		// a write mode.
		int countln = -1 ;
		if(driver.ioEngine[fid] == null) {
			if(driver.mode[fid] == FileIOProcessDriver.READ_FILE){
				countln = driver.reader[fid].getLineCount() ;
			}else if(driver.mode[fid] == FileIOProcessDriver.READ_CSV_FILE){
				countln = driver.readerCSV[fid].getLineCount() ;
			}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_FILE){
				// split drops trailing empty pieces, so "a", separator, "b", separator counts 2,
				// and an empty buffer counts 1.
				countln = driver.buffer[fid].toString().split(System.getProperty("line.separator")).length ;
			}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_CSV_FILE){
				countln = driver.buffer[fid].toString().split(System.getProperty("line.separator")).length ;
			}
		}else {
			countln = driver.ioEngine[fid].getLineCount() ;
		}
		returnUnit.setIntegerValue(countln);
	}
}
