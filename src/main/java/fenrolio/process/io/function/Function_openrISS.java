/*
 * Opens a file for reading with an explicit encoding in a caller-chosen slot backed by a
 * TSVVertexReader, registered as "___openr" with an index, a name and an encoding. call() checks
 * read permission on the raw name and resolves it. It calls setStreamCapacity for the index, then
 * opens the reader with the encoding in that slot. The slot is marked READ_FILE and the caller's
 * index is returned.
 */
package fenrolio.process.io.function;

import fenrolio.io.TSVVertexReader;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_openrISS extends ExternalFunctionCallKernel {
    
    
    public FileIOProcessDriver driver;
            
    public Function_openrISS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[3];
          argumentUnit[0] = new IntegerUnit();
          argumentUnit[1] = new StringUnit();
          argumentUnit[2] = new StringUnit();
          
          setFunctionName("___openr");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
          
     }
    
     @Override
     public void call(){
          
          
          
           // The permission request sees only the name as passed in and runs regardless of online
           // state; denial ends the engine and returns.
           boolean allows = driver.engine.getSecurity().request_READ_FILE(argumentUnit[1].getStringValue());
          if (allows == false){
               driver.engine.exit();
               return;
          }
          
          //Notice , stream variable in this process store the index of access pointer , it is not the file number.
          int index = (int) argumentUnit[0].getIntegerValue();
          // The caller's index above is narrowed to int and used directly, replacing any reader
          // already in that slot.
          String name = argumentUnit[1].getStringValue();
          String encoding = argumentUnit[2].getStringValue();
          
          name = driver.engine.getResourceFile(name).getPath();
          
          
          //index capacity scanning
          driver.setStreamCapacity(index);
          
          driver.reader[index] = new TSVVertexReader();
          // The encoding string goes to the reader unchanged; only the name is resolved.
          driver.reader[index].openFile(name,encoding);
          
          // Set before the existence check, so a failed open still leaves the slot marked
          // READ_FILE.
          driver.mode[index] =FileIOProcessDriver.READ_FILE;
          
          if(! driver.reader[index].exists()){
                ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                // Error 17 reports the resolved path with backslashes turned to forward slashes.
                se.throwRuntime(17, name.replaceAll("\\\\" , "/"));
          }
          // Reset on each open so a reused slot starts without an earlier stream's tokenIndex
          // value.
          driver.tokenIndex[index] =-1;
          
          returnUnit.setIntegerValue(index);
          
    }
}
