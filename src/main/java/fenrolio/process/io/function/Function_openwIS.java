/*
 * Implements ___openw with an explicit stream number and a path, so the caller picks slot si
 * instead of taking one from getAvailableIndex(). Writing needs WRITE_FILE permission for the
 * script's path string. When the resolved file already exists, it also needs a separate overwrite
 * permission for that resolved path, and either refusal exits the engine and returns. The slot
 * then gets a TSVVertexWriter in WRITE_FILE mode and si is returned.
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
public class Function_openwIS extends ExternalFunctionCallKernel{
	
	public FileIOProcessDriver driver;
	
	public Function_openwIS(FileIOProcessDriver driver){
		this.argumentUnit = new ProcessUnit[2];
		this.argumentUnit[0] = new IntegerUnit();
		this.argumentUnit[1] = new StringUnit();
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
		String p_const = this.argumentUnit[1].getStringValue();
		String p_real = driver.engine.getResourceFile( p_const ).getPath();
		if( new File( p_real ).exists() && !driver.engine.getSecurity().request_OVERWRITE_FILE(p_real)){
			driver.engine.exit();
			return;
		}
		
		// The driver is sized for slot si before writer[si] and mode[si] are assigned.
		driver.setStreamCapacity( si );
		
		driver.writer[si] = new TSVVertexWriter();
		driver.writer[si].openFile( p_real );
		driver.mode[si] = driver.WRITE_FILE;
		if( !driver.writer[si].exists() )
			new ProcessSyntaxException( driver.engine ).throwRuntime( 17, p_real.replaceAll("\\\\", "/") );
		
		returnUnit.setIntegerValue( si );
	}

}
