/*
 * Describes one launchable application: its name, file extensions, icons and a core program, and
 * starts that core on demand. loadCore reads the core file's extension and records its canonical
 * and given paths. It then either marks the core as a native executable or loads a Java class from
 * a .class or .jar file. The generate overloads run the core with no file, one file or several
 * files. Native cores go through Runtime.exec, while Java cores are reached by reflection on a
 * static String[] entry method, with the kernel's security manager granting exit permission around
 * each invocation. loadCore has to run before any generate call, since it sets nativeCore,
 * coreClass and the core paths that generate reads.
 */
package fenrolio.system;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;


public class PinsetApplication {

  public String name = "noname";
  /**
   * File extensions this application is linked to; the property window shows them joined by "/"
   * and splits its text on "/" to rebuild this array.
   */
  public String[] extention = {"noextention"};

  /**
   * Icons for the application (image) and for its files (image_file); both come from
   * Toolkit.getImage, which returns at once while the pixels load asynchronously.
   */
  public Image image = null;
  public Image image_file = null;

  public String info = "";
  /**
   * Arguments handed to the Java core by the no-file generate; the property window replaces this
   * array by splitting its text on single spaces.
   */
  public String[] args = {""};
  public Class coreClass;
  public Object coreObject;
  public ExecutableObject importedCore;
  public JFrame coreFrame;
  public String[] defaultArgs;
  public boolean designed = false;

  /**
   * Core path after canonicalisation and as given; both stay "UNKNOWN" until loadCore runs, and
   * the file-taking native launches fall back from the first to the second when exec fails.
   */
  public String corePath_absolute = "UNKNOWN";
  public String corePath_relative = "UNKNOWN";

  public String fileImagePath_absolute = "UNKNOWN";
  public String fileImagePath_relative = "UNKNOWN";

  public String applicationImagePath_absolute = "UNKNOWN";
  public String applicationImagePath_relative = "UNKNOWN";

  public boolean desktop = true;
  public String category = "Other";
  public String command = "nullCommand";

  /**
   * Set by loadCore: true for any core whose last name segment is not class, CLASS, jar or JAR,
   * which sends generate down the Runtime.exec path instead of reflection.
   */
  private boolean nativeCore = false;
  private PinsetApplicationPropertyWindow propertyWindow;

  public String identificationCode = "";
 

// cached String[] class used for the reflective main lookups
static Class stringArrayClass;




  public PinsetApplication(){
  }


  public void load(){

  }

  public boolean isBusy(){
    return false;
  }


/**
 * Returns a URL for the directory holding _filePath, resolved through its canonical path when
 * possible, e.g. a/b/app.jar gives the URL of the canonical a/b. Returns null when the file
 * doesn't exist or the directory can't form a URL.
 */
public URL getBaseURL(String _filePath)
{
	File f = new File(_filePath);

	if (f.exists()) {
		String name = f.getName();

		String absoPath;
		try {
			absoPath = f.getCanonicalPath();
		} catch (IOException e) {
			// Canonicalisation can fail on I/O; the unresolved path still has a usable parent.
			absoPath = f.getPath();
		}

		/*
		 * 絶対パスを作ってみる
		 */
		File f2 = new File(absoPath);

		File pf2 = new File(f2.getParent());

		String parentName = "";
		try {
			 parentName = pf2.getCanonicalPath();
		} catch (IOException e) {
			 parentName = pf2.getPath();
		}

		// base URL is the parent directory of the file
			try {
				URL baseURL = pf2.toURL();
				return baseURL;
			} catch (MalformedURLException e) {
			}

	}
	return null;

}


