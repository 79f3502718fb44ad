/*
 * Opens a CSV file for writing in a slot picked by the driver, registered as "___opencsvw" with
 * one file name. call() asks for write permission on the raw name and takes a free index. It
 * resolves the name, and if that file exists it asks for overwrite permission. It then opens a
 * CSVVertexWriter in the slot, marks it WRITE_CSV_FILE and returns the index.
 */
package fenrolio.process.io.function;

import java.io.File;

import fenrolio.io.CSVVertexWriter;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_opencsvwS extends ExternalFunctionCallKernel {
    
    public FileIOProcessDriver driver;
    
    public Function_opencsvwS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[1];
          argumentUnit[0] = new StringUnit();
          
          setFunctionName("___opencsvw");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
          // Checked before a slot is taken and regardless of online state; denial ends the engine
          // and returns.
          boolean allows =  driver.engine.getSecurity().request_WRITE_FILE(argumentUnit[0].getStringValue());
          if (allows == false){
               driver.engine.exit();
               return;
          }
            
          // Taken before the overwrite request, so a refused overwrite returns with this index
          // unused.
          int index =driver.getAvailableIndex();
          String name = argumentUnit[0].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          
          // Uses the resolved path, the same one the writer opens below.
          if (new File(name).exists()){
                  allows  = driver.engine.getSecurity().request_OVERWRITE_FILE(name);
                  if (allows == false){
                       driver.engine.exit();
                       return;
                  }
          }
          
          // Slot chosen by the driver, so no setStreamCapacity call precedes these writes.
          driver.writerCSV[index] = new CSVVertexWriter();
          driver.writerCSV[index].openFile(name);
          
          // Set before the existence check, so a failed open still leaves the slot marked
          // WRITE_CSV_FILE.
          driver.mode[index] =FileIOProcessDriver.WRITE_CSV_FILE;
          
          if(!driver.writerCSV[index].exists()){
          
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
             
          }
          // Returns the driver-chosen slot; tokenIndex is left as it was.
          returnUnit.setIntegerValue(index);
          
    }

}
