/*
 * Loads the class named by a jar's Main-Class manifest attribute and runs its static
 * OPERATINGCALL_MAIN(String[]), or main(String[]) when that is absent. loadClass stores the class
 * in coreClass for execute, so it must succeed first. execute needs a kernel because it toggles
 * exit permission on the kernel's security manager around the call. requestArgs supplies
 * space-separated arguments from a dialog.
 */
package fenrolio.system;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JOptionPane;

//Read Class File on URL by Pinset Operator.
public class JarFileEngine {

  public Class coreClass;
  public PinsetOperatorKernel kernel;

  public JarFileEngine(){}

  public JarFileEngine(PinsetOperatorKernel k){
    this.kernel = k;
  }

  public void setKernel(PinsetOperatorKernel k){
    this.kernel = k;
  }

  public String[] requestArgs(){
    String rq_inputs = JOptionPane.showInputDialog(null,"引数/arguments:","");

    String rq_inputargs[];

    // Cancel returns null; that, an empty entry and a lone space all give an empty array.
    if(rq_inputs == null || rq_inputs.equals("") || rq_inputs.equals(" ")){
      rq_inputargs = new String[0];
    }else{
      rq_inputargs = rq_inputs.split(" ");
    }

    return rq_inputargs;
  }

  public void execute(String[] arguments){

    try{
      Method m = null;

      // A null coreClass, left by a failed loadClass, makes getMethod throw NullPointerException,
      // which is not caught here.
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
            // The permission is reset to false once the call ends, even if invoke throws.
            this.kernel.pinsetOperatorSecurityManager.setExitPermission(true);
            // The call is static with a null target, and the array is wrapped so it is passed as
            // the one String[] parameter.
            m.invoke(null, new Object[]{arguments});
            this.kernel.pinsetOperatorSecurityManager.setExitPermission(false);
          }catch (InvocationTargetException ex2) {
            // On InvocationTargetException the call is repeated once, and only a second failure
            // shows the dialog; an IllegalAccessException is caught below and discarded without a
            // message.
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
   * Returns null, with coreClass null, when the path does not exist, the jar has no manifest or no
   * Main-Class, the class cannot be found, or reading the jar throws IOException.
   */
  public Class loadClass(String path) throws MalformedURLException{
    try{
      coreClass = null;

      File location = new File(path);
      // getParent() is null for a bare file name, so the parent of the absolute form is used.
      File jar = new File(location.getAbsoluteFile().getParent());
      String filename = location.getName();

      if(location.exists()){
        String manifest = "UNKNOWN";

        try{
          String allpath = location.getCanonicalPath();
          location = new File(allpath);

        }catch(IOException ex){

        }

        // The jar file itself is the class path entry, so Main-Class is looked up inside it by its
        // full name.
        URL u = location.toURL();
        URL[] urls = {u};
        PinsetOperatorDirectClassLoader cl = new PinsetOperatorDirectClassLoader(urls);

        // A file that is not a readable archive makes this throw IOException, which the outer
        // catch turns into null.
        JarFile jf = new JarFile(location);
        Manifest mf = jf.getManifest();
        // A jar without a manifest returns null.
        if(mf == null){
          return null;
        }
        Attributes attr = mf.getMainAttributes();
        manifest = (String)attr.getValue("Main-Class");
        if(manifest == null){
          return null;
        }

        try {
          // A missing Main-Class attribute returns null above.
          coreClass = cl.loadClass(manifest);
        } catch (ClassNotFoundException ex) {
          return null;
        }

      }else{
        return null;
      }

    }catch(IOException ex){
      //異常にコケた場合 nullを返す。
      return null;
    }

    return coreClass;
  }

  static Class stringArrayClass;

  /**
   * Resolves String[]'s Class by binary name for the cached stringArrayClass; a failure surfaces
   * as NoClassDefFoundError.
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
