/*
 * Loads a single class from a file path and runs its static OPERATINGCALL_MAIN(String[]), or
 * main(String[]) when that is absent. loadClass stores the result in coreClass. It searches the
 * file's folder first, then successive parent folders, adding each folder name as a package
 * prefix. execute reads coreClass, so loadClass must come first, and a kernel must be set because
 * the call toggles exit permission on its security manager.
 */
package fenrolio.system;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

//Read Class File on URL by Pinset Operator.
public class ClassFileEngine {

  public Class coreClass;
  public PinsetOperatorKernel kernel;

  public ClassFileEngine(){}

  public ClassFileEngine(PinsetOperatorKernel k){
    this.kernel = k;
  }

  public void setKernel(PinsetOperatorKernel k){
    this.kernel = k;
  }

  public String[] requestArgs(){
    String rq_inputs = JOptionPane.showInputDialog(null,"引数/arguments:","");

    String rq_inputargs[];

    // A cancelled dialog returns null and, like an empty or single-space entry, yields no
    // arguments.
    if(rq_inputs == null || rq_inputs.equals("") || rq_inputs.equals(" ")){
      rq_inputargs = new String[0];
    }else{
      // Splitting on a single space keeps empty tokens between repeated spaces, so "a  b" gives
      // three arguments: a, an empty string and b.
      rq_inputargs = rq_inputs.split(" ");
    }

    return rq_inputargs;
  }

  /**
   * OPERATINGCALL_MAIN is looked up first and main only if it is absent; if neither exists a
   * dialog is shown and nothing runs. A null coreClass makes getMethod throw NullPointerException,
   * which is not caught here.
   */
  public void execute(String[] arguments){
    try{
      Method m = null;

      try {
        //try to execute PinsetOperatorCall with OPERATINGCALL_MAIN(String[])
        m = coreClass.getMethod("OPERATINGCALL_MAIN", (stringArrayClass == null) ? (stringArrayClass = class$("[Ljava.lang.String;")) : stringArrayClass );
      } catch (NoSuchMethodException ex) {//if class file has not a OPERATINGCALL_MAIN(String[]) method, try to call main method.
        try {
          m = coreClass.getMethod("main", (stringArrayClass == null) ? (stringArrayClass = class$("[Ljava.lang.String;")) : stringArrayClass );
        } catch (NoSuchMethodException ex2) {//catched 2 nosuchmethodexception
          JOptionPane.showMessageDialog(null,"メソッドコールエラー/NoSuchMethodException > main(String[])","!",
            JOptionPane.INFORMATION_MESSAGE);
        }
      }

      if(m != null){

        try{
          try {
            // Exit permission is opened only for the duration of the call; the finally block
            // resets it even if invoke throws.
            this.kernel.pinsetOperatorSecurityManager.setExitPermission(true);
            // The target is null, so only a static method can be called, and the array is wrapped
            // in Object[] so it arrives as the single String[] parameter rather than being spread
            // as varargs.
            m.invoke(null, new Object[]{arguments});
            this.kernel.pinsetOperatorSecurityManager.setExitPermission(false);
          }catch (InvocationTargetException ex2) {
            // When the call throws, it is invoked a second time with the same arguments; the
            // dialog appears only if that also throws.
            try {
              this.kernel.pinsetOperatorSecurityManager.setExitPermission(true);
              m.invoke(null, new Object[]{arguments});
              this.kernel.pinsetOperatorSecurityManager.setExitPermission(false);
            }catch (InvocationTargetException ex3) {
              JOptionPane.showMessageDialog(null,"メソッド内部エラー/InvocationTargetException > OPERATINGCALL_MAIN(String[])","!",JOptionPane.INFORMATION_MESSAGE);
            }
          }
        }catch(IllegalArgumentException ex4){
          JOptionPane.showMessageDialog(null,"引数エラー/IllegalArgumentException > OPERATINGCALL_MAIN(String[])","!",
            JOptionPane.INFORMATION_MESSAGE);
        }finally{
          this.kernel.pinsetOperatorSecurityManager.setExitPermission(false);
        }
      }

    }catch(IllegalAccessException ex1) {
    }
  }

