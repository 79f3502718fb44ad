/*
 * Opens a named file, or one of three standard-stream markers, on a free slot of the shared
 * FileIOProcessDriver and returns that slot index; it is registered as "___open" with name, mode
 * and encoding strings. call() first resolves the name to a resource path. When the process is not
 * online it then asks the engine's security object for permission. It builds a FileIOEngine in the
 * slot and records a driver mode constant chosen from the exact mode string. Any denied request
 * ends the engine and returns before the slot is written.
 */
package fenrolio.process.io.function;

import java.io.File;

import fenrolio.process.ProcessEnvironmentProperty;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.io.FileIOEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class Function_openSSS extends ExternalFunctionCallKernel {
    
    
    /**
     * Driver whose ioEngine and mode arrays receive the opened stream, and whose engine supplies
     * resource paths, security requests and exit().
     */
    public FileIOProcessDriver driver;
    
    /**
     * When false, the third argument is ignored and the FileIOEngine is built with a null
     * encoding.
     */
    public boolean withEncode = true;
    
    /**
     * Sets no driver, so driver must be assigned through the public field before call() runs.
     */
    public Function_openSSS(){}
    
    public Function_openSSS(FileIOProcessDriver driver){
          super();
          
          argumentUnit = new ProcessUnit[3];
          argumentUnit[0] = new StringUnit();
          argumentUnit[1] = new StringUnit();
          argumentUnit[2] = new StringUnit();
          
          setFunctionName("___open");
          
          returnUnit = new IntegerUnit();
          
          this.driver =driver;
     }
    
     @Override
     public void call(){
            
            // Taken before the permission checks, so a denied request returns without using it.
            int index =driver.getAvailableIndex();
            String name = argumentUnit[0].getStringValue();
            String mode = argumentUnit[1].getStringValue();
            String encoding = null;
            if (withEncode){
                 encoding = argumentUnit[2].getStringValue();
            }
            
            // Standard streams are not resolved as resource files.
            if (!(name.equals("???//<SYSTEM_PROCESS_IO>::___STDIN___") || name.equals("???//<SYSTEM_PROCESS_IO>::___STDOUT___") || name.equals("???//<SYSTEM_PROCESS_IO>::___STDERR___") ) ){
                  
                  // Other names are replaced by the resource file's path, and that resolved path
                  // is what the overwrite request, the FileIOEngine and error 17 see.
                  name = driver.engine.getResourceFile(name).getPath();
            
            }
            
            
            // When online, all three permission requests are skipped and the open goes ahead
            // directly.
            if (ProcessEnvironmentProperty.isOnline() ==false){
               // A prefix test, so "w", "wb", "acsv" and "atsv" all pass through the write check.
               if (mode.startsWith("w") || mode.startsWith("a")){
                  // This request sees the name as passed in, not the resolved path.
                  boolean allow = driver.engine.getSecurity().request_WRITE_FILE(argumentUnit[0].getStringValue());
                  if (allow == true){
                      if (new File(name).exists()){
                             allow = driver.engine.getSecurity().request_OVERWRITE_FILE(name);
                             if (allow == false){
                                  driver.engine.exit();
                                  return;
                             }
                      }
                  }
                  else {
                       // A refused write, like a refused overwrite, stops the engine and returns
                       // before any slot is written, leaving the return value unset.
                       driver.engine.exit();
                       return;
                  }
            
               }
            
               // Covers "r", "rb", "rcsv" and "rtsv"; a mode with none of the three prefixes gets
               // no permission request.
               if (mode.startsWith("r")){
                  boolean allow = driver.engine.getSecurity().request_READ_FILE(argumentUnit[0].getStringValue());
                  if (allow == false){
                       driver.engine.exit();
                       return;
                  }
               }
            
            }
            
           driver.ioEngine[index] = new FileIOEngine(name , mode , encoding);
           
            // Error 17 carries the path with backslashes turned to forward slashes, so
            // C:\data\in.txt is reported as C:/data/in.txt.
            if(!driver.ioEngine[index].exists()){
          
                 ProcessSyntaxException se = new ProcessSyntaxException(driver.engine);
                 //If file load failed.
                 se.throwRuntime(17,name.replaceAll("\\\\" , "/"));
             
            }
           
            
           // These tests are exact, so a mode such as "w+" passes the write check above but
           // matches none of them and leaves driver.mode[index] unchanged.
           if ( mode.equals("w") || mode.equals("a") ){
                driver.mode[index] =FileIOProcessDriver.IO2G_TEXT_WITHOUT_TOKEN_WRITE;
            }
           if (mode.equals("r") ){
                driver.mode[index] =FileIOProcessDriver.IO2G_TEXT_WITHOUT_TOKEN_READ;
            }
    
           if ( mode.equals("wb") || mode.equals("ab") ){
               driver.mode[index] =FileIOProcessDriver.IO2G_BINARY_WRITE;
           }
            if (mode.equals("rb") ){
               driver.mode[index] =FileIOProcessDriver.IO2G_BINARY_READ;
           }
            
            
            if ( mode.equals("wcsv") || mode.equals("acsv") ){
                driver.mode[index] =FileIOProcessDriver.IO2G_TEXT_CSV_WRITE;
            }
           if (mode.equals("rcsv") ){
                driver.mode[index] =FileIOProcessDriver.IO2G_TEXT_CSV_READ;
            }
    
            if ( mode.equals("wtsv") || mode.equals("atsv") ){
                driver.mode[index] =FileIOProcessDriver.IO2G_TEXT_TSV_WRITE;
            }
            if (mode.equals("rtsv") ){
                driver.mode[index] =FileIOProcessDriver.IO2G_TEXT_TSV_READ;
            }
             
           
          
          
          returnUnit.setIntegerValue(index);
            
  }
    
}
