/*
 * Implements three-argument ___openw: stream number, path, and a line separator string passed on
 * to TSVVertexWriter.openFile. Write permission is checked on the path as the script wrote it, and
 * overwrite permission on the resolved path only when that file exists; either refusal exits the
 * engine. The chosen slot is set to WRITE_FILE and its number returned.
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
public class Function_openwISS extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_openwISS(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[3];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new StringUnit();
		this.argumentUnit[2] = new StringUnit();
		this.setFunctionName("___openw");
		this.returnUnit = new IntegerUnit();
		
		this.driver = driver;
	}

	public void call(){
		// セキュリティ検証 ////////////////////////////////////
		if(!driver.engine.getSecurity().request_WRITE_FILE(this.argumentUnit[1].getStringValue())){
			driver.engine.exit();
			return;
		} ///////////////////////////////////////////////////
		
		int si = (int)this.argumentUnit[0].getIntegerValue();
		// 第二引数
		String p_const = this.argumentUnit[1].getStringValue();
		String newline = this.argumentUnit[2].getStringValue();
		
		String p_real = driver.engine.getResourceFile( p_const ).getPath();
		if( new File( p_real ).exists() && !driver.engine.getSecurity().request_OVERWRITE_FILE(p_real)){
			driver.engine.exit();
			return;
		}
		
		// Called before writer and mode are indexed with si, since this slot number comes from the
		// script rather than from getAvailableIndex().
		driver.setStreamCapacity( si );
		
		driver.writer[si] = new TSVVertexWriter();
		driver.writer[si].openFile( p_real, newline );
		driver.mode[si] = driver.WRITE_FILE;
		// A writer that failed to open raises runtime error 17 naming the path.
		if( !driver.writer[si].exists() )
			new ProcessSyntaxException( driver.engine ).throwRuntime( 17, p_real.replaceAll("\\\\", "/") );
		
		returnUnit.setIntegerValue( si );
	}

}
