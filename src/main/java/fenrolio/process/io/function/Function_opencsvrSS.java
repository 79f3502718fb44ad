/*
 * Opens a CSV file for reading with an explicit encoding in a slot picked by the driver,
 * registered as "___opencsvr" with a name and an encoding. call() checks read permission on the
 * raw name and takes a free index. It resolves the name, opens a CSVVertexReader with the encoding
 * in that slot, marks it READ_CSV_FILE and returns the index.
 */
package fenrolio.process.io.function;

import fenrolio.io.CSVVertexReader;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_opencsvrSS extends ExternalFunctionCallKernel {
    
   
    public FileIOProcessDriver driver;
            
    public Function_opencsvrSS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[2];
          argumentUnit[0] = new StringUnit();
          argumentUnit[1] = new StringUnit();
          
          setFunctionName("___opencsvr");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
          
           // The check runs regardless of online state and sees the name as passed in; denial ends
           // the engine before an index is taken.
           boolean allows = driver.engine.getSecurity().request_READ_FILE(argumentUnit[0].getStringValue());
          if (allows == false){
               driver.engine.exit();
               return;
          }
          // Slot chosen by the driver, so no setStreamCapacity call is made here.
          int index =driver.getAvailableIndex();
          String name = argumentUnit[0].getStringValue();
          String encoding = argumentUnit[1].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          driver.readerCSV[index] = new CSVVertexReader();
          // The encoding is passed unchanged; only the name goes through resource resolution.
          driver.readerCSV[index].openFile(name,encoding);
          
          // Set before the existence check, so a failed open still leaves the slot marked
          // READ_CSV_FILE.
          driver.mode[index] =FileIOProcessDriver.READ_CSV_FILE;
          if(!driver.readerCSV[index].exists()){
          
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
             
          }
          // Reset on each open so the slot does not keep an earlier stream's tokenIndex value.
          driver.tokenIndex[index] =-1;
          
          returnUnit.setIntegerValue(index);
            
  }

}
