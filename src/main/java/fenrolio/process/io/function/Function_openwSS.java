/*
 * Implements two-argument ___openw: a path plus a line separator string for
 * TSVVertexWriter.openFile. It checks write permission on the script's path, takes a slot from
 * driver.getAvailableIndex(), and checks overwrite permission if the resolved file exists. It then
 * opens the writer in that slot as WRITE_FILE and returns the slot number.
 */
package fenrolio.process.io.function;

import java.io.File;

import fenrolio.io.TSVVertexWriter;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

// String name : ___openw
public class Function_openwSS extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_openwSS(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new StringUnit();
		this.argumentUnit[1] = new StringUnit();
		this.setFunctionName("___openw");
		this.returnUnit = new IntegerUnit();
		
		this.driver = driver;
	}

	public void call(){
		// セキュリティ検証 ////////////////////////////////////
		if(!driver.engine.getSecurity().request_WRITE_FILE(this.argumentUnit[0].getStringValue())){
			driver.engine.exit();
			return;
		} ///////////////////////////////////////////////////
		
		int si = driver.getAvailableIndex();
		
		String p_const = this.argumentUnit[0].getStringValue();
		String newline = this.argumentUnit[1].getStringValue();
		
		String p_real = driver.engine.getResourceFile( p_const ).getPath();
		if( new File( p_real ).exists() && !driver.engine.getSecurity().request_OVERWRITE_FILE(p_real)){
			driver.engine.exit();
			return;
		}
		
		driver.writer[si] = new TSVVertexWriter();
		driver.writer[si].openFile( p_real, newline );
		driver.mode[si] = driver.WRITE_FILE;
		// A writer that did not open raises runtime error 17 with the path's backslashes turned
		// into forward slashes.
		if( !driver.writer[si].exists() )
			new ProcessSyntaxException( driver.engine ).throwRuntime( 17, p_real.replaceAll("\\\\", "/") );
		
		returnUnit.setIntegerValue( si );
	}

}
