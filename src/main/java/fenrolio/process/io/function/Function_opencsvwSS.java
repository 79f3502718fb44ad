/*
 * Opens a CSV file for writing with an explicit encoding in a slot picked by the driver,
 * registered as "___opencsvw" with a name and an encoding. call() asks for write permission on the
 * raw name and takes a free index. It resolves the name and asks for overwrite permission if the
 * resolved file exists. It then opens a CSVVertexWriter with the encoding, marks the slot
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

public class Function_opencsvwSS extends ExternalFunctionCallKernel {
    
    
    public FileIOProcessDriver driver;
    
    public Function_opencsvwSS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[2];
          argumentUnit[0] = new StringUnit();
          argumentUnit[1] = new StringUnit();
          
          setFunctionName("___opencsvw");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
             // Runs regardless of online state; denial ends the engine before an index is taken.
             boolean allows  =  driver.engine.getSecurity().request_WRITE_FILE(argumentUnit[0].getStringValue());
             if (allows == false){
                 driver.engine.exit();
                 return ;
             }  
          
            // Taken before the overwrite request, so a refused overwrite returns with this index
            // unused.
            int index =driver.getAvailableIndex();
            String name = argumentUnit[0].getStringValue();
            String encoding = argumentUnit[1].getStringValue();
            name = driver.engine.getResourceFile(name).getPath();
          
            // The overwrite request sees the resolved path, not the name the process passed.
            if (new File(name).exists()){
                  allows  = driver.engine.getSecurity().request_OVERWRITE_FILE(name);
                  if (allows == false){
                       driver.engine.exit();
                       return;
                  }
            }
          
            driver.writerCSV[index] = new CSVVertexWriter();
            // The encoding is passed unchanged; only the name goes through resource resolution.
            driver.writerCSV[index].openFile(name,encoding);
            // Set before the existence check, so a failed open still leaves the slot marked
            // WRITE_CSV_FILE.
            driver.mode[index] =FileIOProcessDriver.WRITE_CSV_FILE;
          
            if(!driver.writerCSV[index].exists()){
          
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17, name.replaceAll("\\\\" , "/"));
             
          }
          // Returns the driver-chosen slot; tokenIndex is left as it was.
          returnUnit.setIntegerValue(index);
            
  }

}
