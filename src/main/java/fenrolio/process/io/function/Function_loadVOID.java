/*
 * Implements the no-argument form of ___load, which returns the engine's console text rather than
 * any file's contents.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_loadVOID extends ExternalFunctionCallKernel {
	public Function_loadVOID(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[0];
		this.setFunctionName("___load");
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
		String text = "" ;
		String out = driver.engine.getConsoleText();
		returnUnit.setStringValue(out);
	}
}
