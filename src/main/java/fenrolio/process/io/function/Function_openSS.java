/*
 * Configures the inherited ___open function for two string arguments with withEncode false,
 * storing the driver in the parent's field; the open logic itself comes from Function_openSSS.
 */
package fenrolio.process.io.function;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_openSS extends Function_openSSS{
	public Function_openSS(FileIOProcessDriver source){
		super();
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new StringUnit();
		argumentUnit[1] = new StringUnit();
		this.setFunctionName("___open");
		returnUnit = new IntegerUnit();
	
		super.driver = source ;
		withEncode = false ;
	}
	
}