  /**
   * Classifies and loads the core program. The extension is the text after the last dot, so
   * tool.jar gives jar, while a dotless name like tool yields the whole name and so counts as
   * native. Matching is exact in case, so app.Jar is native too.
   */
  public void loadCore(String corePath) throws MalformedURLException {

    File coreFile = new File(corePath);

    /*check extension*/
    String coreFileName = coreFile.getName();
    String[] splitedName_ =  coreFileName.split("\\.");
    String extention_ = splitedName_[splitedName_.length-1];

    if(extention_.equals("class")||extention_.equals("CLASS")||extention_.equals("jar")||extention_.equals("JAR")){
      nativeCore = false;
    }else{
      nativeCore = true;
    }

    File coreFilePathFile = new File(corePath);
    File coreFileParent = new File(coreFilePathFile.getAbsoluteFile().getParent());


    /*-- coreFile canonize --*/
      String coreFilePath_canonicalized = corePath;
      try {
        coreFilePath_canonicalized = coreFile.getCanonicalPath();
      } catch (IOException e){
     }

    corePath_absolute = coreFilePath_canonicalized;
    corePath_relative = corePath;



    // A missing file or a native core leaves coreClass as it was before this call.
    if(coreFile.exists()&&nativeCore==false){

          // Each loader is tried with the canonical path first, and with the caller's path only
          // when that yields null. A bare name such as jar, with no dot, passes the extension
          // check above but matches neither suffix here, so no class is loaded.
          if(coreFileName.endsWith(".class")||coreFileName.endsWith(".CLASS")){
            ClassFileEngine cfe = new ClassFileEngine();
            coreClass = cfe.loadClass(corePath_absolute);
            if(coreClass==null){
              coreClass =  cfe.loadClass(corePath_relative);
            }
        }else if(coreFileName.endsWith(".jar")||coreFileName.endsWith(".JAR")){
            JarFileEngine jfe = new JarFileEngine();
            coreClass = jfe.loadClass(corePath_absolute);
            if(coreClass==null){
              coreClass =  jfe.loadClass(corePath_relative);
            }
        }

    }

  }



  /**
   * Loads the per-file icon and records its paths; unlike loadCore, a failed canonicalisation
   * stores "UNKNOWN" rather than the given path.
   */
  public void loadFileImage(String fileImagePath){
    image_file = Toolkit.getDefaultToolkit().getImage(fileImagePath);

    File fileImage = new File(fileImagePath);
    String fileImagePath_canonicalized = "UNKNOWN";
    try { fileImagePath_canonicalized = fileImage.getCanonicalPath(); } catch (IOException e){}
    fileImagePath_absolute = fileImagePath_canonicalized;
    fileImagePath_relative = fileImagePath;

  }

  /**
   * Same steps as loadFileImage, but filling the application's own icon and path fields.
   */
  public void loadApplicationImage(String applicationImagePath){
    image = Toolkit.getDefaultToolkit().getImage(applicationImagePath);

    File applicationImage = new File(applicationImagePath);
    String applicationImagePath_canonicalized = "UNKNOWN";
    try { applicationImagePath_canonicalized = applicationImage.getCanonicalPath(); } catch (IOException e){}
    applicationImagePath_absolute = applicationImagePath_canonicalized;
    applicationImagePath_relative = applicationImagePath;

  }



