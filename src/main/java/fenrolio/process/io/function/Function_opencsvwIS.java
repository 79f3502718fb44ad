/*
 * Opens a CSV file for writing in a caller-chosen slot; it is registered as "___opencsvw" with an
 * integer index and a file name. call() asks for write permission on the name as given and
 * resolves it to a resource path. If that file exists it asks again for overwrite permission. It
 * then calls setStreamCapacity for the index, stores a CSVVertexWriter with the WRITE_CSV_FILE
 * mode there and returns the same index.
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

public class Function_opencsvwIS extends ExternalFunctionCallKernel {
    
    
    public FileIOProcessDriver driver;
            
    public Function_opencsvwIS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[2];
          argumentUnit[0] = new IntegerUnit();
          argumentUnit[1] = new StringUnit();
          
          setFunctionName("___opencsvw");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
          //Notice , stream variable in this process store the index of access pointer , it is not the file number.
          
          boolean allows = driver.engine.getSecurity().request_WRITE_FILE(argumentUnit[1].getStringValue());
          // Runs whether or not the process is online; a denial ends the engine before any slot is
          // touched.
          if (allows == false){
               driver.engine.exit();
               return;
          }
          
          // Narrowed to int and used as the slot directly, so an occupied slot gets a new writer.
          int index = (int) argumentUnit[0].getIntegerValue();
          String name = argumentUnit[1].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          
           // The existence test and overwrite request use the resolved path, the same path the
           // writer opens.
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
          driver.writerCSV[index].openFile(name);
          
          // Set before the existence check, so a failed open still leaves the slot marked
          // WRITE_CSV_FILE.
          driver.mode[index] =FileIOProcessDriver.WRITE_CSV_FILE;
          
          if(!driver.writerCSV[index].exists()){
          
                 // Error 17 reports the resolved path with backslashes turned to forward slashes,
                 // e.g. C:\out\a.csv becomes C:/out/a.csv.
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
             
          }
          
          
          // Writers leave tokenIndex untouched; the caller's index comes back unchanged.
          returnUnit.setIntegerValue(index);
          
    }

}
