/*
 * Implements ___load for a path string. Once the engine's security object allows reading the path,
 * the resource file is read in full through a FileInputEngine and its text is returned.
 */
package fenrolio.process.io.function;

import java.io.IOException;

import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.io.FileInputEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_loadS extends ExternalFunctionCallKernel {
	public Function_loadS(FileIOProcessDriver source) {
		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new StringUnit();
		this.setFunctionName("___load");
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
		if(unit[0].getValueType() != 102){
			return false ;
		}
		return true ;
	}
	
	@Override
	public void call() {
		String path = argumentUnit[0].getStringValue() ;
		String load = null ;
		// A denied read ends the engine through exit and leaves the result null.
		if(driver.engine.getSecurity().request_READ_FILE(path) == false) {
			driver.engine.exit();
		}else{
			String targetName = driver.engine.getResourceFile(path).getPath() ;
			FileInputEngine fs = new FileInputEngine(targetName, 0, null, null);
			String[] text = null ;
			try{
				text = fs.readAll();
			}catch(IOException exception){
				//void
			}
			// The text is returned only when readAll yields exactly one element; an IOException, a
			// null result or any other count gives null.
			if(text != null){
				if(1 == text.length){
					load = text[0] ;
				}
			}
			// The input engine is closed and disposed after a successful read or a caught
			// IOException.
			fs.close();
			fs.dispose();
			fs = null ;
		}
		returnUnit.setStringValue(load);
	}
}
