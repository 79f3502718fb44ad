/*
 * Implements a C-style fprintf: argument 0 is the stream id, argument 1 the format, and the rest
 * are values. call converts the values to Java objects, formats them through a lazily created
 * DynamicPrintProcessorWrapper, and returns the byte length of the result, or -1 on failure. The
 * text goes to the stream's I/O engine as raw bytes in output mode 300 and as one line otherwise.
 * When the stream has no engine, compatible1G sends it to the writer or buffer instead.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.ex.DynamicPrintProcessorWrapper;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_fprintf extends ExternalFunctionCallKernel {
	public Function_fprintf(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new ProcessUnit();
		this.setFunctionName("fprintf");
		variadic = true ;
		vartype = true ;
		vardirect = true ;
		returnUnit = new IntegerUnit();
		this.driver = source ;
	}
	
	public FileIOProcessDriver driver ;
	/**
	 * Created and initialized on the first call, then reused by later calls on the same instance.
	 */
	DynamicPrintProcessorWrapper printer = null ;
	
	@Override
	public boolean isProcessableArgument(final ProcessUnit[] unit){
		return true ;
	}
	
	@Override
	public void call() {
		int fid = (int)argumentUnit[0].getIntegerValue();
		String fmt = argumentUnit[1].getStringValue() ;
		// Example: fprintf(f, "%d %s", 3, "x") has 4 arguments, so size is 2 and args holds 3L and
		// "x".
		int size = argumentUnit.length - 2 ;
		Object[] args = new Object[size] ;
		for(int k=0;k<size;k++) {
			args[k] = valueToObject(argumentUnit[k+2]);
		}
		
		if(printer == null) {
			// Any exception here is swallowed; if the constructor throws, printer stays null and
			// the formatting call below lands in the catch, returning -1.
			try {
				printer = new DynamicPrintProcessorWrapper();
				printer.initialize();
			}catch(Exception ex) {
				//void
			}
		}
		
		String outString = null ;
		try {
			outString = printer.getFormatProcessedString(fmt, args);
			if (outString == null) {
				returnUnit.setIntegerValue(-1L);
				return;
			} else {
				// The byte count uses the platform default charset, so a non-ASCII character can
				// count as more than one byte.
				returnUnit.setIntegerValue(outString.getBytes().length);
				// Output mode 300 writes the formatted text as raw bytes
				if (driver.ioEngine[fid] != null && driver.ioEngine[fid].getOutputMode() == 300) {
					driver.ioEngine[fid].writeb(outString.getBytes());
					return;
				}
			}
		}catch(Exception ex) {
			returnUnit.setIntegerValue(-1L);
			return;
		}
		
		if(driver.ioEngine[fid] == null) {
			this.compatible1G(outString);
		}else {
			String[] out = new String[1] ;
			out[0] = outString ;
			driver.ioEngine[fid].writeln(out);
		}
	}
	
	/**
	 * Arrays, and any value type other than 101, 100, 105 and 102, become null.
	 */
	private Object valueToObject(ProcessUnit unit) {
		Object out = null ;
		if (unit.isArrayType() == true) {
			return out ;
		}
		if(unit.getValueType() == 101){
			out = (Long) unit.getIntegerValue() ;
		}else if(unit.getValueType() == 100){
			out = (Double) unit.getDecimalValue() ;
		}else if(unit.getValueType() == 105){
			out = (Boolean) unit.getBooleanValue() ;
		}else if(unit.getValueType() == 102){
			out = (String) unit.getStringValue() ;
		}
		return out ;
	}
	
	/**
	 * Reads the stream id again from element 0 of argument 0. Buffer modes add driver.LFC
	 * themselves. Writer modes call write with the writer's line feed code left as is, unlike
	 * Function_append, which clears it first.
	 */
	public void compatible1G(String text) {
		argumentUnit[0].index = 0 ;
		argumentUnit[0].setIndexedValue();
		int fid = (int)argumentUnit[0].getIntegerValue() ;
		int dimension = argumentUnit[0].capacity ;
		if(driver.mode[fid] == FileIOProcessDriver.WRITE_FILE) {
			driver.writer[fid].write(text);
		}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_FILE) {
			driver.buffer[fid].append(text + driver.LFC) ;
		}else if(driver.mode[fid] == FileIOProcessDriver.WRITE_CSV_FILE) {
			driver.writerCSV[fid].write(text);
		}else if(driver.mode[fid] == FileIOProcessDriver.BUFFER_CSV_FILE) {
			driver.buffer[fid].append(text + driver.LFC) ;
		}
	}
}