  /**
   * Starts the core with no file. A native core is executed with no arguments, exec failures are
   * ignored, and this overload does not retry with the relative path. A Java core is searched for
   * OPERATINGCALL_MAIN(String[]) first and for main(String[]) only when that is absent, and it
   * receives the args field.
   */
  public void generate(PinsetOperatorKernel pok){
    if(nativeCore){//nativecore

      try {
        Runtime.getRuntime().exec(new String[] { corePath_absolute });
      } catch (IOException e){}

    }else{//javacore

      // An IllegalAccessException from either invocation reaches the outer handler and is dropped
      // without a dialog.
      try {
        Method mainMeth = null;
        try {
            // invoke is called with a null receiver, so the method found must be static; the
            // ternary fills the String[] class cache on first use.
            mainMeth =
              coreClass.getMethod("OPERATINGCALL_MAIN",
                   (stringArrayClass == null)
                ? (stringArrayClass = classForName("[Ljava.lang.String;"))
                : stringArrayClass);

            // Exit permission is granted only for the duration of the call and is revoked even if
            // invoke throws.
            pok.pinsetOperatorSecurityManager.setExitPermission(true);
            try {
              mainMeth.invoke(null, new Object[] { args });
            } finally {
              pok.pinsetOperatorSecurityManager.setExitPermission(false);
            }


        } catch (IllegalArgumentException e){
          JOptionPane.showMessageDialog(null,"引数エラー/IllegalArgumentException > OPERATINGCALL_MAIN(String[])","!",JOptionPane.INFORMATION_MESSAGE);
        } catch (java.lang.reflect.InvocationTargetException e){
          JOptionPane.showMessageDialog(null,"メソッド内部エラー/InvocationTargetException > OPERATINGCALL_MAIN(String[])","!",JOptionPane.INFORMATION_MESSAGE);

        } catch (NoSuchMethodException e){
            // Only a missing OPERATINGCALL_MAIN leads here; errors thrown while it ran were
            // already reported above and do not fall back to main.
            try {
              mainMeth =
                coreClass.getMethod
                  ("main",(stringArrayClass == null)
                            ? (stringArrayClass = classForName("[Ljava.lang.String;"))
                            : stringArrayClass);

              pok.pinsetOperatorSecurityManager.setExitPermission(true);
              try {
                mainMeth.invoke(null, new Object[] { args });
              } finally {
                pok.pinsetOperatorSecurityManager.setExitPermission(false);
              }

            } catch (IllegalArgumentException e2){
              JOptionPane.showMessageDialog(null,"引数エラー/IllegalArgumentException > main(String[])","!",JOptionPane.INFORMATION_MESSAGE);
            } catch (java.lang.reflect.InvocationTargetException e2){
              JOptionPane.showMessageDialog(null,"メソッド内部エラー/InvocationTargetException > main(String[])","!",JOptionPane.INFORMATION_MESSAGE);

            } catch (NoSuchMethodException e2){
              JOptionPane.showMessageDialog(null,"メソッドコールエラー/NoSuchMethodException > main(String[])","!",JOptionPane.INFORMATION_MESSAGE);
            }

        }
      } catch (IllegalAccessException e){
      }

    }//javacore



  }


/**
 * Opens one file with the core, passed as a single canonical path. For a native core, a failed
 * canonicalisation falls back to getPath, and a failed exec is retried once with
 * corePath_relative. The Java branch keeps the OPERATINGCALL_MAIN-then-main order of
 * generate(pok), but reports a canonicalisation failure in a dialog without invoking anything.
 */
public void generate(File _file, PinsetOperatorKernel pok){
    if(nativeCore){//nativecore

      String filePath = _file.getPath();
      try { filePath = _file.getCanonicalPath(); } catch (IOException e){}
      String[] execCommand = {corePath_absolute,filePath};

      try {
        Runtime.getRuntime().exec(execCommand);
      } catch (IOException e){
        try {
          // Only the program slot changes; the file argument keeps its resolved path.
          execCommand[0] = corePath_relative;
          Runtime.getRuntime().exec(execCommand);
        } catch (IOException e2){}
      }

    }else{//javacore

      try {
        Method mainMeth = null;
        try {
            mainMeth =
              coreClass.getMethod
                ("OPERATINGCALL_MAIN",(stringArrayClass == null)
                          ? (stringArrayClass = classForName("[Ljava.lang.String;"))
                          : stringArrayClass);

            try {
              String[] args2 = new String[1];
              args2[0] = _file.getCanonicalPath() ;

              pok.pinsetOperatorSecurityManager.setExitPermission(true);
              try {
                mainMeth.invoke(null, new Object[] { args2 });
              } finally {
                pok.pinsetOperatorSecurityManager.setExitPermission(false);
              }
            } catch (IOException e){
              JOptionPane.showMessageDialog(null,"ファイルパスエラー/IOException > " + _file.getPath(),"!",JOptionPane.INFORMATION_MESSAGE);
            }

        } catch (IllegalArgumentException e){
          JOptionPane.showMessageDialog(null,"引数エラー/IllegalArgumentException > OPERATINGCALL_MAIN(String[])","!",JOptionPane.INFORMATION_MESSAGE);
        } catch (java.lang.reflect.InvocationTargetException e){
          JOptionPane.showMessageDialog(null,"メソッド内部エラー/InvocationTargetException > OPERATINGCALL_MAIN(String[])","!",JOptionPane.INFORMATION_MESSAGE);

        } catch (NoSuchMethodException e){
            try {
              mainMeth =
                coreClass.getMethod
                  ("main",(stringArrayClass == null)
                            ? (stringArrayClass = classForName("[Ljava.lang.String;"))
                            : stringArrayClass);


              try {
                String[] args2 = new String[1];
                args2[0] = _file.getCanonicalPath();

                pok.pinsetOperatorSecurityManager.setExitPermission(true);
                try {
                  mainMeth.invoke(null, new Object[] { args2 });
                } finally {
                  pok.pinsetOperatorSecurityManager.setExitPermission(false);
                }
              } catch (IOException e2){
                JOptionPane.showMessageDialog(null,"ファイルパスエラー/IOException > " + _file.getPath(),"!",JOptionPane.INFORMATION_MESSAGE);
              }

            } catch (IllegalArgumentException e2){
              JOptionPane.showMessageDialog(null,"引数エラー/IllegalArgumentException > main(String[])","!",JOptionPane.INFORMATION_MESSAGE);
            } catch (java.lang.reflect.InvocationTargetException e2){
              JOptionPane.showMessageDialog(null,"メソッド内部エラー/InvocationTargetException > main(String[])","!",JOptionPane.INFORMATION_MESSAGE);


            } catch (NoSuchMethodException e2){
              JOptionPane.showMessageDialog(null,"メソッドコールエラー/NoSuchMethodException > main(String[])","!",JOptionPane.INFORMATION_MESSAGE);
            }

        }
    } catch (IllegalAccessException e){
    }



  }
}



/**
 * Opens several files. For a native core the command line is the core followed by each file's
 * canonical path (getPath when that fails), so two files give a three-element command, and a
 * failed exec is retried with corePath_relative. For a Java core only main(String[]) is looked up,
 * and every failure is swallowed without a dialog.
 */
public void generate(File[] _files, PinsetOperatorKernel pok){
    if(nativeCore){//nativecore

      String[] execCommand = new String[_files.length+1];
      execCommand[0] = corePath_absolute;
      for(int i=1;i<_files.length+1;i++){
        execCommand[i] = _files[i-1].getPath();
        try { execCommand[i] = _files[i-1].getCanonicalPath(); } catch (IOException e){}
      }

      try {
        Runtime.getRuntime().exec(execCommand);
      } catch (IOException e){
        try {
          execCommand[0] = corePath_relative;
          Runtime.getRuntime().exec(execCommand);
        } catch (IOException e2){}
      }

    }else{//javacore

    String[] execCommand = new String[_files.length];

    try {
      try {
      // Creates an instance into coreObject before the static call, which needs an accessible
      // no-argument constructor; an InstantiationException skips the launch.
      coreObject = coreClass.newInstance();

        Method mainMeth = null;

        try {
            mainMeth =
              coreClass.getMethod
                ("main",(stringArrayClass == null)
                          ? (stringArrayClass = classForName("[Ljava.lang.String;"))
                          : stringArrayClass);


            try {
              // One canonical path per file, in the same order; if any file's canonicalisation
              // fails, the IOException skips the call entirely.
              String[] args2 = new String[_files.length];
              for(int i=0;i<_files.length;i++){
                args2[i] = _files[i].getCanonicalPath() ;
              }

              pok.pinsetOperatorSecurityManager.setExitPermission(true);
              try {
                mainMeth.invoke(null, new Object[] { args2 });
              } finally {
                pok.pinsetOperatorSecurityManager.setExitPermission(false);
              }
            } catch (java.io.IOException e){
            } catch (IllegalArgumentException e){
            } catch (java.lang.reflect.InvocationTargetException e){
            }
         } catch (NoSuchMethodException e){
         }
      } catch (java.lang.InstantiationException e){
      }
    } catch (IllegalAccessException e){
    }
  }

  }


/**
 * Wraps the name in a File and defers to the single-file generate.
 */
public void generate(String fileName, PinsetOperatorKernel pok){
  File temp = new File(fileName);
  generate(temp,pok);
}
/**
 * Wraps each name in a File, keeping order, and defers to the multi-file generate; an empty array
 * reaches it as an empty File array.
 */
public void generate(String[] fileNames, PinsetOperatorKernel pok){

  File[] temp = new File[fileNames.length];

  for(int i=0;i<fileNames.length;i++){
    temp[i] = new File(fileNames[i]);
  }
  generate(temp,pok);
}


/**
 * Shows an open dialog and returns the chosen file, built by concatenating directory and file
 * name, or null when either part is null or empty, as after a cancel.
 */
public File getFileFromDialog(){
  Frame frame = null;

  frame = new Frame();

  FileDialog fileDialog;

  try {
    // A null owner is tried first; if it is rejected with IllegalArgumentException, a temporary
    // Frame becomes the owner and is disposed right after the dialog is created.
    fileDialog = new FileDialog((Frame) null);
  } catch (IllegalArgumentException e){
    frame = new Frame();
    fileDialog = new FileDialog(frame);
    frame.dispose();
    frame = null;
  }
  fileDialog.setMode(FileDialog.LOAD);
  fileDialog.setTitle(
    "ファイルを選択してください。 Choose the file to open.");
  // Blocks until the user closes the dialog, since FileDialog is modal.
  fileDialog.setVisible(true);

  //  Get result of selected file
  String fileName = fileDialog.getDirectory();
  String fName = fileDialog.getFile();

  if((fileName != null) && (0 != fileName.length()) &&
      (fName != null) && (0 != fName.length()) &&
      (new File(fileName + fName) != null)){
    File getFile = new File(fileName + fName);
    return getFile;
  } else {
    return null;
  }
}




   /**
    * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, which lets the
    * reflective lookups call this inside an expression without a handler of their own.
    */
   static Class classForName(String x){
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
