/*
 * Extracts a zip archive one entry per call. open sets the archive, setDecompressLocation sets the
 * output folder, and each decompressNext writes the next entry beneath that folder and returns its
 * File. It returns null both at the end of the archive and on any IOException, so callers cannot
 * tell the two apart. getTotalNumberOfEntries counts entries by reading the archive through and
 * then reopens it.
 */
package fenrolio.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressionEngine {
  ZipInputStream zipInputStream;
  ZipEntry zipEntry;
  File decompressLocationFile;
  File decompressTargetFile;

  public PinsetOperatorKernel kernel;

  public DecompressionEngine(){}

  public DecompressionEngine(PinsetOperatorKernel k){
    this.kernel = k;
  }

  public void setKernel(PinsetOperatorKernel k){
    this.kernel = k;
  }

  public void open(String path) throws FileNotFoundException{
    decompressTargetFile = new File(path);
    zipInputStream = new ZipInputStream(new FileInputStream(decompressTargetFile));
  }

  public void open(File f) throws FileNotFoundException{
    decompressTargetFile = f;
    zipInputStream = new ZipInputStream(new FileInputStream(decompressTargetFile));
  }

  public void close(){
    try{
      zipInputStream.closeEntry();
      zipInputStream.close();
      zipInputStream = null;
    }catch(IOException ex){}
  }

  public void setDecompressLocation(String path){
    decompressLocationFile = new File(path);
  }

  public void setDecompressLocation(File f){
    decompressLocationFile = f;
  }

  public int getTotalNumberOfEntries(){
    try{
      // Requires a prior open. The archive is read through once to count and then reopened, so any
      // progress made by decompressNext is lost and extraction restarts at the first entry.
      this.open(decompressTargetFile);

      int i=0;
      while(zipInputStream.getNextEntry() != null){
        i++;
      }

      this.open(decompressTargetFile);

      return i;
    }catch(IOException ex){
      return 1;
    }

  }

  public File decompressNext(){
    File filedest = null;
    FileOutputStream fos = null;

    try{
      zipEntry = zipInputStream.getNextEntry();

      if(zipEntry == null){
        return null;
      }

      // With no location set the parent is null and the entry name resolves against the working
      // directory, the same base that isInsideLocation uses.
      filedest = new File(decompressLocationFile,zipEntry.getName());
      if(!isInsideLocation(filedest)){
        throw new IOException("Entry is outside of the target directory: " + zipEntry.getName());
      }

      if(zipEntry.isDirectory()){
        filedest.mkdir();

      }else{
        File direct = new File(filedest.getParent());
        if(!direct.exists()){
          direct.mkdirs();
        }

        fos = new FileOutputStream(filedest);

        byte[] buffer = new byte[1024];
        int size = 0;
        // read returns -1 at the end of the current entry, not of the whole archive.
        while ((size = zipInputStream.read(buffer)) != -1) {
          fos.write(buffer, 0, size);
        }
        fos.close();
        fos = null;
      }
    }catch(IOException ex){
      //復元しようとしたところ、何も抽出できなかった
      return null;
    }

    return filedest;
  }

  private boolean isInsideLocation(File f) throws IOException{
    File base = (decompressLocationFile == null) ? new File("") : decompressLocationFile;
    String basePath = base.getCanonicalPath();
    String path = f.getCanonicalPath();
    // The trailing separator keeps a sibling folder such as /out2 from passing as inside /out.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return path.equals(basePath) || path.startsWith(prefix);
  }

}