  /**
   * Resets coreClass, then loads from the folder holding the file, trying the name with and then
   * without its .class suffix before climbing parent folders; a path that does not exist has its
   * name tried directly under the folder of its absolute form.
   */
  public Class loadClass(String path) throws MalformedURLException{
    coreClass = null;

    File location = new File(path);
    // getParent() is null for a bare file name, so the parent of the absolute form is used.
    File jar = new File(location.getAbsoluteFile().getParent());
    String filename = location.getName();

    if(location.exists()){
      try{
        String allpath = location.getCanonicalPath();
        File canonical = new File(allpath);
        jar = new File(canonical.getParent());
      }catch(IOException ex){}

      // The class path entry is the containing folder, not the file, so the class is looked up by
      // name relative to that folder.
      URL u = jar.toURL();
      URL[] urls = {u};
      PinsetOperatorDirectClassLoader cl = new PinsetOperatorDirectClassLoader(urls);

      try {
        coreClass = cl.loadClass(filename);
      } catch (ClassNotFoundException ex) {
        String newfilename = filename.replaceAll("\\.class","");

        try {
          coreClass = cl.loadClass(newfilename);
        } catch (ClassNotFoundException ex1) {
          tryToLoadCore(jar,newfilename);
        } catch (NoClassDefFoundError ex2) {
          tryToLoadCore(jar,newfilename);
        }
      }

    }else{
      tryToLoadCore(jar,filename);

    }

    return coreClass;
  }

  /**
   * Tries filename, then filename with .class removed, against the canonical form of fl; a failure
   * caught here hands over to roopTryToLoadCore, which retries one folder up.
   */
  public void tryToLoadCore(File fl,String filename) throws MalformedURLException{
    File currentp = fl;
    String currentpath = currentp.getPath();
    try{
      currentp = currentp.getCanonicalFile();
      currentpath = currentp.getPath();
    }catch(IOException ex){
    }

    URL u = currentp.toURL();
    URL[] urls = {u};
    PinsetOperatorDirectClassLoader cl = new PinsetOperatorDirectClassLoader(urls);

    try {
      coreClass = cl.loadClass(filename);
    } catch (ClassNotFoundException ex) {
      String newfilename = filename.replaceAll("\\.class","");

      try {
        coreClass = cl.loadClass(newfilename);
      } catch (ClassNotFoundException ex1) {
        roopTryToLoadCore(currentp,newfilename);
      } catch (NoClassDefFoundError ex2) {
        roopTryToLoadCore(currentp,newfilename);
      }
    } catch (NoClassDefFoundError ex3) {
      //自身がロードしようとしたクラスが何らかの理由で見つからない場合→
      //→一フォルダ遡り，その中から目的のクラスを探してそこからロードし直す。
      roopTryToLoadCore(currentp,filename);
    }
  }

  /**
   * Moves the search one folder up and prefixes the current folder's name as a package: for fl
   * /a/b/pkg and filename Foo it calls tryToLoadCore with /a/b and pkg.Foo. Each further failure
   * climbs again, so the two methods recurse until a class loads or the root is passed.
   */
  public void roopTryToLoadCore(File fl,String filename) throws MalformedURLException{
    File file;
    File folder;

    String currentfilename = fl.getName();
    File currentp = fl;
    String currentpath = currentp.getPath();
    try{
      currentp.getCanonicalFile().getPath();
    }catch(IOException ex){
    }

    try{
      file = new File(currentpath);
      // At a root getParent() is null and new File(null) throws NullPointerException; the catch
      // below ends the search there, leaving coreClass null.
      folder = new File(file.getParent());

      String currentfilepath = "";
      try{
        currentfilepath = folder.getCanonicalPath();
        folder = new File(currentfilepath);
      }catch(IOException ex){}

      tryToLoadCore(folder,currentfilename+"."+filename);
    }catch(NullPointerException ex){
    }
  }

  static Class stringArrayClass;

  /**
   * Resolves a class by its binary name and is used to fill the cached stringArrayClass; a lookup
   * failure becomes NoClassDefFoundError.
   */
  static Class class$(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

}
