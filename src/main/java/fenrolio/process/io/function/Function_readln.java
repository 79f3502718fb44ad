package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

/**
 * Script function "___readln". Takes one integer file id and returns the fields of the next
 * line as a string array: FileIOEngine.readln for ___open streams (FileIOEngine.read for "rb":
 * the value of every byte left, 0 to 255, then one empty field), else the line of the reader
 * split at the separator the writers join with (tab, or comma for CSV). Empty at the end.
 */
public class Function_readln extends ExternalFunctionCallKernel {
	public Function_readln(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("___readln");
		returnUnit = new StringArrayUnit();
		// Starts as an empty one-dimensional array, so the result already has its array type
		// before the first call.
		returnUnit.setLength(new int[]{ 0 });
		this.driver = source ;
	}
	
	public FileIOProcessDriver driver ;
	
	@Override
	public void call() {
		int fid = (int)argumentUnit[0].getIntegerValue();
		String[] field = null ;
		// An open engine stream takes precedence over the reader tables. An id outside the tables
		// throws ArrayIndexOutOfBoundsException.
		if(driver.ioEngine[fid] != null) {
			field = (driver.mode[fid] == FileIOProcessDriver.IO2G_BINARY_READ) ? driver.ioEngine[fid].read() : driver.ioEngine[fid].readln();
		}else if(driver.mode[fid] == FileIOProcessDriver.READ_CSV_FILE || driver.mode[fid] == FileIOProcessDriver.READ_FILE) {
			boolean csv = driver.mode[fid] == FileIOProcessDriver.READ_CSV_FILE ;
			String line = (csv ? driver.readerCSV[fid] : driver.reader[fid]).readLine();
			// A null line means end of input. Limit -1 keeps trailing empty fields, so "a\t\t"
			// gives three fields: "a", "" and "".
			field = (line == null) ? null : line.split(csv ? "," : "\t", -1);
			driver.tokenIndex[fid] = -1 ;
		}
		// Reached at end of input, or when the mode matches neither branch; the result is then
		// zero fields.
		if(field == null) {
			field = new String[0];
		}
		// The length is set first, then each element's index is set before its value is written.
		returnUnit.setLength(new int[]{ field.length });
		for(int k=0;k<field.length;k++) {
			returnUnit.setIndex(new int[]{ k });
			returnUnit.setStringValue(field[k]);
		}
	}
}
