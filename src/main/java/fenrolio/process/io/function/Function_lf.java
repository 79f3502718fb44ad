/*
 * Implements the no-argument ___lf function, which returns the driver's LFC line feed string.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_lf extends ExternalFunctionCallKernel {
	public Function_lf(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[0];
		this.setFunctionName("___lf");
		returnUnit = new StringUnit();
		this.driver = source ;
	}
	
	public FileIOProcessDriver driver ;
	
	@Override
	public boolean isProcessableArgument(final ProcessUnit[] unit){
		// Accepts an empty argument list, or one whose first element is null.
		if(unit.length != 0 && unit[0] != null){
			return false;
		}
		return true ;
	}
	
	@Override
	public void call() {
		returnUnit.setStringValue(driver.LFC);
	}
}
