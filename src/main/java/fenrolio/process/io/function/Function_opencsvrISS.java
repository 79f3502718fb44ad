/*
 * Opens a CSV file for reading in a caller-chosen slot with an explicit encoding, registered as
 * "___opencsvr" with an index, a file name and an encoding. call() checks read permission on the
 * raw name and resolves it to a resource path. It calls setStreamCapacity for the index, then
 * opens a CSVVertexReader there with the encoding. The slot is marked READ_CSV_FILE and the
 * caller's index is returned.
 */
package fenrolio.process.io.function;

import fenrolio.io.CSVVertexReader;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_opencsvrISS extends ExternalFunctionCallKernel {
    
    
    public FileIOProcessDriver driver;
            
    public Function_opencsvrISS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[3];
          argumentUnit[0] = new IntegerUnit();
          argumentUnit[1] = new StringUnit();
          argumentUnit[2] = new StringUnit();
          
          setFunctionName("___opencsvr");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
          
          //Notice , stream variable in this process store the index of access pointer , it is not the file number.
           boolean allows = driver.engine.getSecurity().request_READ_FILE(argumentUnit[1].getStringValue());
          // The permission request sees only the name as passed in; the encoding plays no part,
          // and the check runs regardless of online state.
          if (allows == false){
               driver.engine.exit();
               return;
          }
          
          // Narrowed to int and used as the slot directly, replacing whatever reader the slot
          // held.
          int index = (int) argumentUnit[0].getIntegerValue();
          String name = argumentUnit[1].getStringValue();
          String encoding = argumentUnit[2].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          
          //index capacity scanning
          driver.setStreamCapacity(index);
          
          driver.readerCSV[index] = new CSVVertexReader();
          // The encoding string goes to the reader unchanged; only the name is resolved.
          driver.readerCSV[index].openFile(name,encoding);
          
          // Set before the existence check, so even a failed open leaves the slot marked
          // READ_CSV_FILE.
          driver.mode[index] =FileIOProcessDriver.READ_CSV_FILE;
          
          if(!driver.readerCSV[index].exists()){
          
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
             
          }
          // Reset on every open so a reused slot does not carry over an earlier tokenIndex value.
          driver.tokenIndex[index] =-1;
          
          returnUnit.setIntegerValue(index);
          
    }

}
