/*
 * Implements the one-argument ___openr script function, which opens a file for reading on the
 * shared FileIOProcessDriver and returns its stream slot. call() checks read permission on the
 * path string as the script wrote it, takes the slot from driver.getAvailableIndex(), opens a
 * TSVVertexReader on the resolved resource path and records the slot as READ_FILE.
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
public class Function_openrS extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_openrS(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[1];
		this.argumentUnit[0] = new StringUnit();
		this.setFunctionName("___openr");
		this.returnUnit = new IntegerUnit();
		
		this.driver = driver;
	}

	public void call(){
		// セキュリティ検証 ////////////////////////////////////
		if(!driver.engine.getSecurity().request_READ_FILE(this.argumentUnit[0].getStringValue())){
			// A refused read stops the engine and returns with returnUnit left unset.
			driver.engine.exit();
			return;
		} ///////////////////////////////////////////////////
		
		int si = driver.getAvailableIndex();
		
		String p_const = this.argumentUnit[0].getStringValue();
		String p_real = driver.engine.getResourceFile( p_const ).getPath();
		
		driver.reader[si] = new TSVVertexReader();
		driver.reader[si].openFile( p_real );
		driver.mode[si] = driver.READ_FILE;
		if( !driver.reader[si].exists() )
			new ProcessSyntaxException( driver.engine ).throwRuntime( 17, p_real.replaceAll("\\\\", "/") );
		// A newly opened read stream starts with its token index at -1.
		driver.tokenIndex[si] = -1;
		
		returnUnit.setIntegerValue( si );
	}

}
