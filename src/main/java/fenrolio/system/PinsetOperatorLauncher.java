/*
 * Shows a maximized console window, gathers PinsetApplication entries into the application array,
 * then starts the kernel with them. Entries come from APPLICATION lines of the import list
 * (importApplication) and from subfolders of a scanned folder (automaticRegister). Each register
 * variant grows the array by one slot through a copy in application_STOCK, and remove shrinks it
 * the same way. launch then loads every entry and its icons, reapplies optional fields from the
 * list (overwrite), drops unlisted entries in CUSTOM import mode, passes the rest to a new
 * PinsetOperatorKernel and disposes the window. Progress of each step is appended to the console
 * text area.
 */
package fenrolio.system;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JFrame;

import fenrolio.io.ParameterScriptReader;

public class PinsetOperatorLauncher
    implements Runnable, WindowListener {
	
	private Thread th; 
	/**
	 * Loop condition of run; cleared by stop and by launch.
	 */
	private boolean mainRoopFrag = true; 
	/**
	 * Registered applications in registration order; each index is the CODE printed in the log. It
	 * is always replaced by a new array rather than resized.
	 */
	private PinsetApplication[] application;
	/**
	 * Scratch copy used only while the array is rebuilt; set to null again at the end of each
	 * register or remove call.
	 */
	private PinsetApplication[] application_STOCK; 
	/**
	 * Platform line separator appended by println.
	 */
	private String lineFeedCode = System.getProperty("line.separator");
	private java.awt.TextArea area; 
	/**
	 * Waits for icon images in load; created in the constructor once the frame exists, since it is
	 * bound to that component.
	 */
	private java.awt.MediaTracker mt; 
	private int width = 800;
	private int height = 600; 
	/**
	 * Relative path of the import list, read by importApplication, overwrite and
	 * uninstallDefaultApplication; replaced by setImportList.
	 */
	private String importListPath = "dialoid_setting.txt";
	private JFrame frame = new JFrame(); 
	/**
	 * Number of PALLET lines counted by importApplication; reset to zero on each call while the
	 * list file exists.
	 */
	private int palletElementN;
	private int[] palletElementID;

	/**
	 * Builds and shows the console window and prints the banner, so the window is visible before
	 * any registration starts logging to it.
	 */
	public PinsetOperatorLauncher() {
		frame.setTitle("PINSET-OPERATOR Launch Module");
		area = new java.awt.TextArea(); 
		area.setBounds(0,0,3000,2000); 
		frame.getContentPane().add(area); 
		area.setBackground(java.awt.Color.blue); 
		area.setForeground(java.awt.Color.white); 
		area.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20)); 
		area.setVisible(true); 
	
		application = new PinsetApplication[0]; 
		application_STOCK = new PinsetApplication[0]; 
	
		frame.setBounds(0,0,width,height); 
		// 6 is Frame.MAXIMIZED_BOTH, the horizontal (2) and vertical (4) flags combined, so the
		// window opens maximized.
		frame.setExtendedState(6); 
		frame.setVisible(true); 
		mt = new java.awt.MediaTracker(frame); 
		
		println(""); 
		println(" **********************************************************************************************"); 
		println("  Platform Independent Numerical Simulation Environment Technology ( P.I.N.S.E.T )"); 
		println("  Vertual Operating Environment:"); 
		println(""); 
		println("\t\t-  D I A L O I D  -");
		println(""); 
		println("  \tKERNEL:"); 
		println(new StringBuffer().append(" \t\tPinsetOperatorKernel  Ver").append(PinsetOperatorKernel.VERSION).toString());
		println(new StringBuffer().append(" \t\t  DEVELOPMENT ID=").append(PinsetOperatorKernel.DEVELOPMENT_ID).toString()); 
		println(" **********************************************************************************************"); 
		println("");
		println(" SYSTEM > Create Launch-Modul"); 
		println(" \tLAUNCHER > Standby..."); 
		println(""); 
	}
	
	/**
	 * Boot path: imports the APPLICATION lines of the import list, registers the applications of
	 * the folder given as the first argument, then launches the kernel.
	 */
	public static void main(String[] args) {
		PinsetOperatorLauncher launcher = new PinsetOperatorLauncher();
		launcher.importApplication();
		// Without an argument only import-list entries are registered; automatic entries are
		// appended after them and so get higher codes.
		if (args.length > 0) launcher.automaticRegister(args[0]);
		launcher.launch();
	}
	
	public void wait(int passTime) {
		// Thread.sleep is static, so this pauses the calling thread, not th; an interrupt just
		// ends the pause early.
		try { th.sleep(passTime); } catch (InterruptedException e) {}
	}
	
	public void stop() {
		mainRoopFrag = false; 
	    th = null; 
	}
	
	public void start() {
		if (th != null) th = new Thread(this); 
	}
	
	public void run() {
		while (mainRoopFrag) {
		    // Polls the flag every 100 ms, so clearing it from another thread ends the loop within
		    // one pause.
		    try { th.sleep(100); } catch (InterruptedException e) {} 
		}
		stop(); 
	}
	
	/**
	 * @param fileName
	 * @return
	 */
	public static java.net.URL getURL(String fileName) {
	    try {
		// Replaces the platform separator with '/' and appends a trailing slash, which
		// URLClassLoader needs to treat the location as a directory rather than a JAR; on Windows
		// apps\calc becomes file:apps/calc/.
		String path = fileName.replace(java.io.File.separator.charAt(0), '/');
		return new java.net.URL("file", "", new StringBuffer().append(path).append("/").toString());
	    } catch (java.net.MalformedURLException e) {
	    	throw new InternalError("Failed Get URL"); 
	    } 
	    
	}
	
	/**
	 * Registers applications found in each immediate subfolder of path. A subfolder holding files
	 * whose second dot-separated name part is pin gets one register call per such file. Only a
	 * subfolder without any such file gets its META-INF/MANIFEST.MF read, and that Main-Class is
	 * registered as not designed. Plain files directly in path are ignored.
	 */
	public void automaticRegister(String path) {
		java.io.File[] file;

		println(" \tLAUNCHER > [ Automatic Register Mode ]"); 
		
		java.net.URL root_url;
		
		try {
			// The lookup is only logged: a missing ssdp_root.pointer yields null, and the
			// NullPointerException from getPath is caught as the not-found case.
			root_url = getClass().getClassLoader().getResource("ssdp_root.pointer");
			println(new StringBuffer().append(" \t\tREGISTORY > SSDP root path is [").append(root_url.getPath()).append("]").toString()); 
		} catch (NullPointerException e) {
			println(" \t\tREGISTORY > SSDP root path was not found"); 
		}
		
		java.io.File scanPath = new java.io.File(path);

		// listFiles returns null for a missing path or a plain file; the checks below return
		// before the loop in both cases.
		file = scanPath.listFiles();
		
		println(new StringBuffer().append(" \t\tREGISTORY > Searching path is [").append(scanPath.getPath()).append("]").toString()); 
		
		if (scanPath.exists()) {
			if (scanPath.isDirectory()) {
				println(new StringBuffer().append(" \t\tREGISTORY > Directory [").append(scanPath).append("] is exists").toString()); 
				println(new StringBuffer().append(" \t\tREGISTORY > Searching Applicationes... (from [").append(scanPath).append("])").toString()); 
			} else {
			    println(new StringBuffer().append(" \t\tREGISTORY > ! Failed  ( [").append(scanPath).append("] is not Directory )").toString()); 
				println(" \t\tREGISTORY > return"); 
				return;
			}
		} else {
		    println(new StringBuffer().append(" \t\tREGISTORY > ! Failed ( Path [").append(scanPath).append("] is not exist )").toString()); 
			println(" \t\tREGISTORY > return"); 
			return;
		}
		
		

		for (int i = 0; i < file.length; i++) {
			if (file[i].isDirectory()) {
				java.io.File[] scanPath2 = file[i].listFiles();
				boolean isExistPinAppFile = false;
				for (int z = 0; z < scanPath2.length; z++)
					if (!scanPath2[z].isDirectory()) {
						// Splits on every dot and keeps the first part as class name: Calc.pin
						// gives Calc, and Calc.pin.bak also matches because only the second part
						// is compared.
						String[] filePullName = scanPath2[z].getName().split("\\.");
						if (filePullName.length >= 2 && filePullName[1].equals("pin")) {
							String className = filePullName[0];

							
							// The class name holds no dots, so the class is looked up in the
							// default package at the subfolder root.
							register(getURL(file[i].getPath()), className);
							
							isExistPinAppFile = true;
						}
					}
				if (isExistPinAppFile == false)
					for (int za=0; za<scanPath2.length; za++)
						if (scanPath2[za].isDirectory())
							if (scanPath2[za].getName().equals("META-INF")) {
								// Reads the manifest inside the subfolder; the key is passed with
								// its colon.
								ParameterScriptReader pr = new ParameterScriptReader(
										new StringBuffer().append(scanPath2[za].getPath()).append("/MANIFEST.MF").toString());

								String className = pr.readString("Main-Class:");

								registerNotDesignedApplication(getURL(file[i].getPath()), className);
							}
			}
		}
	}
	
	/**
	 * @param code
	 */
	public void remove(int code) {
		// Drops the entry at code and shifts later ones down one index: with [A, B, C] and code 1
		// the array becomes [A, C], so codes above code decrease by one. code must lie in 0 to
		// length-1, otherwise the log line already throws ArrayIndexOutOfBoundsException.
		int stockApplicationLength = application.length;

		println(new StringBuffer().append(" \tLAUNCHER > Remove an Application (CODE=x) [").append(application[code]).append("]").toString()); 
 
		application_STOCK = new PinsetApplication[stockApplicationLength];
		for (int i = 0; i < stockApplicationLength; i++)
			application_STOCK[i] = application[i];

		application = new PinsetApplication[stockApplicationLength - 1];

		for (int i = 0; i < code; i++) {
			application[i] = application_STOCK[i];

			application_STOCK[i] = null;
		}

		for (int i = code; i < stockApplicationLength - 1; i++) {
			application[i] = application_STOCK[i + 1];

			application_STOCK[i + 1] = null;
		}

		application_STOCK[code] = null;
		application_STOCK = null;
	}
	
	/**
	 * @param machine 登録するアプリケーション
	 */
	public void register(PinsetApplication machine) {
		// Appends machine as the last entry, its code being the old length, and marks it designed;
		// machine must not be null.
		int stockApplicationLength = application.length;

		println(new StringBuffer().append(" \tLAUNCHER > Register an Application (CODE=").append(stockApplicationLength).append(") [").append(machine).append("]").toString()); 

		application_STOCK = new PinsetApplication[stockApplicationLength];
		for (int i = 0; i < stockApplicationLength; i++)
			application_STOCK[i] = application[i];
		application = new PinsetApplication[stockApplicationLength + 1];
		for (int i = 0; i < stockApplicationLength; i++) {
			application[i] = application_STOCK[i];
			application_STOCK[i] = null;
		}

		application[stockApplicationLength] = machine;

		application[stockApplicationLength].designed = true;
		application_STOCK = null;
	}
	
	/**
	 * Instantiates the named class through the launcher's own class loader; the class needs an
	 * accessible no-argument constructor and must be assignable to PinsetApplication. name is set
	 * to the class name.
	 */
	public void register(String machine) {
		ClassLoader cl = getClass().getClassLoader();

		int stockApplicationLength = application.length;

		println(new StringBuffer().append(" \tLAUNCHER > Register an Application (CODE=").append(stockApplicationLength).append(") [").append(machine).append("]").toString()); 
		application_STOCK = new PinsetApplication[stockApplicationLength];
		for (int i = 0; i < stockApplicationLength; i++)
			application_STOCK[i] = application[i];

		application = new PinsetApplication[stockApplicationLength + 1];
		for (int i = 0; i < stockApplicationLength; i++) {
			application[i] = application_STOCK[i];

			application_STOCK[i] = null;
		}

		try {
			try {
				// A missing class is logged and leaves the new slot null until it is dropped below.
				PinsetApplication machine1 = (PinsetApplication)cl.loadClass(machine).newInstance();

				application[stockApplicationLength] = machine1;

				application[stockApplicationLength].name = machine;
			} catch (ClassNotFoundException e) {
				println(new StringBuffer().append(" \t\tREGISTRY > ! Faild ( ClassNotFound/ ").append(machine).append(" )").toString()); 
			} 
		} catch (InstantiationException e) {
			println(new StringBuffer().append(" \t\tREGISTRY > ! Faild ( InstantiationException/ ").append(machine).append(" )").toString()); 
		} catch (IllegalAccessException e) {
			println(new StringBuffer().append(" \t\tREGISTRY > ! Faild ( Access Denied/ ").append(machine).append(" )").toString()); 
		}

		// When loading failed the null slot is removed again.
		if (application[stockApplicationLength] == null)
			remove(stockApplicationLength);
		else
			application[stockApplicationLength].designed = true;
		application_STOCK = null;
	}
	
	/**
	 * @param directoryPath
	 * @param className
	 */
	public void register(java.net.URL directoryPath, String className) {
		// Each call creates its own URLClassLoader rooted at directoryPath, with the system class
		// loader as parent, so classes of different application folders are loaded separately.
		URLClassLoader ocl = new URLClassLoader(new java.net.URL[] { directoryPath });

		int stockApplicationLength = application.length;

		println(new StringBuffer().append(" \tLAUNCHER > Register an Application (CODE=").append(stockApplicationLength).append(") [").append(directoryPath).append("]").toString()); 
		application_STOCK = new PinsetApplication[stockApplicationLength];
		for (int i = 0; i < stockApplicationLength; i++)
			application_STOCK[i] = application[i];

		application = new PinsetApplication[stockApplicationLength + 1];
		for (int i = 0; i < stockApplicationLength; i++) {
			application[i] = application_STOCK[i];

			application_STOCK[i] = null;
		}

		try {
			try {
				// On a caught failure the slot stays null and is removed again below.
				PinsetApplication machine = (PinsetApplication)ocl.loadClass(className).newInstance();

				application[stockApplicationLength] = machine;

				application[stockApplicationLength].name = className;

				machine.designed = true;
			} catch (ClassNotFoundException e) {
				println(new StringBuffer().append(" \t\tREGISTRY > ! Faild ( ClassNotFound/ ").append(className).append(" )").toString()); 
			}
		} catch (InstantiationException e) {
			println(new StringBuffer().append(" \t\tREGISTRY > ! Faild ( InstantiationException/ ").append(className).append(" )").toString()); 
		} catch (IllegalAccessException e) {
			println(new StringBuffer().append(" \t\tREGISTRY > ! Faild ( Access Denied/ ").append(className).append(" )").toString()); 
		}

		if (application[stockApplicationLength] == null)
			remove(stockApplicationLength);
		application_STOCK = null;
	}
	
	/**
	 * @param directoryPath
	 * @param className
	 */
	public void registerNotDesignedApplication(java.net.URL directoryPath, String className) {
		// Loads className but does not instantiate it: a plain PinsetApplication holds the Class
		// in coreClass, is named after it and is marked not designed. Only a missing class is
		// caught; it leaves the new slot null, which is then removed.
		URLClassLoader ocl = new URLClassLoader(new java.net.URL[] { directoryPath });

		int stockApplicationLength = application.length;

		println(new StringBuffer().append(" \tLAUNCHER > Register an NotDesignedApplication (CODE=").append(stockApplicationLength).append(") [").append(directoryPath).append("]").toString()); 
		application_STOCK = new PinsetApplication[stockApplicationLength];
		for (int i = 0; i < stockApplicationLength; i++)
			application_STOCK[i] = application[i];

		application = new PinsetApplication[stockApplicationLength + 1];
		for (int i = 0; i < stockApplicationLength; i++) {
			application[i] = application_STOCK[i];

			application_STOCK[i] = null;
		}

		try {
			Class cld = ocl.loadClass(className);

			PinsetApplication machine = new PinsetApplication();

			application[stockApplicationLength] = machine;

			application[stockApplicationLength].name = className;

			application[stockApplicationLength].coreClass = cld;

			machine.designed = false;
		} catch (ClassNotFoundException e) {
			println(new StringBuffer().append(" \t\tREGISTRY > ! Faild ( ClassNotFound/ ").append(className).append(" )").toString()); 
		}
		if (application[stockApplicationLength] == null)
			remove(stockApplicationLength);
		application_STOCK = null;
	}
	
	/**
	 * Calls load on each entry in code order, logs name and info, then blocks until its icon and
	 * file icon have finished loading.
	 */
	public void load() {
		int stockApplicationLength = application.length;

		for (int i = 0; i < stockApplicationLength; i++) {
			println(new StringBuffer().append(" \tLAUNCHER > Loading an Application / CODE=").append(i).toString()); 

			// Every slot must be non-null; a null slot would throw here, outside the catch below.
			application[i].load();

			println(new StringBuffer().append(" \t\tLOAD[").append(i).append("] > NAME=").append(application[i].name).toString()); 
			
			println(new StringBuffer().append(" \t\tLOAD[").append(i).append("] > INFO=").append(application[i].info).toString()); 
			
			println(new StringBuffer().append(" \t\tLOAD[").append(i).append("] > Icon image loading...").toString()); 
			try {
				// Both images share tracker ID 0, so waitForID also waits for any earlier image
				// still loading; a NullPointerException in this block is logged as a caution and
				// the entry is still reported finished.
				mt.addImage(application[i].image, 0);
				mt.addImage(application[i].image_file, 0);
			try {
				mt.waitForID(0);
			} catch (InterruptedException e) {
				// An interrupt ends load at once; later entries are not loaded, and launch goes on
				// with overwrite.
				return;
			} 
			} catch (NullPointerException e) {
				println(new StringBuffer().append(" \t\tLOAD[").append(i).append("] > !CAUTION! Null Pointer Exception").toString()); 
			}
			println(new StringBuffer().append(" \t\tLOAD[").append(i).append("] > Finished").toString()); 
			println(""); 
		}
	}
	
	/**
	 * Rereads the import list and, for every registered entry whose name and info equal fields 0
	 * and 1 of an APPLICATION line, replaces those of fields 8 to 12 present on that line. Absent
	 * fields keep their current value. Several matching lines apply in file order, so the last one
	 * wins per field. A missing list does nothing; read errors end the pass silently.
	 */
	public void overwrite() {
		if (new java.io.File(importListPath).exists()) {
	    	try {
	        	java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(importListPath));
	        	String line = null;
	        	while ((line = r.readLine()) != null) {
	        		// Only result[1] is read, so any text after a second '=' on the line is
	        		// dropped.
	        		String[]  result = line.split("=");
	        		if (result[0].equals("APPLICATION")) {
	        			String[] elements = result[1].split(";");
	    				if (result.length != 1) {
	    					int switchCount = 0;
	    					for (int i=0; i<application.length;i++) {
	    						if (application[i].name.equals(elements[0])) {
	    							if (application[i].info.equals(elements[1])) {
	    								// Field 8 is optional, as in importApplication.
	    								if (elements.length > 8) {
	    									String ex[] = elements[8].split("/");
	    									application[i].extention = ex;
	    								}
	    								println(new StringBuffer().append(" \tLAUNCHER > Overwriting Informations / CODE=").append(i).toString());
	    								if (elements.length > 8)
	    									println(new StringBuffer().append(" \t\tOVERWRITE[").append(i).append("] > EXTENTION=").append(elements[8]).toString());
	    								
	    								if (elements.length > 9) {
	    									// Arguments are split on single spaces: "a b" gives
	    									// {a, b}.
	    									String ar[] = elements[9].split(" ");
	    									application[i].args = ar;
	    								}
	    	    		      
	    								if (elements.length > 10) {
	    									application[i].category = elements[10];
	    									println(new StringBuffer().append(" \t\tOVERWRITE[").append(i).append("] > CATEGORY=").append(elements[10]).toString());
	    								}
	    	  
	    								if (elements.length > 11) {
	    									application[i].command = elements[11];
	    									println(new StringBuffer().append(" \t\tOVERWRITE[").append(i).append("] > COMMAND=").append(elements[11]).toString());
	    								}

	    								if (elements.length > 12) {
	    	    							// Any value other than exactly true clears desktop.
	    	    							if (elements[12].equals("true")) {
	    	    								application[i].desktop = true;
	    	    							} else {
	    	    								application[i].desktop = false;
	    	    							}    				    
	    	    							println(new StringBuffer().append(" \t\tOVERWRITE[").append(i).append("] > DESKTOP=").append(elements[12]).toString());
	    								}
	    						        
	    								println(new StringBuffer().append(" \t\tOVERWRITE[").append(i).append("] > Finished").toString());
	    								println(""); 
	    								
	    							}
	    						}
	    					}
	    				}
	    			}
	    		}
	    	} catch (java.io.FileNotFoundException e) {
	    	} catch (java.io.IOException e) {}
		}
	}
	
	/**
	 * Reads every IMPORTMODE line first, the last recognised value winning; FULL or no such line
	 * keeps every entry. In CUSTOM mode each entry without an APPLICATION line matching both its
	 * name and info is removed.
	 */
	public void uninstallDefaultApplication() {
		if (new java.io.File(importListPath).exists()) {
			int importMode = 0;
	    	final int IMPORT_FULL = 0;
	    	final int IMPORT_CUSTOM = 1;
	    	try {
	        	java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(importListPath));
	        	String line = null;
	        	while ((line = r.readLine()) != null) {
	        		String[]  result = line.split("=");
	        		if (result[0].equals("IMPORTMODE")) {
	        			if (result[1].equals("CUSTOM")) importMode = IMPORT_CUSTOM;
	        			else if (result[1].equals("FULL")) importMode = IMPORT_FULL;
	        		}
	    			
	    		}
	    	} catch (java.io.FileNotFoundException e) {
	    	} catch (java.io.IOException e) {}
	            
	    	if (importMode == IMPORT_FULL) return;
			
			// remove every application that has no APPLICATION entry in the import list
			for (int i=0; i<application.length; i++) {
		    	boolean listed = false;
		    	try {
		        	// The list is read again for each entry, so the cost grows with entries times
		        	// lines.
		        	java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(importListPath));
		        	String line = null;
		        	
		        	while ((line = r.readLine()) != null) {
		        		String[]  result = line.split("=");
		        		if (result[0].equals("APPLICATION")) {
		        			String[] elements = result[1].split(";");
		    				if (result.length != 1) {
		    					if (application[i].name.equals(elements[0]))
		    						if (application[i].info.equals(elements[1])) {
		    							listed = true;
		    						}
		    				}
		    			}
		    		}
		    	} catch (java.io.FileNotFoundException e) {
		    	} catch (java.io.IOException e) {}
		    	if (listed == false) {
					remove(i);
					// remove shifts the next entry into index i, so i steps back to examine it:
					// removing B from [A, B, C] at i 1 leaves [A, C], and C is checked at index 1
					// next.
					i--;
		    	}
			}
		}
	}
	
	/**
	 * Runs load, overwrite and uninstall in that order, then hands every remaining entry in code
	 * order to a new PinsetOperatorKernel. Registration must happen before this call, since only
	 * entries present now reach the kernel.
	 */
	public void launch() {
		println(""); 
		println(" \tLAUNCHER > Start Loading Applications"); 
		println(""); 
		
		// Ends the run loop if it is running.
		mainRoopFrag = false;
		
		load();
		
		println(" \tLAUNCHER > Start Overwriting Applications"); 
		println(""); 
		
		overwrite();
		
		println("");
		println(" \tLAUNCHER > Start Uninstalling Applications"); 
		println(""); 
		
		uninstallDefaultApplication();
		
		println(""); 
		println(" \tLAUNCHER > Launching PINSET-OPERATOR Kernel..."); 
		println(" \tLAUNCHER > Launching Neomiks3D Graphics Kernel..."); 
		println(" \tLAUNCHER > Launching \"DIALOID\" GUI System..."); 
		println(""); 
		
		PinsetOperatorKernel dialoid = new PinsetOperatorKernel(); 
		
		for (int i=0; i<application.length; i++) {
			dialoid.addApplication(application[i]);
		}
		
		// Called once, after all applications have been added.
		dialoid.reloadPallet(); 
		
		dialoid.reloadFileLink();
		
		println(" \tLAUNCHER > Finished to launch the system successful"); 
		
		println(" \tLAUNCHER > EXIT"); 
		println(" SYSTEM > Start"); 
		println(""); 
		println(" [ EXIT ]"); 
		
		// The window is closed and dropped after the kernel is up; println still appends to the
		// detached text area, but nothing displays it.
		frame.setVisible(false);
		frame.dispose(); 
		frame = null; 
	}
	
	/**
	 * @param path
	 */
	public void setImportList(String path) {
		// Affects only list reads after this call, so it must precede importApplication and
		// launch.
		importListPath = path;
	}
	

	/**
	 * Parses the import list line by line as KEY=VALUE. APPLICATION values are ';'-separated: 0
	 * name, 1 info, 2 and 3 core path and fallback, 4 and 5 icon and fallback, 6 and 7 file icon
	 * and fallback, then optional 8 extensions, 9 arguments, 10 category, 11 command, 12 desktop.
	 * Fields 0 to 7 are required; a shorter line throws ArrayIndexOutOfBoundsException, which is
	 * not caught here.
	 */
	public void importApplication() {
		if (new java.io.File(importListPath).exists()) {
			palletElementN = 0;
	    	int lineNo = 0;
	    	try {
	        	java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(importListPath));
	        	String line = null;
	        	while ((line = r.readLine()) != null) {
	        		lineNo++;
	        		String[]  result = line.split("=");
	        		if (result[0].equals("PALLET")) palletElementN++;  
	        		
	        		
	        		if (result[0].equals("APPLICATION")) {
	        			String[] elements = result[1].split(";");
	    				if (result.length != 1) {
	    					PinsetApplication applications = new PinsetApplication();
	    					int switchCount = 0;
	    					
	    					applications.name = elements[0];
	    					applications.info = elements[1];
	    					
	    					File fx = new File(elements[2]);
	    			        File fx2 = new File(elements[3]);
	    					// If neither core path exists, the line is skipped without registering
	    					// anything.
	    					if (fx.exists()) applications.loadCore(elements[2]);
	    			        else if (fx2.exists()) applications.loadCore(elements[3]);
	    			        else continue;
	    					
	    			        fx = new File(elements[4]);
	    			        fx2 = new File(elements[5]);
	    			        if (fx.exists()) applications.loadApplicationImage(elements[4]);
	    			        else if (fx2.exists()) applications.loadApplicationImage(elements[5]);
	    			        else {
	    			        	// no icon: draw the application name onto the default image
	    			        	URL url = getClass().getClassLoader().getResource("fenrolio/system/application_noimage.png");
	    			    		// Kept as the plain default icon if reading the resource for
	    			    		// drawing fails.
	    			    		java.awt.Image image = java.awt.Toolkit.getDefaultToolkit().getImage(url);
	    			    		try {

	    			    			java.awt.image.BufferedImage buf = javax.imageio.ImageIO.read(url);
	    			    	
	    			    			java.awt.Graphics g = buf.getGraphics(); 
	    			    			g.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); 
	    			    			g.setColor(java.awt.Color.black); 
	    			    			// Drawn black first and white two pixels lower right, so a
	    			    			// black edge shows above and left of the white name.
	    			    			g.drawString(applications.name, 10, 70); 
	    			    			g.setColor(java.awt.Color.white); 
	    			    			g.drawString(applications.name, 12, 72); 
	    			    			g.dispose();
	    			    			g = null;
	    			    			image = buf;
	    			 
	    			    			buf = null;
	    			    		} catch (IOException e) {}
	    			    		
	    			        	applications.image = image;
	    			        }
	    			        
	    			        
	    			        fx = new File(elements[6]);
	    			        fx2 = new File(elements[7]);
	    			        if (fx.exists()) applications.loadFileImage(elements[6]);
	    			        else if (fx2.exists()) applications.loadFileImage(elements[7]);
	    			        else { 
	    			        	URL url = getClass().getClassLoader().getResource("fenrolio/system/file_noimage.png");
	    			        	applications.image_file = java.awt.Toolkit.getDefaultToolkit().getImage(url);
	    			        }		
	    			    	

	    					if (elements.length > 8) {

	    						// Extensions are '/'-separated: txt/csv gives {txt, csv}.
	    						String ex[] = elements[8].split("/");
	    						applications.extention = ex;
	    					}
	    					
	    					if (elements.length > 9) {
	    						String ar[] = elements[9].split(" ");
	    						applications.args = ar;
	    					}

	    					if (elements.length > 10) { 
	    						applications.category = elements[10];
	    					}
	    					
	 	    				if (elements.length > 11) {
	    						applications.command = elements[11];
	  	    				}
	    					
			    		   
	    			        if (elements.length > 12) {
	    			        	if (elements[12].equals("true")) {
	    							applications.desktop = true;
	    						} else {
	    							applications.desktop = false; 
	    						}    							
	    					}
	 	    		      
	 	    		      // register appends the entry and marks it designed.
	 	    		      register(applications);
	 	    		      applications = null;
	    				}
	    			}
	        	}
	    	} catch (java.io.FileNotFoundException e) {
	    	} catch (java.io.IOException e) {}
		}
	}
	
	/**
	 * @param msg
	 */
	public void print(String msg) {
		area.append(msg);
	}
	
	/**
	 * @param msg
	 */
	public void println(String msg) {
		// Appends one line to the console text area.
		area.append(msg + lineFeedCode); 
	}

	public void windowOpened(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowClosing(WindowEvent e) {
		// Ends the run loop.
		stop(); 
	}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
}
