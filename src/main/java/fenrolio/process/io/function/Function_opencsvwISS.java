/*
 * Opens a CSV file for writing with an explicit encoding in a caller-chosen slot, registered as
 * "___opencsvw" with an index, a name and an encoding. call() asks for write permission on the raw
 * name and resolves it. If the resolved file exists it asks for overwrite permission. It then
 * calls setStreamCapacity for the index, opens a CSVVertexWriter with the encoding there, marks it
 * WRITE_CSV_FILE and returns the index.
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

public class Function_opencsvwISS extends ExternalFunctionCallKernel {
    
    
    public FileIOProcessDriver driver;
            
    public Function_opencsvwISS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[3];
          argumentUnit[0] = new IntegerUnit();
          argumentUnit[1] = new StringUnit();
          argumentUnit[2] = new StringUnit();
          
          setFunctionName("___opencsvw");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
          //Notice , stream variable in this process store the index of access pointer , it is not the file number.
           boolean allows = driver.engine.getSecurity().request_WRITE_FILE(argumentUnit[1].getStringValue());
          // Runs regardless of online state and sees only the name as passed in; denial ends the
          // engine and returns.
          if (allows == false){
               driver.engine.exit();
               return;
          }
          // Narrowed to int and used as the slot directly, replacing any writer already there.
          int index = (int) argumentUnit[0].getIntegerValue();
          String name = argumentUnit[1].getStringValue();
          String encoding = argumentUnit[2].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          
            // Checked on the resolved path, so the overwrite request names the file the writer
            // will open.
            if (new File(name).exists()){
                  allows  = driver.engine.getSecurity().request_OVERWRITE_FILE(name);
                  if (allows == false){
                       driver.engine.exit();
                       return;
                  }
          }
            
          //index capacity scanning
          driver.setStreamCapacity(index);
          
          driver.writerCSV[index] = new CSVVertexWriter();
          // The encoding string reaches the writer unchanged; only the name is resolved.
          driver.writerCSV[index].openFile(name,encoding);
          
          // Set before the existence check, so a failed open still leaves the slot marked
          // WRITE_CSV_FILE.
          driver.mode[index] =FileIOProcessDriver.WRITE_CSV_FILE;
          if(!driver.writerCSV[index].exists()){
          
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
             
          }
          // Returns the caller's index; tokenIndex is not changed for writers.
          returnUnit.setIntegerValue(index);
          
    }

}
