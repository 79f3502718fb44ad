/*
 * Opens a CSV file for reading in a slot index chosen by the caller; it is registered as
 * "___opencsvr" with an integer index and a file name. call() asks for read permission and
 * resolves the name to a resource path. It calls setStreamCapacity for the index, stores a
 * CSVVertexReader and the READ_CSV_FILE mode in that slot, and returns the same index.
 */
package fenrolio.process.io.function;

import fenrolio.io.CSVVertexReader;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_opencsvrIS extends ExternalFunctionCallKernel {
    
    public FileIOProcessDriver driver;
            
    public Function_opencsvrIS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[2];
          argumentUnit[0] = new IntegerUnit();
          argumentUnit[1] = new StringUnit();
          
          setFunctionName("___opencsvr");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
          //Notice , stream variable in this process store the index of access pointer , it is not the file number.
          
          boolean allows = driver.engine.getSecurity().request_READ_FILE(argumentUnit[1].getStringValue());
          // This check runs whether or not the process is online, and a denial ends the engine
          // before any slot is written.
          if (allows == false){
               driver.engine.exit();
               return;
          }
          // The caller's value is narrowed to int and used as the slot directly, so a slot already
          // holding a reader gets a new one.
          int index = (int) argumentUnit[0].getIntegerValue();
          String name = argumentUnit[1].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          
          //index capacity scanning
          driver.setStreamCapacity(index);
          
          driver.readerCSV[index] = new CSVVertexReader();
          driver.readerCSV[index].openFile(name);
          
          // Set before the existence check, so a failed open still leaves the slot marked
          // READ_CSV_FILE.
          driver.mode[index] =FileIOProcessDriver.READ_CSV_FILE;
          
          if(!driver.readerCSV[index].exists()){
          
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
             
          }
          // Reset on each open so a reused slot does not keep an earlier stream's tokenIndex
          // value.
          driver.tokenIndex[index] =-1;
          
          returnUnit.setIntegerValue(index);
          
    }

}
