/*
 * Opens a file for reading in a caller-chosen slot backed by a TSVVertexReader, registered as
 * "___openr" with an integer index and a file name. call() checks read permission on the raw name
 * and resolves it to a resource path. It calls setStreamCapacity for the index, stores the reader
 * there with the READ_FILE mode, and returns the same index.
 */
package fenrolio.process.io.function;

import fenrolio.io.TSVVertexReader;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_openrIS extends ExternalFunctionCallKernel{
    
    public FileIOProcessDriver driver;
    
     public Function_openrIS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[2];
          argumentUnit[0] = new IntegerUnit();
          argumentUnit[1] = new StringUnit();
          
          setFunctionName("___openr");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
          //Notice , stream variable in this process store the index of access pointer , it is not the file number.
          
          boolean allows = driver.engine.getSecurity().request_READ_FILE(argumentUnit[1].getStringValue());
          // Runs whether or not the process is online; a denial ends the engine before any slot is
          // written.
          if (allows == false){
               driver.engine.exit();
               return;
          }
          
          // Narrowed to int and used as the slot directly, so an occupied slot gets a new reader.
          int index = (int) argumentUnit[0].getIntegerValue();
          String name = argumentUnit[1].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          
          //index capacity scanning
          driver.setStreamCapacity(index);
          driver.reader[index] = new TSVVertexReader();
          driver.reader[index].openFile(name);
          
          // Set before the existence check, so a failed open still leaves the slot marked
          // READ_FILE.
          driver.mode[index] =FileIOProcessDriver.READ_FILE;
          if(! driver.reader[index].exists()){
                ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                // The reported path uses forward slashes, so C:\data\in.txt appears as
                // C:/data/in.txt.
                se.throwRuntime(17, name.replaceAll("\\\\" , "/"));
          }
          // Reset on every open so a reused slot does not keep an earlier stream's tokenIndex
          // value.
          driver.tokenIndex[index] =-1;
          
          returnUnit.setIntegerValue(index);
          
    }

}
