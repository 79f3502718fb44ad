/*
 * Opens a CSV file for reading in a slot picked by the driver and returns that slot; it is
 * registered as "___opencsvr" with one file name. call() checks read permission, takes a free
 * index from the driver, resolves the name and opens a CSVVertexReader in the slot. It then marks
 * the slot READ_CSV_FILE.
 */
package fenrolio.process.io.function;

import fenrolio.io.CSVVertexReader;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_opencsvrS extends ExternalFunctionCallKernel {
    
    public FileIOProcessDriver driver;
    
    public Function_opencsvrS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[1];
          argumentUnit[0] = new StringUnit();
          
          setFunctionName("___opencsvr");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
    @Override
    public void call(){
            // Checked before a slot is taken and regardless of online state; a denial ends the
            // engine and returns.
            boolean allows = driver.engine.getSecurity().request_READ_FILE(argumentUnit[0].getStringValue());
          if (allows == false){
               driver.engine.exit();
               return;
          }
          // The driver picks the slot, so unlike the indexed variants no setStreamCapacity call
          // precedes the array writes.
          int index =driver.getAvailableIndex();
          String name = argumentUnit[0].getStringValue();
          name = driver.engine.getResourceFile(name).getPath();
          driver.readerCSV[index] = new CSVVertexReader();
          driver.readerCSV[index].openFile(name);
          
          driver.mode[index] =FileIOProcessDriver.READ_CSV_FILE;
          if(! driver.readerCSV[index].exists()){
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                // The reported path uses forward slashes, so C:\data\in.csv appears as
                // C:/data/in.csv.
                se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
          }
          // Reset on every open so the slot starts without an earlier stream's tokenIndex value.
          driver.tokenIndex[index] =-1;
          returnUnit.setIntegerValue(index);
            
  }

}
