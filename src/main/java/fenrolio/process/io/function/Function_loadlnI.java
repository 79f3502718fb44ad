/*
 * Implements ___loadln, which reads the next line from the stream whose integer id is the sole
 * argument. It reads through the I/O engine when one exists, and through the plain or CSV reader
 * otherwise.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_loadlnI extends ExternalFunctionCallKernel {
	public Function_loadlnI(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("___loadln");
		returnUnit = new StringUnit();
		this.driver = source ;
	}
	
	public FileIOProcessDriver driver ;
	
	@Override
	public boolean isProcessableArgument(final ProcessUnit[] unit){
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
		// Buffer and write modes without an engine return this empty string.
		String text = "" ;
		if(driver.ioEngine[fid] == null){
			if(driver.mode[fid] == FileIOProcessDriver.READ_FILE){
				text = driver.reader[fid].readLine() ;
				// End of input gives the empty string, so it looks the same to the script as a
				// blank line.
				if(text == null){
					text = "" ;
				}
				driver.tokenIndex[fid] = -1 ;
			}else if(driver.mode[fid] == FileIOProcessDriver.READ_CSV_FILE){
				text = driver.readerCSV[fid].readLine() ;
				if(text == null){
					text = "" ;
				}
				driver.tokenIndex[fid] = -1 ;
			}
		}else{
			text = driver.ioEngine[fid].loadln();
		}
		returnUnit.setStringValue(text);
	}
}
