/*
 * Implements a variadic function registered as ___write that sends values to an open stream chosen
 * by its first argument. call reads the stream id from argument 0. If the driver has an I/O engine
 * for that id, call flattens the remaining arguments into a string array and hands it to the
 * engine's write. Otherwise compatible1G packs the arguments and writes them as one tab- or
 * comma-separated line to the stream's writer or buffer, chosen by the driver's mode table.
 */
package fenrolio.process.io.function;

import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

public class Function_append extends ExternalFunctionCallKernel {
	public Function_append(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new StringArrayUnit();
		this.setFunctionName("___write");
		this.setVariadic(true);
		vardirect = true ;
		returnUnit = new BooleanUnit();
		this.driver = source ;
	}
	
	/**
	 * Shared driver whose ioEngine, mode, writer, writerCSV and buffer tables are all indexed by
	 * the stream id.
	 */
	public FileIOProcessDriver driver ;
	
	/**
	 * Accepts every argument list; the only argument check is the one in call on arrays past
	 * position 1.
	 */
	@Override
	public boolean isProcessableArgument(final ProcessUnit[] unit){
		return true ;
	}
	
	/**
	 * Platform line separator, put back on a writer after compatible1G has written with an empty
	 * line feed code.
	 */
	public String lineFeedCode = System.getProperty("line.separator");
	@Override
	public void call() {
		int fid = (int)argumentUnit[0].getIntegerValue(0);
		if(driver.ioEngine[fid] == null) {
			compatible1G();
			return ;
		}
		// Only argument 1 may be an array: an array at position 2 or later reports runtime error
		// 26 through ProcessSyntaxException.
		if(argumentUnit.length >= 3) {
			for(int n=2;n<argumentUnit.length;n++) {
				if(argumentUnit[n].isArrayType()) {
					new ProcessSyntaxException(driver.engine).throwRuntime(26,"write / writeln 関数の引数に、複数個の配列を使用する事はできません。この関数の第2引数以降には、任意個の非配列か、1個の配列のみが使用できます。");
				}
			}
		}
		// Arrays contribute all of their elements to the written values
		int writelength = 0 ;
		// Example: (fid, an array of capacity 3) gives 3 slots; (fid, "a", 5) gives 2.
		for(int n=1;n<argumentUnit.length;n++) {
			if(argumentUnit[n].isArrayType()) {
				writelength += argumentUnit[n].getCapacity();
			}else {
				writelength ++ ;
			}
		}
		String[] writeString = new String[writelength];
		int k=0;
		for(int n=1;n<argumentUnit.length;n++) {
			if(argumentUnit[n].isArrayType()) {
				for(int m=0;m<argumentUnit[n].getCapacity();m++) {
					writeString[k] = argumentUnit[n].getStringValue(m);
					k++;
				}
			}else {
				writeString[k] = argumentUnit[n].getStringValue();
				k++;
			}
		}
		driver.ioEngine[fid].write(writeString);
	}
	
	public void compatible1G() {
		// The engine hands this vardirect function the script's own arguments (stream, values...):
		// they are packed into the one array this layout reads.
		argumentUnit = new ProcessUnit[]{ driver.pack(argumentUnit) };
		// Element 0 of the packed array is the stream id, and elements 1 to dimension-1 are the
		// values to write.
		argumentUnit[0].index = 0 ;
		argumentUnit[0].setIndexedValue();
		int fid = (int)argumentUnit[0].getIntegerValue() ;
		int dimension = argumentUnit[0].capacity ;
		String line = "" ;
		if(driver.mode[fid] == FileIOProcessDriver.WRITE_FILE) {
			// Example: packed [fid, "a", "b", "c"] has dimension 4, so this loop adds "a" and "b",
			// each followed by a tab, and the tail adds "c" with no separator. With only the id
			// (dimension 1), nothing is written.
			for(int k=1;k<dimension-1;k++) {
				argumentUnit[0].index = k ;
				argumentUnit[0].setIndexedValue();
				line = line + argumentUnit[0].getStringValue() + "\t" ;
			}
			if(2<=dimension) {
				argumentUnit[0].index = dimension-1 ;
				argumentUnit[0].setIndexedValue();
				line = line + argumentUnit[0].getStringValue() ;
				// The line feed code is cleared for this write so the text stays on the current
				// line, then restored so later line writes end normally.
				driver.writer[fid].setLineFeedCode("");
				driver.writer[fid].write(line);
				driver.writer[fid].setLineFeedCode(lineFeedCode);
			}
		}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_FILE) {
			for(int k=1;k<dimension-1;k++) {
				argumentUnit[0].index = k ;
				argumentUnit[0].setIndexedValue();
				driver.buffer[fid].append(argumentUnit[0].getStringValue() + "\t") ;
			}
			if(2<=dimension) {
				argumentUnit[0].index = dimension-1 ;
				argumentUnit[0].setIndexedValue();
				driver.buffer[fid].append(argumentUnit[0].getStringValue()) ;
			}
		}else if(driver.mode[fid] == FileIOProcessDriver.WRITE_CSV_FILE) {
			for(int k=1;k<dimension-1;k++) {
				argumentUnit[0].index = k ;
				argumentUnit[0].setIndexedValue();
				line = line + argumentUnit[0].getStringValue() + "," ;
			}
			if(2<=dimension) {
				argumentUnit[0].index = dimension-1 ;
				argumentUnit[0].setIndexedValue();
				line = line + argumentUnit[0].getStringValue() ;
				driver.writerCSV[fid].setLineFeedCode("");
				driver.writerCSV[fid].write(line);
				driver.writerCSV[fid].setLineFeedCode(lineFeedCode);
			}
		}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_CSV_FILE) {
			for(int k=1;k<dimension-1;k++) {
				argumentUnit[0].index = k ;
				argumentUnit[0].setIndexedValue();
				driver.buffer[fid].append(argumentUnit[0].getStringValue() + ",") ;
			}
			if(2<=dimension) {
				argumentUnit[0].index = dimension-1 ;
				argumentUnit[0].setIndexedValue();
				driver.buffer[fid].append(argumentUnit[0].getStringValue()) ;
			}
		}
	}
}
