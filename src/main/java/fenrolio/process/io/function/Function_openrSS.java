/*
 * Implements the two-argument ___openr script function. Like the one-argument form, it checks read
 * permission on the path, opens a TSVVertexReader in the slot given by driver.getAvailableIndex()
 * and marks that slot READ_FILE. The difference is that it passes the second argument to openFile
 * as the line separator string, and it returns the slot number.
 */
package fenrolio.process.io.function;

import fenrolio.io.TSVVertexReader;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

// String name : ___openr
public class Function_openrSS extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_openrSS(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new StringUnit();
		this.argumentUnit[1] = new StringUnit();
		this.setFunctionName("___openr");
		this.returnUnit = new IntegerUnit();
		
		this.driver = driver;
	}

	public void call(){
		// セキュリティ検証 ////////////////////////////////////
		if(!driver.engine.getSecurity().request_READ_FILE(this.argumentUnit[0].getStringValue())){
			// Refusal exits the engine before any slot index is taken.
			driver.engine.exit();
			return;
		} ///////////////////////////////////////////////////
		
		int si = driver.getAvailableIndex();
		
		
		
		String p_const = this.argumentUnit[0].getStringValue();
		String newline = this.argumentUnit[1].getStringValue();
		
		String p_real = driver.engine.getResourceFile( p_const ).getPath();
		
		driver.reader[si] = new TSVVertexReader();
		driver.reader[si].openFile( p_real, newline );
		driver.mode[si] = driver.READ_FILE;
		// A missing file is reported as runtime error 17, with backslashes in the path shown as
		// forward slashes, so C:\data\a.tsv appears as C:/data/a.tsv.
		if( !driver.reader[si].exists() )
			new ProcessSyntaxException( driver.engine ).throwRuntime( 17, p_real.replaceAll("\\\\", "/") );
		driver.tokenIndex[si] = -1;
		
		returnUnit.setIntegerValue( si );
	}

}
