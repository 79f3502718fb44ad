package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * Script function "___close". Takes one integer file id, closes its stream (what was written
 * reaches the file) and frees the id; returns false when no stream was open on it.
 */
public class Function_close extends ExternalFunctionCallKernel {
	public Function_close(FileIOProcessDriver source) {
		// There is one integer parameter. ExternalFunctionCallKernel copies each call's argument
		// into this prototype, and call() reads the id from it.
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();
		this.setFunctionName("___close");
		returnUnit = new BooleanUnit();
		this.driver = source ;
	}
	
	public FileIOProcessDriver driver ;
	
	@Override
	public void call() {
		// The boolean returned by driver.close becomes the script's result unchanged.
		returnUnit.setBooleanValue(driver.close((int)argumentUnit[0].getIntegerValue()));
	}
}
