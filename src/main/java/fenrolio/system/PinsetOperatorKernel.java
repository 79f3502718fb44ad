/*
 * Runs a 3D desktop in one frame: a ring of the current directory's entries spinning inside
 * ringSystem, desktop file links placed at adjustable depth, and a pallet of application icons
 * whose columns are counted from the right edge. The constructor installs the security manager,
 * loads icons and the settings file, builds the scene and menus, then calls reloadRing and an
 * opening animation. reloadRing rebuilds every ring element from directoryManager, and
 * rotRing_NOREPAINT turns lambda into the highlighted cursorOnIndex. The mouse, key and wheel
 * handlers share pointer, drag and selection fields, and open files through the generate methods,
 * which grant exit permission only for the length of the call. The file-event methods reload the
 * ring and forward each event to every listener in browsable, and settings are written back as
 * key=value lines when the window closes.
 */
package fenrolio.system;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.AccessControlException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import fenrolio.io.VertexFileWriter;
import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Vector3DEG;
import fenrolio.system3d.model.BoxModel3DEG;
import fenrolio.system3d.model.ConeModel3DEG;
import fenrolio.system3d.renderer.FixedSizeImageElement3DEG;
import fenrolio.system3d.renderer.FixedSizeStringElement3DEG;
import fenrolio.system3d.renderer.ImageElement3DEG;
import fenrolio.system3d.renderer.LineElement3DEG;
import fenrolio.system3d.renderer.PointLightElement3DEG;
import fenrolio.system3d.renderer.Realtime3DPanel;
import fenrolio.system3d.renderer.ScreenSystem3DEG;
import fenrolio.system3d.renderer.StringElement3DEG;

/**
 * Implements the AWT listener interfaces itself, so the constructor registers this object as
 * window, key, mouse, wheel and component listener and as the action listener of the menu items;
 * as a PinsetOperatorBrowsable it also receives the file events it forwards.
 */
public class PinsetOperatorKernel extends JFrame implements WindowListener,
		KeyListener, MouseListener, MouseMotionListener, MouseWheelListener,
		ComponentListener, ActionListener, PinsetOperatorBrowsable {
	public static String VERSION = "2.0.BETA";
	public static String DEVELOPMENT_ID = "RVOEKERN_INT100208";
	public static String CODENAME = "INTEGRAL";

	/**
	 * File-kind codes share one int with application indices in ringFileTypes and linkTypes;
	 * application indices are 0 or more, so these are negative and callers test '>= 0' to mean an
	 * application claimed the file. NULLTYPE in ringFileTypes[0] makes setRing_NOREPAINT keep its
	 * existing arrays.
	 */
	public static int JARFILE = -5;
	public static int CLASSFILE = -4;
	public static int NULLTYPE = -3;
	public static int UNKNOWN = -2;
	public static int DIRECTORY = -1;

	/**
	 * Import mode codes, stored as IMPORTMODE=CUSTOM or IMPORTMODE=FULL; any other value is
	 * neither read nor written.
	 */
	public static int IMPORT_MODE_CUSTOM = -1000;
	public static int IMPORT_MODE_FULL = -1001;

	/**
	 * Language codes; loadLogFile maps LANGUAGE=ENGLISH and LANGUAGE=JAPANESE to them and
	 * saveSettingFile writes them back the same way.
	 */
	public static int LANGUAGE_ENGLISH = -2000;
	public static int LANGUAGE_JAPANESE = -2001;
	/**
	 * Tuning values read from and written to the settings file. In this class only springStrength
	 * takes effect: it is the pixel distance a gripped ring icon must be pulled before it turns
	 * into a drag-and-drop, so 140 means a pull of more than 140 pixels.
	 */
	public double springStrength = 140;
	public double springRate_level = 30;
	public double springRate_vertical = 30;
	public double springRate_center = 30;
	public double springFriction = 2;
	/**
	 * Frames per second given to displayPanel; loadLogFile may replace the default before the
	 * constructor hands it over.
	 */
	public double frameRate = 30;
	public int importMode = IMPORT_MODE_CUSTOM;

	/**
	 * Both engines receive this kernel through setKernel in the constructor.
	 */
	public ClassFileEngine classFileEngine;
	public JarFileEngine jarFileEngine;

	/**
	 * Ring radius per entry: setRing_NOREPAINT uses 0.24 × entry count, raised to at least 10, so
	 * 100 entries give 24 while 20 entries give 10.
	 */
	private double ringRadiusMagnification = 0.24;
	private PinsetApplicationPropertyWindow applicationPropertyWindow;

	/**
	 * Colour components (0–255) of the central cone. loadLogFile runs before the cone is built, so
	 * saved values apply at start; the setters here only change what is saved and do not recolour
	 * the cone.
	 */
	private int log_crystal_red = 30;
	private int log_crystal_green = 255;
	private int log_crystal_blue = 255;
	private int log_crystal_alpha = 120;

	/**
	 * Settings text kept between loadLogFile and saveSettingFile; the literal text "null" marks an
	 * unset value. The wallpaper and last directory are each kept as an absolute and a
	 * launch-relative pair.
	 */
	private String log_browser = "null";
	private String log_command = "null";
	private String log_screen_absolute = "null";
	private String log_screen_relative = "null";
	private String log_homepage = "";
	private String log_shell = "";
	/**
	 * Both start as the working directory; they change when loadLogFile reads LASTDIRECTORY and
	 * when the window closes.
	 */
	private String log_lastdirectory_absolute = System.getProperty("user.dir");
	private String log_lastdirectory_relative = System.getProperty("user.dir");
	private String currentPath = System.getProperty("user.dir");
	/**
	 * Copy of directoryManager's current directory, refreshed at the start of every reloadRing;
	 * setCurrentDirectory changes only this copy.
	 */
	private File currentDirectory;
	private File stockedDirectory;

	/**
	 * Back-navigation stack of at most 50 directories, newest at index 0.
	 * directoriesHistoryRegistered_N counts valid entries and is capped at the capacity, so
	 * registering a 51st entry drops the oldest.
	 */
	private int directoriesHistoryRegistered_N = 0;
	private int directoriesHistoryCapacity = 50;
	private File[] directoriesHistory = new File[directoriesHistoryCapacity];
	private File[] directoriesHistory_cache = new File[directoriesHistoryCapacity];

	/**
	 * Per-entry ring data, all indexed by ring position and rebuilt together by setRing_NOREPAINT
	 * with the length of ringFiles; code that indexes one of them with a ring position assumes
	 * they are the same length.
	 */
	private String[] ringStrings;
	private File[] ringFiles;
	private StringElement3DEG[] ringStringElements;
	private StringElement3DEG[] ringStringShadowElements;
	private LineElement3DEG[] ringLineElements;
	public ImageElement3DEG[] ringImageElements;
	/**
	 * Starts with one element so the ringFileTypes[0] test in the first setRing_NOREPAINT call has
	 * something to read.
	 */
	private int[] ringFileTypes = { DIRECTORY };
	/**
	 * Each entry's point in ring coordinates, its copy after screen.see, and its projected pixel
	 * position; transformVertexVectors refreshes the last three, and hover, click and
	 * area-selection tests read the projected pixels.
	 */
	private Vector3DEG[] ringVertexVectors;
	private Vector3DEG[] ringVertexVectors_transformed;
	private int[] ringVertexProjectedX;
	private int[] ringVertexProjectedY;

	/**
	 * One icon, label and shadow per ancestor of the current directory, rebuilt by
	 * repaintHierarchyDisplay.
	 */
	private StringElement3DEG[] hierarchyStringElements;
	private StringElement3DEG[] hierarchyStringShadowElements;
	private ImageElement3DEG[] hierarchyImageElements;

	private Realtime3DPanel displayPanel;

	/**
	 * Drawing area size in pixels. componentResized sets width to the frame width and height to
	 * the frame height minus 50; the pallet cell and hit-test arithmetic uses these values.
	 */
	private int width = 600;
	private int height = 500;
	private Dimension dim;
	private double ringRadius = 14;
	private Font offCursorFont = new Font("Dialog", Font.PLAIN, 9);
	private Font onCursorFont = new Font("Dialog", Font.BOLD, 12);
	private Font hierarchyFont = new Font("Dialog", Font.BOLD, 12);
	private Font linkFont = new Font("DIALOG", Font.PLAIN, 11);
	/**
	 * Scale of ring labels when off and under the cursor.
	 */
	private double offCursorSize = 1.7;
	private double onCursorSize = 2;

	ScreenSystem3DEG screen;
	CoordinateSystem3DEG world;
	CoordinateSystem3DEG ringSystem;

	Color onCursorColor = Color.red;
	Color offCursorColor = Color.white;
	/**
	 * Ring position of the highlighted entry. rotRing_NOREPAINT derives it from lambda and
	 * mouseMoved sets it on hover; clicks, Ctrl+C and the grip logic read it.
	 */
	int cursorOnIndex = 0;

	/**
	 * Ring orientation angles passed to ringSystem.setAngle. setRing_NOREPAINT resets theta to
	 * 3π/2 on every rebuild; lambda is the spin that the wheel, vertical drags and rotRing change,
	 * and the highlighted entry is computed from it.
	 */
	private double theta = 5.5415926535897932384626433832795;
	private double phi = 0;
	private double lambda = 0;
	/**
	 * Angle between neighbouring entries, 2π divided by the entry count; rotRing_NOREPAINT turns
	 * the shown ring by an extra half of it.
	 */
	private double d_angle;
	private Image backGroundImage;

	/**
	 * Set once loadScreenImage has produced any background and not cleared afterwards;
	 * setRing_NOREPAINT re-adds the background element only while it is set.
	 */
	private boolean backGroundImageFrag = false;
	private FixedSizeImageElement3DEG screenImageElement;

	private FixedSizeImageElement3DEG returnIconElement;
	private FixedSizeStringElement3DEG returnPathElement;
	private FixedSizeStringElement3DEG returnPathShadowElement;
	private FixedSizeImageElement3DEG sidebarElement;
	private FixedSizeStringElement3DEG zElement;
	private Image unknownIconImage;
	private Image directoryIconImage;
	private Image classFileIconImage;
	private Image listIconImage;
	private Image returnIconImage;
	private Image browserStayImage;
	private Image browserOpenImage;
	private Image browserCloseImage;
	private ImageIcon returnIcon;
	private Image returnOnImage;
	private Image sidebarImage;

	/**
	 * Central cone and three flaps live in ringSystem, so they turn with the ring.
	 */
	private ConeModel3DEG centralBarModel;
	private BoxModel3DEG centralFlapModel1;
	private BoxModel3DEG centralFlapModel2;
	private BoxModel3DEG centralFlapModel3;

	/**
	 * The three coloured lights are added to ringSystem and turn with it; sun is added to the
	 * world system.
	 */
	private PointLightElement3DEG light1;
	private PointLightElement3DEG light2;
	private PointLightElement3DEG light3;
	private PointLightElement3DEG sun;

	private Image resizedBackGroundImage;
	private Graphics resizedBackGroundGraphics;

	/**
	 * Screen centre passed to screen.setScreenCenter; componentResized sets centerY to half the
	 * drawing height.
	 */
	private int centerX = 0;
	private int centerY = 340;

	private Image iconButtonImage;
	private Image pointerImage;
	private FixedSizeImageElement3DEG pointerElement;
	private FixedSizeImageElement3DEG iconButtonElement;
	private FixedSizeImageElement3DEG dragAndDropElement;

	// ApplicationDisplay Variables
	int iconDy = 90;
	/**
	 * Pallet cell size (iconDx, iconDy in pixels) and the icon offsets within a cell. Pallet
	 * columns are counted from the right edge: a mouse x gives column (width − x) / iconDx + 1 and
	 * a mouse y gives row y / iconDy + 1.
	 */
	int iconOffsetY = -20;
	int iconDx = 90;
	int iconOffsetX = 10;

	/**
	 * numberOfApplication_Y is the pallet's row count and numberOfApplication_X its column count,
	 * both recomputed by reloadPallet and componentResized; numberOfApplication_TOTAL is the slot
	 * count set by reloadPallet.
	 */
	int numberOfApplication_TOTAL = 6;
	int numberOfApplication_X = 1;
	int numberOfApplication_Y = 6;

	// Desktop Sphere Variables
	private double desktopSphereOffsetX = 0;
	/**
	 * Desktop depth shift applied to every link by setDesktopSphereOffset. The up and down keys
	 * change Z by 2 and the value appears in the DEPTH label; in this class X and Y are only ever
	 * passed back unchanged.
	 */
	private double desktopSphereOffsetY = 0;
	private double desktopSphereOffsetZ = 0;

	/**
	 * Desktop links and their display data, parallel arrays sharing one index; null until the
	 * first link is added, and each add or remove rebuilds all five.
	 */
	private PinsetFileLink[] links;
	private ImageElement3DEG[] linkImageElements;
	private StringElement3DEG[] linkStringElements;
	private StringElement3DEG[] linkStringShadowElements;
	private int[] linkTypes;

	// Right click menus
	private JPopupMenu fileRightClickMenu;
	/**
	 * Popup menus built in the constructor; items that have a listener reach actionPerformed,
	 * which matches on the item text.
	 */
	private JPopupMenu blankRightClickMenu;
	private JPopupMenu fileLinkRightClickMenu;
	private JPopupMenu applicationRightClickMenu;
	private boolean realtimeFrag = false;

	// applications
	private PinsetApplication[] application;
	/**
	 * One pallet icon per entry of palletApplicationID, rebuilt by reloadPallet; slot a shows
	 * application palletApplicationID[a].
	 */
	private FixedSizeImageElement3DEG[] applicationElement;
	/**
	 * dragAndDropFrag means something is being carried: a ring file, an external drop, a selection
	 * or a link. dragAndDropLocker is set once a drag that began on no item is recognised, and
	 * keeps that drag in rotate or area-select mode until release. linkDragging marks that the
	 * carried item is links[draggingLinkIndex].
	 */
	private boolean dragAndDropFrag = false;
	private boolean dragAndDropLocker = false;
	private boolean linkDragging = false;
	private int draggingLinkIndex = 0;

	private File rightClickTargetFile;
	public File copyTargetFile;
	private String fileSeparator = System.getProperty("file.separator");
	private String launchPath = System.getProperty("user.dir");
	/**
	 * The trash directory lives under the launch directory; the constructor creates it if missing,
	 * and isTrashReserved compares a file's parent text with this exact string.
	 */
	private String trashPath = launchPath + fileSeparator
			+ "TrashReserver";
	private File trashDirectory;

	/**
	 * Size of link icons and labels, and the depth of the plane on which a screen point is
	 * unprojected when a link is dropped or dragged.
	 */
	private double fileLinkIconSize = 1.54;
	private double fileLinkStringSize = 1.54;
	private double fileLinkDefaultZ = -37;

	/**
	 * Application index chosen by the last right click on a pallet slot; the property and
	 * uninstall actions act on it.
	 */
	private int rightClickedApplicationID = -1;

	public PinsetOperatorSecurityManager pinsetOperatorSecurityManager;
	/**
	 * Added to the world origin x in setRing_NOREPAINT and subtracted from the HUD element x
	 * positions in the constructor.
	 */
	private double worldOffsetX = 12;

	/**
	 * States file link index of target.
	 */
	public int targetedLinkIndex;
	/**
	 * mousePressed, mouseDragged, mouseReleased, mouseMoved and mouseClicked do nothing while
	 * mouseListenerEnabled is false; componentResized does nothing while componentListenerEnabled
	 * is false.
	 */
	public boolean mouseListenerEnabled = true;
	public boolean componentListenerEnabled = true;
	public double ringOffsetX = -100;
	public double ringOffsetY = 0;
	/**
	 * True while the ring browser is open. It picks which animation a directory change plays,
	 * whether ring entries can be hovered, right-clicked or double-clicked, and whether a left
	 * drag rotates the ring.
	 */
	public boolean withCrystalBrowserState = false;
	public PinsetOperatorMainThread mainThread;
	public PinsetOperatorSubThread subThread;

	// Application IDs shown on the pallet.
	private int[] palletApplicationID = new int[0];
	private boolean backScreenModeState = false;

	public PinsetOperatorMenuBar mainMenuBar;
	private PinsetOperatorApplicationMenu applicationMenu;
	private PinsetOperatorFileMenu fileMenu;

	public int language = LANGUAGE_ENGLISH;

	public File[] selectingFiles;
	public File[] copyTargetFiles;

	/**
	 * Read in the constructor body; field initialisers run before it, so with this value the
	 * security manager is installed at start.
	 */
	public boolean securityManageFrag = true;
	public PinsetOperatorStatusDisplayWindow statusDisplayWindow;
	public PinsetOperatorFileReserveWindow fileReserveWindow;
	public PinsetOperatorDirectoryManager directoryManager;
	public boolean keyPressing_CTRL = false;

	public String nativeShellPath = "null";

	/**
	 * Ring icon offsets for normal and highlighted entries.
	 */
	public double iconOffsetX_off = 0.7;
	public double iconOffsetY_off = 0.7;
	public double iconOffsetX_on = 1.4;
	public double iconOffsetY_on = 1.4;

	/**
	 * Listeners notified of the file events this kernel forwards, in registration order. The array
	 * is only created near the end of the constructor, so listeners cannot be added before that
	 * point.
	 */
	public PinsetOperatorBrowsable[] browsable;

	/**
	 * Grows the listener array by one, copying the old entries in order and putting the new one
	 * last; the same listener may be added twice and is then notified twice.
	 */
	public void addBrowserListener(PinsetOperatorBrowsable b) {

		// Swap Tmp
		PinsetOperatorBrowsable[] bw = new PinsetOperatorBrowsable[browsable.length];
		for (int a = 0; a < browsable.length; a++) {
			bw[a] = browsable[a];
		}

		browsable = new PinsetOperatorBrowsable[browsable.length + 1];
		for (int a = 0; a < bw.length; a++) {
			browsable[a] = bw[a];
		}

		browsable[browsable.length - 1] = b;
	}

	public void removeBrowserListener(PinsetOperatorBrowsable b) {

		int index = -1;
		// The loop does not stop on a match, so index ends at the last position holding b.
		for (int a = 0; a < browsable.length; a++) {
			if (browsable[a] == b) {
				index = a;
			}
		}

		// Remove
		for (int a = index; a < browsable.length - 1; a++) {
			browsable[a] = browsable[a + 1];
		}

		// Swap Tmp
		PinsetOperatorBrowsable[] bw = new PinsetOperatorBrowsable[browsable.length - 1];
		for (int a = 0; a < browsable.length - 1; a++) {
			bw[a] = browsable[a];
		}

		// The array is rebuilt one shorter, dropping the slot left duplicated by the shift.
		browsable = new PinsetOperatorBrowsable[browsable.length - 1];
		for (int a = 0; a < bw.length; a++) {
			browsable[a] = bw[a];
		}

	}

	public void setNativeShell(String n) {
		nativeShellPath = n;
	}

	public String getNativeShell() {
		return nativeShellPath;
	}

	public PinsetOperatorFileReserveWindow getFileReserveWindow() {
		return fileReserveWindow;
	}

	public PinsetOperatorStatusDisplayWindow getStatusDisplayWindow() {
		return statusDisplayWindow;
	}

	public void setCopyTargetFile(File f) {
		// Replaces the whole copy list with a one-element list.
		copyTargetFiles = new File[1];
		copyTargetFiles[0] = f;
	}

	public void setCopyTargetFiles(File[] f) {
		copyTargetFiles = f;
	}

	public File[] getCopyTargetFiles() {
		return copyTargetFiles;
	}

	public void linkRemoved(File file) {
		// Repaints first, then forwards the removal to each listener.
		delayedRepaint(50);
		for (int a = 0; a < browsable.length; a++) {
			browsable[a].linkRemoved(file);
		}
	}

	public void fileCopied(File file) {
		// Only forwards; no reload or repaint happens here.
		for (int a = 0; a < browsable.length; a++) {
			browsable[a].fileCopied(file);
		}
	}

	public void filePasted(File file) {
		// Reloads the ring, turns it so the pasted file sits at the cursor and highlights it, then
		// notifies listeners and repaints. Matching compares getPath text, so a file outside the
		// current directory finds no entry and the ring keeps its reloaded orientation.
		reloadRing();

		for (int a = 0; a < ringFiles.length; a++) {
			if (ringFiles[a].getPath().equals(file.getPath())) {
				rotRing(a);
				setTargetFileEffect(a);
			}
		}

		for (int a = 0; a < browsable.length; a++) {
			browsable[a].filePasted(file);
		}

		delayedRepaint(50);
	}

	public void fileRemoved(File file) {
		// Reloads and repaints before forwarding; no entry is turned to because the file is gone.
		reloadRing();
		delayedRepaint(50);
		for (int a = 0; a < browsable.length; a++) {
			browsable[a].fileRemoved(file);
		}
	}

	public void fileRenamed(File file) {
		// Reloads the ring without turning it or repainting, then forwards.
		reloadRing();
		for (int a = 0; a < browsable.length; a++) {
			browsable[a].fileRenamed(file);
		}
	}

	public void fileMade(File file) {
		// Same steps as filePasted, but listeners are notified after the repaint rather than
		// before it.
		reloadRing();

		for (int a = 0; a < ringFiles.length; a++) {
			if (ringFiles[a].getPath().equals(file.getPath())) {
				rotRing(a);
				setTargetFileEffect(a);
			}
		}

		delayedRepaint(50);
		for (int a = 0; a < browsable.length; a++) {
			browsable[a].fileMade(file);
		}
	}

	public void directoryMade(File file) {
		// Same steps as fileMade.
		reloadRing();

		for (int a = 0; a < ringFiles.length; a++) {
			if (ringFiles[a].getPath().equals(file.getPath())) {
				rotRing(a);
				setTargetFileEffect(a);
			}
		}

		delayedRepaint(50);
		for (int a = 0; a < browsable.length; a++) {
			browsable[a].directoryMade(file);
		}
	}

	public void setLanguage(int l) {
		language = l;
	}

	public int getLanguage() {
		return language;
	}

	public void currentDirectoryChanged(File file) {
		// Sets the new directory in both states; a closed browser plays the opening animation, an
		// open one animates the move to the new ring.
		if (withCrystalBrowserState == false) {
			directoryManager.setCurrentDirectory(file);
			subThread.browserOpenAnimation();
		} else {
			directoryManager.setCurrentDirectory(file);
			subThread.goDifferentRingAnimation(file);
		}
	}

	public void currentDirectoryChangedPrevious() {
		// With the browser closed the ring is rebuilt and turned here before the opening
		// animation. With it open, the paths before and after goPrevious are compared and the
		// animation runs only when they differ, so a step that leaves the directory the same does
		// nothing.
		if (withCrystalBrowserState == false) {
			directoryManager.goPrevious();
			reloadRing();
			setRing();
			rotRing();
			subThread.browserOpenAnimation();
		} else {
			File preFile = directoryManager.getCurrentDirectory();
			directoryManager.goPrevious();
			File newFile = directoryManager.getCurrentDirectory();

			if (preFile.getPath().equals(newFile.getPath())) {

			} else {
				subThread.goNeighborRingAnimation(preFile, newFile);
			}
		}

	}

	public void currentDirectoryChangedNext() {
		// Mirror of currentDirectoryChangedPrevious, stepping forward with goNext.
		if (withCrystalBrowserState == false) {
			directoryManager.goNext();
			reloadRing();
			setRing();
			rotRing();
			subThread.browserOpenAnimation();
		} else {
			File preFile = directoryManager.getCurrentDirectory();
			directoryManager.goNext();
			File newFile = directoryManager.getCurrentDirectory();

			if (preFile.getPath().equals(newFile.getPath())) {

			} else {
				subThread.goNeighborRingAnimation(preFile, newFile);
			}
		}

	}

	public void currentDirectoryChangedUpper() {
		// goParent runs first in both states. With the browser closed the ring is rebuilt from the
		// new directory; with it open no reload happens here and the animation receives
		// currentDirectory as this object holds it.
		directoryManager.goParent();
		if (withCrystalBrowserState == false) {
			reloadRing();
			rotRing();
			subThread.browserOpenAnimation();
		} else {
			subThread.goUpperRingAnimation(currentDirectory);
		}
	}

	public Realtime3DPanel getDisplayPanel() {
		return displayPanel;
	}

	public void setBackgroundMode(boolean onoff) {

	}

	public boolean isBackgroundMode(boolean onoff) {
		// The argument is not read; the answer comes from the menu bar's state.
		return mainMenuBar.isBackgroundMode();
	}

	public void addApplication(PinsetApplication newApplication) {

		 // Appends the application, so its index is the old array length. A desktop application is
		 // also put on the pallet, the application menu is rebuilt, and link icons and types are
		 // re-resolved because the new application's extensions may now claim linked files.
		 PinsetApplication[] tmpApplication = new
		 PinsetApplication[application.length];
		 for (int a = 0; a < application.length; a++) {
		 tmpApplication[a] = application[a];
		 }
		
		 application = new PinsetApplication[application.length + 1];
		 for (int a = 0; a < tmpApplication.length; a++) {
		 application[a] = tmpApplication[a];
		 }
		
		 application[application.length - 1] = newApplication;

		if(application[application.length - 1].desktop==true){
			addPalletApplication(application.length - 1);
		}
		
		mainMenuBar.reloadApplicationMenu();
		reloadFileLink();
	}

	public void removeApplication(int applicationID) {

		// Out-of-range IDs are ignored.
		if (applicationID < 0 || application.length <= applicationID) {
			return;
		}

		// Taken off the pallet while applicationID still names it; this also clears its desktop
		// flag.
		removePalletApplication(applicationID);
		reloadPallet();

		// Later applications shift down by one, so every pallet ID above applicationID is lowered
		// with them.
		for (int a = applicationID; a < application.length - 1; a++) {
			application[a] = application[a + 1];
		}
		// For example, with pallet IDs {0, 3, 5}, removing 3 leaves {0, 5} and this loop makes it
		// {0, 4}.
		for (int a = 0; a < palletApplicationID.length; a++) {
			if (palletApplicationID[a] > applicationID) {
				palletApplicationID[a]--;
			}
		}

		PinsetApplication[] tmpApplication = new PinsetApplication[application.length - 1];
		for (int a = 0; a < application.length - 1; a++) {
			tmpApplication[a] = application[a];
		}

		application = new PinsetApplication[application.length - 1];
		for (int a = 0; a < tmpApplication.length; a++) {
			application[a] = tmpApplication[a];
		}

		tmpApplication = null;
		displayPanel.format();
		// reloadRing re-runs extension matching, so ringFileTypes hold the shifted indices;
		// reloadFileLink does the same for linkTypes.
		reloadRing();
		reloadFileLink();

	}

	/**
	 * Puts every registered application on the pallet.
	 */
	public void addPalletApplication() {
		// Unlike the one-argument form, desktop flags are left as they are and no pallet icons are
		// built; reloadPallet is needed to show the new order.
		palletApplicationID = new int[application.length];
		for (int a = 0; a < palletApplicationID.length; a++) {
			palletApplicationID[a] = a;
		}
	}

	public void formatPalletApplication() {
		// Empties the pallet without touching desktop flags or pallet icons.
		palletApplicationID = new int[0];
	}

	public void addPalletApplication(int applicationID) {
		// Appends to the end of the pallet and sets the desktop flag. There is no check for an ID
		// already on the pallet, so adding the same ID twice shows it in two slots.
		int[] tmpID = new int[palletApplicationID.length];
		for (int a = 0; a < palletApplicationID.length; a++) {
			tmpID[a] = palletApplicationID[a];
		}

		palletApplicationID = new int[palletApplicationID.length + 1];
		for (int a = 0; a < tmpID.length; a++) {
			palletApplicationID[a] = tmpID[a];
		}

		palletApplicationID[palletApplicationID.length - 1] = applicationID;

		application[applicationID].desktop = true;
	}

	public void removePalletApplication(int applicationID) {
		// Finds the last slot holding the ID; if none does, only the desktop flag is cleared.
		int index = -1;
		for (int a = 0; a < palletApplicationID.length; a++) {
			if (palletApplicationID[a] == applicationID) {
				index = a;
			}
		}

		// Remove
		if (index != -1) {
			for (int a = index; a < palletApplicationID.length - 1; a++) {
				palletApplicationID[a] = palletApplicationID[a + 1];
			}

			int[] tmpID = new int[palletApplicationID.length - 1];
			for (int a = 0; a < palletApplicationID.length - 1; a++) {
				tmpID[a] = palletApplicationID[a];
			}

			palletApplicationID = new int[palletApplicationID.length - 1];
			for (int a = 0; a < tmpID.length; a++) {
				palletApplicationID[a] = tmpID[a];
			}

			tmpID = null;
		}
		application[applicationID].desktop = false;

	}

	public void reloadPallet() {
		// Rebuilds one pallet icon per slot. Slot a is placed by palletIndexToCell_x(a) and
		// palletIndexToCell_y(a), which read numberOfApplication_Y as it stands before the recount
		// further down.
		displayPanel.format();
		applicationElement = new FixedSizeImageElement3DEG[palletApplicationID.length];
		numberOfApplication_TOTAL = palletApplicationID.length;

		for (int a = 0; a < palletApplicationID.length; a++) {
			applicationElement[a] = new FixedSizeImageElement3DEG(0, 0, -10,
					application[palletApplicationID[a]].image);
			// With width 600, iconOffsetX 10 and iconDx 90, a slot in column 1 gets x offset −600
			// + 10 + 90 = −500; with height 500 a slot in row 0 gets y offset 250 − 20 = 230.
			applicationElement[a].setOffset(
					(int) (-width + iconOffsetX + iconDx * palletIndexToCell_x(a)),
					(int) (height / 2 + iconOffsetY - iconDy * palletIndexToCell_y(a)));

			screen.add(applicationElement[a]);
			screen.request(applicationElement[a]);
		}

		// Rows that fit are (height − 40) / iconDy, the iconOffsetY terms cancelling; with height
		// 500 this is 460 / 90 = 5 rows.
		numberOfApplication_Y = (height + iconOffsetY - iconOffsetY - 40)
				/ iconDy;

		// One column when the slot count equals the row count, else count / rows + 1: 7 slots over
		// 5 rows give 2 columns, 3 slots give 1.
		if (palletApplicationID.length == numberOfApplication_Y) {
			numberOfApplication_X = 1;
		} else {
			numberOfApplication_X = (int) (palletApplicationID.length / (int) (numberOfApplication_Y)) + 1;
		}

		// reloadRing requests the new pallet icons along with the ring.
		reloadRing();
		displayPanel.repaint3DRequest();
	}

	// Import Mode Config.
	public void setImportMode(int m) {
		importMode = m;
	}

	public int getImportMode() {
		return importMode;
	}

	public PinsetApplication[] getApplication() {
		return application;
	}

	public void setApplication(PinsetApplication[] app) {
		application = app;
	}

	public File getTrashReserverDirectory() {
		return trashDirectory;
	}

	public String getLaunchPath() {
		return launchPath;
	}

	public String getHomeURLValue() {
		return log_homepage;
	}

	public void setHomeURLValue(String i) {
		log_homepage = i;
	}

	public String getWebBrowserValue() {
		return log_browser;
	}

	public void setWebBrowserValue(String i) {
		log_browser = i;
	}

	public String getWallpaperValue() {
		return log_screen_absolute;
	}

	public void setWallpaperValue(String i) {
		// Stores the canonical path when it can be resolved and the given text otherwise, then
		// derives the launch-relative form from that.
		File file = new File(i);
		try {
			log_screen_absolute = file.getCanonicalPath();
		} catch (IOException e) {
			log_screen_absolute = i;
		}
		log_screen_relative = getRelativePath(log_screen_absolute);
	}

	public int getCrystalRedValue() {
		return log_crystal_red;
	}

	public void setCrystalRedValue(int i) {
		log_crystal_red = i;
	}

	public int getCrystalGreenValue() {
		return log_crystal_green;
	}

	public void setCrystalGreenValue(int i) {
		log_crystal_green = i;
	}

	public int getCrystalBlueValue() {
		return log_crystal_blue;
	}

	public void setCrystalBlueValue(int i) {
		log_crystal_blue = i;
	}

	public int getCrystalAlphaValue() {
		return log_crystal_alpha;
	}

	public void setCrystalAlphaValue(int i) {
		log_crystal_alpha = i;
	}

	/**
	 * Converts a path to "./"-relative form against the launch directory, after turning
	 * backslashes into slashes. With a launch path of /home/u/app, /home/u/app/img/x.png becomes
	 * ./img/x.png. Only a leading launch path is removed.
	 */
	public String getRelativePath(String path) {

		// Both the path and the launch path are turned to forward slashes before the prefix test,
		// so backslash paths compare the same way.
		path = path.replaceAll("\\\\", "/");

		String r = launchPath;
		r = r.replaceAll("\\\\", "/");

		// ../
		if (path.startsWith(r)) {
			path = path.substring(r.length());
		}

		String result;
		// The remainder may begin with a slash or not; either way the result starts with './'.
		if (path.startsWith("/")) {
			result = "." + path;
		} else {
			result = "./" + path;
		}

		return result;

	}

	public void stop() {
	}

	public static void main(String args[]) {
		new PinsetOperatorKernel();
	}

	public PinsetOperatorKernel() {
		// SecurityManager
		if (securityManageFrag == true) {
			pinsetOperatorSecurityManager = new PinsetOperatorSecurityManager();
			System.setSecurityManager(pinsetOperatorSecurityManager);
		}

		// WindowListener
		this.addWindowListener(this);
		// KeyListener
		this.addKeyListener(this);

		setTitle("DIALOID");

		try {
			try {
				// Value 3 is JFrame.EXIT_ON_CLOSE. Both catches let construction go on if the
				// security manager refuses the call.
				setDefaultCloseOperation(3);

			} catch (SecurityException e) {

			}
		} catch (AccessControlException e2) {

		}

		directoryManager = new PinsetOperatorDirectoryManager();

		setLayout(null);
		// The frame is laid out by hand at its initial 600 × 500 size and kept hidden until the
		// display panel is in place.
		setBounds(0, 0, width, height);
		setVisible(false);

		classFileEngine = new ClassFileEngine();
		classFileEngine.setKernel(this);

		jarFileEngine = new JarFileEngine();
		jarFileEngine.setKernel(this);

		// Starts with no applications; addApplication grows this array.
		application = new PinsetApplication[0];

		// display.panel
		displayPanel = new Realtime3DPanel();
		displayPanel.setBounds(0, 0, width, height);
		displayPanel.reSize();

		getContentPane().add(displayPanel);
		displayPanel.setLayout(null);

		// IMPORTANT:
		setVisible(true);

		// render
		screen = displayPanel.getScreenSystem();
		// Starting magnification; setRing_NOREPAINT later sets 3.
		screen.setMagnification(1);
		displayPanel.setScreenBackground(Color.black);
		displayPanel.setScreenBackground(Color.blue);

		// world.system
		world = displayPanel.getWorldSystem();
		// Initial world origin; every ring rebuild moves it to (worldOffsetX, 0, −ringRadius −
		// 50).
		world.setOrigin(30, 0, -30);

		// ring.system
		ringSystem = new CoordinateSystem3DEG();
		// The ring system is placed inside the world system, so everything added to it turns with
		// its setAngle.
		ringSystem.setAngle(theta, phi, lambda);
		world.add(ringSystem);

		// standard.process.manag
		displayPanel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);
		// Near clipping plane and screen centre; componentResized updates the centre later.
		screen.setNearClipping(-3);
		screen.setScreenCenter(centerX, centerY);

		// icon
		// Image URL.
		ClassLoader loader = getClass().getClassLoader();

		// Directory
		URL directoryIconURL = loader.getResource("fenrolio/system/icon_directory.png");
		// Icons are loaded from the class path under fenrolio/system. Toolkit.getImage only starts
		// loading, so the MediaTracker below waits for all of them.
		directoryIconImage = Toolkit
				.getDefaultToolkit().getImage(directoryIconURL);

		// Unknown
		URL unknownIconURL = loader
				.getResource("fenrolio/system/icon_unknown.png");
		unknownIconImage = Toolkit.getDefaultToolkit().getImage(unknownIconURL);

		// file.icon.URL class file
		URL classFileIconURL = loader.getResource("fenrolio/system/icon_gear.png");
		classFileIconImage = Toolkit.getDefaultToolkit().getImage(classFileIconURL);

		// file.icon.URL list
		URL listIconURL = loader.getResource("fenrolio/system/icon_list.png");
		listIconImage = Toolkit
				.getDefaultToolkit().getImage(listIconURL);

		// return.icon.URL
		URL returnIconURL = loader.getResource("fenrolio/system/return.png");
		returnIconImage = Toolkit
				.getDefaultToolkit().getImage(returnIconURL);

		// return.icon.on
		URL returnOnIconURL = loader.getResource("fenrolio/system/return_on.png");
		returnOnImage = Toolkit
				.getDefaultToolkit().getImage(returnOnIconURL);

		// browser.icon.URL stay
		URL browserStayURL = loader.getResource("fenrolio/system/browser_stay.png");
		browserStayImage = Toolkit
				.getDefaultToolkit().getImage(browserStayURL);
		
		// browser.icon.URL open
		URL browserOpenURL = loader.getResource("fenrolio/system/browser_open.png");
		browserOpenImage = Toolkit
				.getDefaultToolkit().getImage(browserOpenURL);

		// browser.icon.URL close
		URL browserCloseURL = loader
				.getResource("fenrolio/system/browser_close.png");
		browserCloseImage = Toolkit
				.getDefaultToolkit().getImage(browserCloseURL);

		// select.icon.URL
		URL selectIconURL = loader.getResource("fenrolio/system/select.png");
		iconButtonImage = Toolkit
				.getDefaultToolkit().getImage(selectIconURL);

		// pointer.icon.URL
		URL pointerIconURL = loader.getResource("fenrolio/system/pointer.png");
		pointerImage = Toolkit.getDefaultToolkit().getImage(pointerIconURL);

		// shaft.icon.URL
		URL shaftIconURL = loader.getResource("fenrolio/system/shaft.png");
		sidebarImage = Toolkit.getDefaultToolkit().getImage(shaftIconURL);

		// Prepare Icon Images.
		MediaTracker iconTracker = new MediaTracker(this);
		// Every icon shares tracker ID 0, so the single waitForID call blocks until each one has
		// loaded or failed.
		iconTracker.addImage(directoryIconImage, 0);
		iconTracker.addImage(browserStayImage, 0);
		iconTracker.addImage(browserCloseImage, 0);
		iconTracker.addImage(browserOpenImage, 0);
		iconTracker.addImage(unknownIconImage, 0);
		iconTracker.addImage(classFileIconImage, 0);
		iconTracker.addImage(listIconImage, 0);
		iconTracker.addImage(returnIconImage, 0);
		iconTracker.addImage(returnOnImage, 0);
		iconTracker.addImage(sidebarImage, 0);
		iconTracker.addImage(iconButtonImage, 0);
		iconTracker.addImage(pointerImage, 0);

		try {
			iconTracker.waitForID(0);
		} catch (InterruptedException e) {

			// An interrupt ends the constructor here, leaving the frame shown with no menu bar,
			// scene elements or mouse handling.
			return;
		}

		// Menu Bar.
		mainMenuBar = new PinsetOperatorMenuBar(this);
		// Settings are read after the menu bar exists, because the BACK_GROUND_MODE entry is
		// applied to it, and before the cone is built, so saved crystal colours apply. Desktop
		// links in the file are created now while no application is registered, so their icons and
		// types come only from the built-in rules until reloadFileLink runs.
		loadLogFile();
		// The menu bar was built in English before the saved language was read.
		if (language == LANGUAGE_JAPANESE) {
			mainMenuBar.setJapanese();
		}
		setJMenuBar(mainMenuBar);
		// The frame is already visible, so the bar is laid out here.
		validate();

		// Lets the menu bar deliver file events to this kernel.
		mainMenuBar.addBrowserListener(this);

		// Current directory
		currentDirectory = new File(log_lastdirectory_absolute);

		// The saved absolute path is tried first, then the saved relative one, then the launch
		// directory.
		if (!(currentDirectory.exists())) {
			currentDirectory = new File(log_lastdirectory_relative);
		}

		if (!(currentDirectory.exists())) {
			currentDirectory = new File(launchPath);
		}

		directoryManager.setCurrentDirectory(currentDirectory);

		// wallpaper.load
		File file = new File(log_screen_absolute);
		// loadScreenImage falls back to the bundled defaultScreen.jpg when its path does not
		// exist, so each attempt loads some image; the existence checks decide whether the next
		// path is tried.
		try {
			loadScreenImage(log_screen_absolute);
		} catch (NullPointerException e) {

		}

		if (!(file.exists())) {
			file = new File(log_screen_relative);
			try {
				loadScreenImage(log_screen_relative);
			} catch (NullPointerException e) {

			}
		}

		if (!(file.exists())) {
			try {
				// A bare file name, resolved against the working directory by File and by Toolkit.
				loadScreenImage("defaultScreen.jpg");

			} catch (NullPointerException e) {
			}
		}

		// Standard.icons.
		iconButtonElement = new FixedSizeImageElement3DEG(0, 0, -5.1,
				iconButtonImage);
		// Offset 10000 is how this class parks an element off screen; the button highlight,
		// pointer and drag icon start hidden and are moved in by the mouse handlers.
		iconButtonElement.setOffset(10000, 10000);
		screen.add(iconButtonElement);

		// pointer
		pointerElement = new FixedSizeImageElement3DEG(0, 0, -5.1, pointerImage);
		pointerElement.setOffset(10000, 10000);
		screen.add(pointerElement);

		// drag and drop icon
		dragAndDropElement = new FixedSizeImageElement3DEG(0, 0, -4.7,
				iconButtonImage);
		dragAndDropElement.setOffset(10000, 10000);
		screen.add(dragAndDropElement);

		// nav.return.button + return.path + depth
		returnIconElement = new FixedSizeImageElement3DEG(1 - worldOffsetX, 0,
				0, returnIconImage);
		// The return icon, directory name with its shadow, DEPTH label and sidebar live in the
		// world system, each shifted left by worldOffsetX.
		returnIconElement.setOffset(0, 120);

		returnPathElement = new FixedSizeStringElement3DEG(4 - worldOffsetX, -0,
				0, "" + currentDirectory, new Font("DIALOG", Font.BOLD, 24),
				Color.lightGray);
		// Black shadow copy of the directory name, drawn 0.1 lower and 0.1 behind.
		returnPathShadowElement = new FixedSizeStringElement3DEG(
				3.9000000000000004 - worldOffsetX, -0 - 0.1, -0.1, "" + currentDirectory,
				new Font("DIALOG", Font.BOLD, 24), Color.black);

		// Shows the desktop depth; setDesktopSphereOffset rewrites it.
		zElement = new FixedSizeStringElement3DEG(4 - worldOffsetX, -0, 0,
				"DEPTH = 0 M", new Font("DIALOG", Font.PLAIN, 11), Color.white);
		zElement.setOffset(-5, -27);

		sidebarElement = new FixedSizeImageElement3DEG(0.5 - worldOffsetX, 0,
				-3, sidebarImage);
		sidebarElement.setOffset(0, 77);

		// central.bar.model
		centralBarModel = new ConeModel3DEG(7, 1);
		// Cone at the ring centre, flipped about x; setRing_NOREPAINT resizes it to 0.9 × the ring
		// radius.
		centralBarModel.setHeight(14);
		centralBarModel.setRadius(14);
		centralBarModel.setColor(new Color(log_crystal_red,
				log_crystal_green, log_crystal_blue, log_crystal_alpha));
		centralBarModel.rotX(Math.PI);

		// central.flap.model
		centralFlapModel1 = new BoxModel3DEG(5, 0.3, 4, 0.3, 2.5, Color.black);
		// Each flap is stood up by π/2 about y and moved out to x 8, z −14; the second and third
		// are turned 2π/3 and 4π/3 about z, spacing the three evenly around the axis.
		centralFlapModel1.rotY(1.5707963267948966192313216916448);
		centralFlapModel1.move(8, 0, -14);
		ringSystem.add(centralFlapModel1);

		centralFlapModel2 = new BoxModel3DEG(5, 0.3, 4, 0.3, 2.5, Color.black);
		centralFlapModel2.rotY(1.5707963267948966192313216916448);
		centralFlapModel2.move(8, 0, -14);
		centralFlapModel2.rotZ(2.0943951023931953);
		ringSystem.add(centralFlapModel2);

		centralFlapModel3 = new BoxModel3DEG(5, 0.3, 4, 0.3, 2.5, Color.black);
		centralFlapModel3.rotY(1.5707963267948966192313216916448);
		centralFlapModel3.move(8, 0, -14);
		centralFlapModel3.rotZ(4.1887902047863905);
		ringSystem.add(centralFlapModel3);

		// ring.lights1
		light1 = new PointLightElement3DEG(1000, 0, -1000, 0.4, Color.magenta);

		// ring.lights2
		light2 = new PointLightElement3DEG(1000, 0, -1000, 0.4, Color.cyan);

		// ring.lights3
		light3 = new PointLightElement3DEG(1000, 0, 1000, 0.2, Color.white);

		// ring.lights
		light2.rotZ(2.0943951023931953);
		light3.rotZ(4.1887902047863905);
		// All three lights, already a third of a turn apart, are turned a further 0.8 rad
		// together.
		light1.rotZ(0.8);
		light2.rotZ(0.8);
		light3.rotZ(0.8);

		// sun
		sun = new PointLightElement3DEG(1000, 1000, 1000, 0.2, Color.white);

		// add.world
		ringSystem.add(centralBarModel);

		world.add(returnIconElement);
		world.add(returnPathElement);
		world.add(returnPathShadowElement);
		world.add(zElement);
		world.add(sidebarElement);

		// add.lights
		ringSystem.add(light1);
		ringSystem.add(light2);
		ringSystem.add(light3);

		world.add(sun);

		// Places any links loaded from the settings file and sets the DEPTH label, which
		// addFileLink(File, double, double, double) does not do.
		setDesktopSphereOffset(desktopSphereOffsetX, desktopSphereOffsetY,
				desktopSphereOffsetZ);

		// The panel's own mouse handling is removed so only this kernel's handlers react to the
		// pointer.
		displayPanel.removeMouseListener(displayPanel);
		displayPanel.removeMouseMotionListener(displayPanel);

		displayPanel.addMouseListener(this);
		displayPanel.addMouseMotionListener(this);
		displayPanel.addMouseWheelListener(this);

		// Resize events recompute the layout only while componentListenerEnabled is true.
		addComponentListener(this);

		// render
		displayPanel.setFrameRate(frameRate);

		// Right.click.menu
		applicationRightClickMenu = new JPopupMenu();

		// A menu item's text doubles as its action command, and actionPerformed dispatches on
		// these exact strings; items without a listener, such as Cancel, only close the menu.
		JMenuItem applicationRightClickMenu_setting = new JMenuItem(
				"Property and settings");
		applicationRightClickMenu_setting.addActionListener(this);
		applicationRightClickMenu.add(applicationRightClickMenu_setting);
		JMenuItem applicationRightClickMenu_menuItem = new JMenuItem(
				"Uninstall");
		applicationRightClickMenu_menuItem.addActionListener(this);
		applicationRightClickMenu.add(applicationRightClickMenu_menuItem);
		applicationRightClickMenu.add(new JMenuItem("Cancel"));

		fileRightClickMenu = new JPopupMenu();

		JMenuItem fileRightClickMenu_copy = new JMenuItem("Copy");
		fileRightClickMenu_copy.addActionListener(this);
		fileRightClickMenu.add(fileRightClickMenu_copy);

		JMenuItem fileRightClickMenu_paste = new JMenuItem("Paste");
		fileRightClickMenu_paste.addActionListener(this);
		fileRightClickMenu.add(fileRightClickMenu_paste);

		JMenuItem fileRightClickMenu_rename = new JMenuItem("Rename");
		fileRightClickMenu_rename.addActionListener(this);
		fileRightClickMenu.add(fileRightClickMenu_rename);

		JMenuItem fileRightClickMenu_delete = new JMenuItem("Delete");
		fileRightClickMenu_delete.addActionListener(this);
		fileRightClickMenu.add(fileRightClickMenu_delete);

		JMenuItem fileRightClickMenu_makeFile = new JMenuItem("Make File");
		fileRightClickMenu_makeFile.addActionListener(this);
		fileRightClickMenu.add(fileRightClickMenu_makeFile);

		JMenuItem fileRightClickMenu_makeDirectory = new JMenuItem(
				"Make Directory");
		fileRightClickMenu_makeDirectory.addActionListener(this);
		fileRightClickMenu.add(fileRightClickMenu_makeDirectory);

		fileRightClickMenu.add(new JMenuItem("Cancel"));

		fileLinkRightClickMenu = new JPopupMenu();
		JMenuItem fileLinkRightClickMenu_more = new JMenuItem("Location");
		fileLinkRightClickMenu_more.addActionListener(this);
		fileLinkRightClickMenu.add(fileLinkRightClickMenu_more);
		JMenuItem fileLinkRightClickMenu_menuItem = new JMenuItem(
				"Delete ( desktop link )");
		fileLinkRightClickMenu_menuItem.addActionListener(this);
		fileLinkRightClickMenu.add(fileLinkRightClickMenu_menuItem);

		fileLinkRightClickMenu.add(new JMenuItem("Cancel"));

		// blankBackGroundMenu.
		blankRightClickMenu = new JPopupMenu();
		JMenuItem blankRightClickMenu_paste = new JMenuItem("Paste");
		blankRightClickMenu_paste.addActionListener(this);
		blankRightClickMenu.add(blankRightClickMenu_paste);
		
		JMenuItem blankRightClickMenu_makeFile = new JMenuItem("Make File");
		blankRightClickMenu_makeFile.addActionListener(this);
		blankRightClickMenu.add(blankRightClickMenu_makeFile);

		JMenuItem blankRightClickMenu_makeDirectory = new JMenuItem(
				"Make Directory");
		blankRightClickMenu_makeDirectory.addActionListener(this);
		blankRightClickMenu.add(blankRightClickMenu_makeDirectory);

		blankRightClickMenu.add(new JMenuItem("Cancel"));

		// Check the trashDirectory's state.
		trashDirectory = new File(trashPath);
		// Created only when missing.
		if (!(trashDirectory.exists())) {
			trashDirectory.mkdir();
		}

		// Maximize the window.
		setExtendedState(Frame.MAXIMIZED_BOTH);

		// ApplicationMenu.
		applicationMenu = new PinsetOperatorApplicationMenu(this);
		fileMenu = new PinsetOperatorFileMenu(this);
		fileMenu.addBrowserListener(this);

		// BrowserThread.
		mainThread = new PinsetOperatorMainThread(this);
		// The animation threads are created late; delayedRepaint and repaintAndDelay treat a
		// NullPointerException, as from a missing subThread, as not animating and repaint anyway.
		subThread = new PinsetOperatorSubThread(this);

		// PinsetOperatorStatusDisplayWindow.
		statusDisplayWindow = new PinsetOperatorStatusDisplayWindow(this);

		// PinsetOperatorFileReserveWindow.
		fileReserveWindow = new PinsetOperatorFileReserveWindow(this);
		fileReserveWindow.addBrowserListener(this);

		// CopyProcessObject.
		copyTargetFiles = new File[0];

		// Object.browsable
		browsable = new PinsetOperatorBrowsable[0];

		// ComponentListener.works
		componentListenerEnabled = true;

		// ---------- Start the File-Ring ----------
		reloadRing();
		// Projects the ring points once so hover and click tests work before the first rotation.
		transformVertexVectors();

		displayPanel.wait(100);
		subThread.browserOpenAnimation();
	}

	public void delayedRepaint(int time) {
		// Pauses through displayPanel.wait, polls in steps of 10 until the screen is not busy,
		// then repaints unless the sub thread is animating. A NullPointerException, as when
		// subThread does not exist yet, still leads to a repaint.
		displayPanel.wait(time);

		while (screen.isBusy()) {
			displayPanel.wait(10);
		}

		try {
			if (subThread.isAnimating() == false) {
				displayPanel.repaint3D();
			}
		} catch (NullPointerException e) {
			displayPanel.repaint3D();
		}
	}

	public void repaintAndDelay(int time) {

		// Like delayedRepaint but waits only on the busy screen, in steps of 5, and pauses after
		// repainting; while an animation runs it neither repaints nor pauses.
		while (screen.isBusy()) {
			displayPanel.wait(5);
		}

		try {
			if (subThread.isAnimating() == false) {
				displayPanel.repaint3D();
				displayPanel.wait(time);
			}
		} catch (NullPointerException e) {
			displayPanel.repaint3D();
			displayPanel.wait(time);

		}
	}

	public void reloadMenuBar() {

	}

	public boolean isFileLink(File file) {
		// Compares File objects by reference, so a different File object with the same path is not
		// reported as a link.
		if (links == null) {
			return false;
		} else if (links.length == 0) {
			return false;
		} else {
			for (int a = 0; a < links.length; a++) {
				if (links[a].getFile() == file) {
					return true;
				}
			}
			return false;
		}
	}

	public void removeFileLink(File file) {

		int targetIndex = 0;
		for (int a = 0; a < links.length; a++) {
			if (links[a].getFile() == file) {
				targetIndex = a;
				break;
			}
		}

		// Entries after the target are shifted down one place in all five arrays; the copies that
		// follow keep the first length − 1 entries.
		for (int a = targetIndex; a < links.length - 1; a++) {
			links[a] = links[a + 1];

			linkStringElements[a] = linkStringElements[a + 1];
			linkStringShadowElements[a] = linkStringShadowElements[a + 1];
			linkImageElements[a] = linkImageElements[a + 1];

			linkTypes[a] = linkTypes[a + 1];
		}

		PinsetFileLink[] tmpLinks = new PinsetFileLink[this.links.length];
		StringElement3DEG[] tmpLinkStringElements = new StringElement3DEG[this.links.length];
		StringElement3DEG[] tmpLinkStringShadowElements = new StringElement3DEG[this.links.length];

		ImageElement3DEG[] tmpLinkImageElements = new ImageElement3DEG[this.links.length];

		int[] tmpLinkTypes = new int[this.links.length];

		for (int a = 0; a < this.links.length; a++) {
			tmpLinks[a] = links[a];
			tmpLinkStringElements[a] = linkStringElements[a];
			tmpLinkStringShadowElements[a] = linkStringShadowElements[a];

			tmpLinkImageElements[a] = linkImageElements[a];

			tmpLinkTypes[a] = linkTypes[a];
		}

		int length = this.links.length - 1;
		links = new PinsetFileLink[length];
		linkStringElements = new StringElement3DEG[length];
		linkStringShadowElements = new StringElement3DEG[length];

		linkImageElements = new ImageElement3DEG[length];

		linkTypes = new int[length];
		for (int a = 0; a < length; a++) {

			links[a] = tmpLinks[a];

			linkStringElements[a] = tmpLinkStringElements[a];
			linkStringShadowElements[a] = tmpLinkStringShadowElements[a];

			linkImageElements[a] = tmpLinkImageElements[a];

			linkTypes[a] = tmpLinkTypes[a];
		}

		// Rebuilding the ring re-requests only the remaining link elements, so the removed link is
		// no longer drawn; the drag flags are then cleared.
		setRing();
		delayedRepaint(50);

		linkDragging = false;
		dragAndDropFrag = false;
	}

	public void reloadFileLink() {
		// Re-resolves type, icon and label of every link against the current applications. The
		// catch covers links being null before any link exists, in which case nothing happens.
		try {
										
			for (int a = 0; a < links.length; a++) {

				linkTypes[a] = getPreferredType(links[a].getFile());

				linkImageElements[a].setImage(getPreferredImage(links[a]
						.getFile()));

				linkStringElements[a].setString(links[a].getFile().getName());
				linkStringShadowElements[a].setString(links[a].getFile()
						.getName());

				// If the name is empty, show the path.
				if ((links[a].getFile().getName()).equals("")) {
					linkStringElements[a].setString(links[a].getFile()
							.getPath());
					linkStringShadowElements[a].setString(links[a].getFile()
							.getPath());
				}
			}
		} catch (NullPointerException e) {
		}
	}

	public void addFileLink(File file, int projectedX, int projectedY) {

		// Adds a link dropped at a screen pixel. The existing entries are copied into new, longer
		// arrays and the new link fills the last slot of links.
		int type = getPreferredType(file);
		Image image = getPreferredImage(file);

		if (links != null) {
			PinsetFileLink[] tmpLinks = new PinsetFileLink[this.links.length];
			StringElement3DEG[] tmpLinkStringElements = new StringElement3DEG[this.links.length];
			StringElement3DEG[] tmpLinkStringShadowElements = new StringElement3DEG[this.links.length];
			ImageElement3DEG[] tmpLinkImageElements = new ImageElement3DEG[this.links.length];
			int[] tmpLinkTypes = new int[this.links.length];

			for (int a = 0; a < this.links.length; a++) {
				tmpLinks[a] = links[a];
				tmpLinkStringElements[a] = linkStringElements[a];
				tmpLinkStringShadowElements[a] = linkStringShadowElements[a];

				tmpLinkImageElements[a] = linkImageElements[a];

				tmpLinkTypes[a] = linkTypes[a];
			}

			this.links = new PinsetFileLink[this.links.length + 1];
			linkStringElements = new StringElement3DEG[this.links.length + 1];
			linkStringShadowElements = new StringElement3DEG[this.links.length + 1];
			linkImageElements = new ImageElement3DEG[this.links.length + 1];
			linkTypes = new int[this.links.length + 1];

			for (int a = 0; a < this.links.length - 1; a++) {
				links[a] = tmpLinks[a];
				linkStringElements[a] = tmpLinkStringElements[a];
				linkStringShadowElements[a] = tmpLinkStringShadowElements[a];

				linkImageElements[a] = tmpLinkImageElements[a];

				linkTypes[a] = tmpLinkTypes[a];
			}
		} else {
			links = new PinsetFileLink[1];
			linkStringElements = new StringElement3DEG[1];
			linkStringShadowElements = new StringElement3DEG[1];

			linkImageElements = new ImageElement3DEG[1];

			linkTypes = new int[1];
		}

		// The pixel is unprojected on the plane z = −37. The stored z subtracts the current depth
		// offset, which setDesktopSphereOffset adds back, so the link shows at −37 under the
		// cursor: with depth 10 it is stored at −47 and drawn at −37.
		double defaultZ = fileLinkDefaultZ;
		double unprojectedX = screen.getReverseProjectedX(projectedX, defaultZ);
		double unprojectedY = screen.getReverseProjectedY(projectedY, defaultZ);

		PinsetFileLink link = new PinsetFileLink();
		link.setFile(file);
		link.setVertex(unprojectedX, unprojectedY, defaultZ - desktopSphereOffsetZ);
		link.setSize(fileLinkIconSize, fileLinkIconSize);

		links[links.length - 1] = link;

		// The label sits 0.07 left and 0.08 below the icon point; its black shadow is a further
		// 0.002 off in each direction and 0.002 deeper.
		linkStringElements[links.length - 1] = new StringElement3DEG(
				unprojectedX - 0.07, unprojectedY - 0.08, defaultZ,
				file.getName(), linkFont, Color.white);
		linkStringElements[links.length - 1].setSize(1.2);

		linkStringShadowElements[links.length - 1] = new StringElement3DEG(
				unprojectedX - 0.072, unprojectedY - 0.082, defaultZ - 0.002,
				file.getName(), linkFont, Color.black);
		linkStringShadowElements[links.length - 1].setSize(1.2);

		// If the name is empty, show the path.
		if ((links[links.length - 1].getFile().getName()).equals("")) {
			linkStringElements[links.length - 1].setString(links[links.length - 1]
					.getFile().getPath());
			linkStringShadowElements[links.length - 1]
					.setString(links[links.length - 1].getFile().getPath());
		}

		linkImageElements[links.length - 1] = new ImageElement3DEG(unprojectedX,
				unprojectedY, defaultZ, image,
				fileLinkIconSize, fileLinkIconSize);
		// Half the icon size as offset centres the icon on its point.
		linkImageElements[links.length - 1].setOffset(
				fileLinkIconSize * 0.5 , 
				fileLinkIconSize * 0.5);

		linkTypes[links.length - 1] = type;

		screen.add(linkStringElements[links.length - 1]);
		screen.add(linkStringShadowElements[links.length - 1]);
		screen.add(linkImageElements[links.length - 1]);

		// Applies the depth offset to every link, including the new one, and repaints.
		setDesktopSphereOffset(desktopSphereOffsetX, desktopSphereOffsetY,
				desktopSphereOffsetZ);
	}

	public void addFileLink(File file, double x, double y, double z) {

		// Adds a link at a stored scene point, as loadLogFile does for saved links. Unlike the
		// pixel form it keeps an empty name as the label, and its display position ignores the
		// depth offset and x shift until setDesktopSphereOffset next runs.
		int type = getPreferredType(file);
		Image image = getPreferredImage(file);

		if (links != null) {
			PinsetFileLink[] tmpLinks = new PinsetFileLink[this.links.length];
			StringElement3DEG[] tmpLinkStringElements = new StringElement3DEG[this.links.length];
			StringElement3DEG[] tmpLinkStringShadowElements = new StringElement3DEG[this.links.length];
			ImageElement3DEG[] tmpLinkImageElements = new ImageElement3DEG[this.links.length];
			int[] tmpLinkTypes = new int[this.links.length];

			for (int a = 0; a < this.links.length; a++) {
				tmpLinks[a] = links[a];
				tmpLinkStringElements[a] = linkStringElements[a];
				tmpLinkStringShadowElements[a] = linkStringShadowElements[a];

				tmpLinkImageElements[a] = linkImageElements[a];

				tmpLinkTypes[a] = linkTypes[a];
			}

			this.links = new PinsetFileLink[this.links.length + 1];
			linkStringElements = new StringElement3DEG[this.links.length + 1];
			linkStringShadowElements = new StringElement3DEG[this.links.length + 1];
			linkImageElements = new ImageElement3DEG[this.links.length + 1];
			linkTypes = new int[this.links.length + 1];

			for (int a = 0; a < this.links.length - 1; a++) {
				links[a] = tmpLinks[a];
				linkStringElements[a] = tmpLinkStringElements[a];
				linkStringShadowElements[a] = tmpLinkStringShadowElements[a];
				linkImageElements[a] = tmpLinkImageElements[a];
				linkTypes[a] = tmpLinkTypes[a];
			}
		} else {
			links = new PinsetFileLink[1];
			linkStringElements = new StringElement3DEG[1];
			linkStringShadowElements = new StringElement3DEG[1];
			linkImageElements = new ImageElement3DEG[1];
			linkTypes = new int[1];
		}

		double defaultZ = z;
		double unprojectedX = x;
		double unprojectedY = y;

		PinsetFileLink link = new PinsetFileLink();
		link.setFile(file);
		link.setVertex(unprojectedX, unprojectedY, defaultZ);
		link.setSize(fileLinkIconSize, fileLinkIconSize);

		links[links.length - 1] = link;

		linkStringElements[links.length - 1] = new StringElement3DEG(
				unprojectedX - 0.07, unprojectedY - 0.08, defaultZ,
				file.getName(), linkFont, Color.white);
		linkStringElements[links.length - 1].setSize(1.2);

		linkStringShadowElements[links.length - 1] = new StringElement3DEG(
				unprojectedX - 0.072, unprojectedY - 0.082, defaultZ - 0.002,
				file.getName(), linkFont, Color.black);
		linkStringShadowElements[links.length - 1].setSize(1.2);

		linkImageElements[links.length - 1] = new ImageElement3DEG(unprojectedX,
				unprojectedY, defaultZ, image,
				fileLinkIconSize, fileLinkIconSize);
		linkImageElements[links.length - 1].setOffset(fileLinkIconSize * 0.5,
				fileLinkIconSize * 0.5);

		linkTypes[links.length - 1] = type;

		screen.add(linkStringElements[links.length - 1]);
		screen.add(linkStringShadowElements[links.length - 1]);
		screen.add(linkImageElements[links.length - 1]);

	}

	public void setDesktopSphereOffset(double x, double y, double z) {
		// Recomputes each link's displayed point from its stored point plus the offsets, then
		// updates the DEPTH label and asks for a repaint.
		desktopSphereOffsetX = x;
		desktopSphereOffsetY = y;
		desktopSphereOffsetZ = z;

		if (links != null) {
			for (int a = 0; a < links.length; a++) {
				double unprojectedX = links[a].getX();
				double unprojectedY = links[a].getY();
				double unprojectedZ = links[a].getZ();

				// As a link's effective depth moves away from −37 its x shifts by −0.47 per unit:
				// a link stored at −57 with depth 0 moves by −0.47 × (−57 + 37) = +9.4, while one
				// at −37 does not move.
				double caculatedOffset = -0.47
						* (unprojectedZ - fileLinkDefaultZ + desktopSphereOffsetZ);

				// Only effective depths strictly between −300 and −20 are shown; anything else is
				// parked at 10000 in all three coordinates, its hit-test point included.
				if (-300 < unprojectedZ + desktopSphereOffsetZ
						&& unprojectedZ + desktopSphereOffsetZ < -20) {
					links[a].setJudgementVertex(unprojectedX
							+ desktopSphereOffsetX + caculatedOffset,
							unprojectedY + desktopSphereOffsetY,
							unprojectedZ + desktopSphereOffsetZ);

					// Labels sit 0.7 left and 1 below the icon; the judgement vertex set above is
					// what getOnCursorFileLink tests.
					linkStringElements[a].setVertex(unprojectedX
							+ desktopSphereOffsetX + caculatedOffset - 0.7,
							unprojectedY + desktopSphereOffsetY - 1,
							unprojectedZ + desktopSphereOffsetZ);
					linkStringShadowElements[a]
							.setVertex(
									unprojectedX + desktopSphereOffsetX
											+ caculatedOffset - 0.7,
									unprojectedY + desktopSphereOffsetY - 1,
									unprojectedZ - 0.001 + desktopSphereOffsetZ);
					linkStringShadowElements[a].setOffset(-0.02, -0.03);

					linkImageElements[a].setVertex(unprojectedX
							+ desktopSphereOffsetX + caculatedOffset,
							unprojectedY + desktopSphereOffsetY,
							unprojectedZ + desktopSphereOffsetZ);
				} else {
					links[a].setJudgementVertex(10000, 10000, 10000);

					linkStringElements[a].setVertex(10000, 10000, 10000);
					linkStringShadowElements[a].setVertex(10000, 10000, 10000);

					linkStringShadowElements[a].setVertex(10000, 10000, 10000);

					linkImageElements[a].setVertex(10000, 10000, 10000);
				}
			}
		}

		// The cast truncates toward zero, so a depth of −3.5 shows as −3.
		zElement.setString("DEPTH = " + (int) (desktopSphereOffsetZ) + " M");

		displayPanel.repaint3DRequest();
	}

	public int getOnCursorFileLink(int sx, int sy) {
		// Returns the link under the pixel with the largest judgement z, or −1 when none is hit or
		// no links exist; among equal z values the first link wins because the comparison is
		// strict.
		boolean onCursor = false;
		int index = -1;
		double search_z = -10000;
		double last_z = 0;

		if (links != null) {

			for (int a = 0; a < links.length; a++) {

				if (links[a].onCursor(sx, sy, screen) == true) {
					onCursor = true;
					last_z = links[a].getJudgementZ();
					if (search_z < last_z) {
						search_z = last_z;
						index = a;
					}
				}

			}
			if (onCursor) {
				return index;
			} else {
				return -1;
			}

		} else {
			return -1;
		}
	}

	public String getWebBrowser() {
		return log_browser;
	}

	public String getCommandInterface() {
		return log_command;
	}

	public String getHomePage() {
		return log_homepage;
	}

	public String getBackScreen() {
		return getWallpaperValue();
	}

	public double getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int d) {
		frameRate = d;
		displayPanel.setFrameRate(d);
	}

	public void setFrameRate(double d) {
		frameRate = d;
		displayPanel.setFrameRate(frameRate);
	}

	public void setWebBrowser(String command) {
		log_browser = command;
	}

	public void setCommandInterface(String command) {
		log_command = command;
	}

	public void setHomePage(String command) {
		log_homepage = command;
	}

	public void setBackScreen(String command) {
		setWallpaperValue(command);
	}

	public void loadLogFile() {
		// Reads the settings file from the working directory, one key=value per line. Each line is
		// split on '=', so only the text between the first and second '=' is used as the value; a
		// line with an unknown key, such as the section headers saveSettingFile writes, is
		// ignored, as is a key with no value. IO errors are swallowed.
		if (new File("dialoid_setting.txt").exists()) {
			try {

				BufferedReader br = new BufferedReader(new FileReader(
						"dialoid_setting.txt"));
				String line;
				// APPLICATION and PALLET lines, which saveSettingFile writes, are not read by this
				// loop.
				while ((line = br.readLine()) != null) {
					String r[] = line.split("=");

					// Frame rate
					if (r[0].equals("FRAME_RATE")) {
						if (r.length != 1) {
							try {
								// An unparseable number leaves the previous value; the same holds
								// for every numeric key below.
								frameRate = Double.parseDouble(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					// Language
					if (r[0].equals("LANGUAGE")) {
						if (r.length != 1) {
							if (r[1].equals("ENGLISH")) {
								language = LANGUAGE_ENGLISH;
							}
							if (r[1].equals("JAPANESE")) {
								language = LANGUAGE_JAPANESE;
							}
						}
					}

					// Background Mode
					if (r[0].equals("BACK_GROUND_MODE")) {
						// Applied to the menu bar directly, which is why the menu bar must exist
						// before this method runs.
						if (r.length != 1) {
							if (r[1].equals("ON")) {
								mainMenuBar.setBackgroundMode(true);
							}
							if (r[1].equals("OFF")) {
								mainMenuBar.setBackgroundMode(false);
							}
						}
					}

					// SPRING_RATE_VERTICAL
					if (r[0].equals("SPRING_RATE_VERTICAL")) {
						if (r.length != 1) {
							try {
								springRate_vertical = Double.parseDouble(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					// SPRING_RATE_LEVEL
					if (r[0].equals("SPRING_RATE_LEVEL")) {
						if (r.length != 1) {
							try {
								springRate_level = Double.parseDouble(r[1]);

							} catch (NumberFormatException e) {
							}
						}
					}

					// SPRING_RATE_CENTER
					if (r[0].equals("SPRING_RATE_CENTER")) {
						if (r.length != 1) {
							try {
								springRate_center = Double.parseDouble(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					// SPRING_FRICTION
					if (r[0].equals("SPRING_FRICTION")) {
						if (r.length != 1) {
							try {
								springFriction = Double.parseDouble(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					// SPRING_STRENGTH
					if (r[0].equals("SPRING_STRENGTH")) {
						if (r.length != 1) {
							try {
								springStrength = Double.parseDouble(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					if (r[0].equals("CRYSTAL_RED")) {
						if (r.length != 1) {
							try {
								log_crystal_red = Integer.parseInt(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					if (r[0].equals("CRYSTAL_GREEN")) {
						if (r.length != 1) {
							try {
								log_crystal_green = Integer.parseInt(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					if (r[0].equals("CRYSTAL_BLUE")) {
						if (r.length != 1) {
							try {
								log_crystal_blue = Integer.parseInt(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					if (r[0].equals("CRYSTAL_ALPHA")) {
						if (r.length != 1) {
							try {
								log_crystal_alpha = Integer.parseInt(r[1]);
							} catch (NumberFormatException e) {
							}
						}
					}

					if (r[0].equals("BACKSCREEN")) {
						if (r.length != 1) {
							// The value is 'absolute;relative'; with no ';' the same path is used
							// for both.
							String[] t = r[1].split(";");
							log_screen_absolute = t[0];
							if (2 <= t.length) {
								log_screen_relative = t[1];
							} else {
								log_screen_relative = t[0];
							}
						}
					}
					if (r[0].equals("SHELL")) {
						if (r.length != 1) {
							log_shell = r[1];
						}
					}

					if (r[0].equals("BROWSER")) {
						if (r.length != 1) {
							log_browser = r[1];
						}
					}

					if (r[0].equals("HOMEPAGE")) {
						if (r.length != 1) {
							log_homepage = r[1];
						}
					}

					if (r[0].equals("IMPORTMODE")) {
						if (r.length != 1) {
							if (r[1].equals("CUSTOM")) {
								importMode = IMPORT_MODE_CUSTOM;
							} else if (r[1].equals("FULL")) {
								importMode = IMPORT_MODE_FULL;
							}
						}
					}

					if (r[0].equals("LASTDIRECTORY")) {
						if (r.length != 1) {
							// Expects 'absolute;relative', as saveSettingFile writes it.
							String[] t = r[1].split(";");
							log_lastdirectory_absolute = t[0];
							log_lastdirectory_relative = t[1];
						}
					}

					// desktopfile ...

					if (r[0].equals("DESKTOPFILE")) {
						if (r.length != 1) {

							// Expects 'absolute;relative;x;y;z'. Numbers are parsed in order, so a
							// bad y keeps the parsed x and leaves y and z at 0. The absolute path
							// is preferred, and a link whose file exists in neither form is
							// dropped.
							String[] t = r[1].split(";");
							File absoluteFile = new File(t[0]);
							File relativeFile = new File(t[1]);

							double x = 0;
							double y = 0;
							double z = 0;

							try {
								x = Double.parseDouble(t[2]);
								y = Double.parseDouble(t[3]);
								z = Double.parseDouble(t[4]);
							} catch (NumberFormatException e) {
							}

							if (absoluteFile.exists()) {
								addFileLink(absoluteFile, x, y, z);
							} else if (relativeFile.exists()) {
								addFileLink(relativeFile, x, y, z);
							}
						}
					}

				}

			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}

	public void saveSettingFile() {
		// Rewrites the whole settings file in the working directory, using the key=value forms
		// loadLogFile reads; the '- NAME -' headers and blank lines match no key when read back.
		VertexFileWriter writer = new VertexFileWriter("dialoid_setting.txt");

		writer.write("- SYSTEM -");
		if (language == LANGUAGE_ENGLISH) {
			writer.write("LANGUAGE=ENGLISH");
		} else if (language == LANGUAGE_JAPANESE) {
			writer.write("LANGUAGE=JAPANESE");
		}

		if (mainMenuBar.isBackgroundMode()) {
			writer.write("BACK_GROUND_MODE=ON");
		} else {
			writer.write("BACK_GROUND_MODE=OFF");
		}

		writer.write("- DESKTOP -");
		writer.write("BACKSCREEN=" + log_screen_absolute + ";"
				+ log_screen_relative);
		writer.write("SPRING_RATE_VERTICAL=" + springRate_vertical);
		writer.write("SPRING_RATE_LEVEL=" + springRate_level);
		writer.write("SPRING_RATE_CENTER=" + springRate_center);
		writer.write("SPRING_FRICTION=" + springFriction);
		writer.write("SPRING_STRENGTH=" + springStrength);
		writer.write("CRYSTAL_RED=" + log_crystal_red);
		writer.write("CRYSTAL_GREEN=" + log_crystal_green);
		writer.write("CRYSTAL_BLUE=" + log_crystal_blue);
		writer.write("CRYSTAL_ALPHA=" + log_crystal_alpha);
		writer.write("");

		writer.write("- GRAPHICS -");
		// Takes the rate from displayPanel rather than the frameRate field.
		writer.write("FRAME_RATE=" + displayPanel.getFrameRate());

		writer.write("- NATIVE INFORMATION -");
		writer.write("BROWSER=" + log_browser);
		writer.write("HOMEPAGE=" + log_homepage);
		writer.write("SHELL=" + log_shell);
		writer.write("");

		writer.write("- LOG -");
		writer.write("LASTDIRECTORY=" + log_lastdirectory_absolute + ";"
				+ log_lastdirectory_relative);
		writer.write("");

		writer.write("- LAUNCH -");
		if (importMode == IMPORT_MODE_CUSTOM) {
			writer.write("IMPORTMODE=CUSTOM");
		} else if (importMode == IMPORT_MODE_FULL) {
			writer.write("IMPORTMODE=FULL");
		}
		writer.write("");

		writer.write("- APPLICATION -");
		for (int a = 0; a < application.length; a++) {
			// Relative paths are recomputed from the absolute ones on every save.
			application[a].corePath_relative = getRelativePath(application[a].corePath_absolute);
			application[a].applicationImagePath_relative = getRelativePath(application[a].applicationImagePath_absolute);
			application[a].fileImagePath_relative = getRelativePath(application[a].fileImagePath_absolute);

			// Extensions are joined with a trailing '/' and arguments with a trailing space, so
			// {"txt", "log"} becomes 'txt/log/'.
			String exts = "";
			for (int b = 0; b < application[a].extention.length; b++) {
				exts = exts + application[a].extention[b] + "/";
			}

			String args = "";
			for (int b = 0; b < application[a].args.length; b++) {
				args = args + application[a].args[b] + " ";
			}

			// Fields are separated by ';' in a fixed order ending with the desktop flag.
			writer.write("APPLICATION=" + application[a].name + ";"
					+ application[a].info + ";"
					+ application[a].corePath_absolute + ";"
					+ application[a].corePath_relative
					+ ";"
					+ application[a].applicationImagePath_absolute
					+ ";"
					+ application[a].applicationImagePath_relative
					+ ";"
					+ application[a].fileImagePath_absolute
					+ ";"
					+ application[a].fileImagePath_relative + ";" + exts
					+ ";" + args + ";" + application[a].category + ";"
					+ application[a].command + ";" + application[a].desktop);

		}
		writer.write("");

		writer.write("- PALLET -");
		for (int a = 0; a < palletApplicationID.length; a++) {
			// One line per slot as 'PALLET=slot>applicationIndex'.
			writer.write("PALLET=" + a + ">" + palletApplicationID[a]);
		}
		writer.write("");

		if (links != null) {

			writer.write("- DESKTOP FILE -");
			for (int a = 0; a < links.length; a++) {
				File file = links[a].getFile();
				String value1;
				try {
					// Canonical path when it can be resolved, else the path as given; the relative
					// form is derived from it.
					value1 = file.getCanonicalPath();
				} catch (IOException e) {
					value1 = file.getPath();
				}

				String value2 = getRelativePath(value1);
				writer.write("DESKTOPFILE=" + value1 + ";" + value2 + ";"
						+ links[a].getX() + ";" + links[a].getY() + ";"
						+ links[a].getZ());
			}

		}

		writer.write("");
		writer.close();
		writer = null;

	}

	public void repaintHierarchyDisplay(File targetDirectory) {
		// Shows the ancestors of targetDirectory as a staircase of directory icons and labels,
		// each step 0.9 higher and 3.2 further back.
		File file = targetDirectory;

		boolean flag = true;
		int num = 0;
		int amt = 0;

		// Count the ancestors; amt becomes the last ancestor index.
		while (flag) {
			// Stops at the root, whose getParent is null, or at a path that does not exist. For
			// /a/b/c the parents /a/b, /a and / are counted, leaving num 3 and amt 2.
			if (file.exists()) {
				String value = file.getParent();
				if (value == null) {
					break;
				}
				file = new File(value);
				amt = num;
				num = num + 1;
			} else {
				flag = false;
			}
		}

		num = 0;
		file = targetDirectory;

		// Arrays of amt + 1 slots; a root directory gives amt 0, so one slot is made that the loop
		// below leaves empty.
		hierarchyImageElements = new ImageElement3DEG[amt + 1];
		hierarchyStringElements = new StringElement3DEG[amt + 1];
		hierarchyStringShadowElements = new StringElement3DEG[amt + 1];

		while (num <= amt) {
			String value = file.getParent();
			if (value == null) {
				break;
			}

			file = new File(value);
			String name = file.getName();
			// A root's name is empty, so its path is shown instead.
			if (name.length() == 0) {
				name = file.getPath();
			}

			double defaultSize = 2;

			// Step num is placed at y 3.7 + 0.9·num and z −37 − 3.2·num: for /a/b/c, 'b' at (3.7,
			// −37), 'a' at (4.6, −40.2) and '/' at (5.5, −43.4).
			hierarchyImageElements[num] = new ImageElement3DEG(defaultSize,
					3.7 + (0.9 * num), -37 - (3.2 * num), directoryIconImage,
					1.2, 1.2);
			hierarchyImageElements[num].setOffset(1.2, 0.7);

			screen.add(hierarchyImageElements[num]);
			screen.request(hierarchyImageElements[num]);

			hierarchyStringElements[num] = new StringElement3DEG(defaultSize,
					3.7 + (0.9 * num), -37 - (3.2 * num), name, hierarchyFont,
					Color.white);
			hierarchyStringElements[num].setSize(1.4);
			screen.add(hierarchyStringElements[num]);
			screen.request(hierarchyStringElements[num]);

			// Shadow copy 0.01 left, 0.03 lower and 0.1 behind.
			hierarchyStringShadowElements[num] = new StringElement3DEG(
					defaultSize - 0.01, 3.67 + (0.9 * num), -37.1
							- (3.2 * num), name, hierarchyFont,
					Color.black);
			hierarchyStringShadowElements[num].setSize(1.4);
			screen.add(hierarchyStringShadowElements[num]);
			screen.request(hierarchyStringShadowElements[num]);

			num = num + 1;
		}

	}

	public void returnRing() {
		reloadRing();
	}

	public void reloadRing() {

		// Rebuilds the ring from the directory manager's current directory and listing, then sets
		// the highlight without requesting a repaint.
		currentDirectory = directoryManager.getCurrentDirectory();

		realtimeFrag = false;
		displayPanel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);

		// A root has an empty name, so the label reads 'DRIVE ' followed by its path.
		if ((currentDirectory.getName()).equals("")) {
			returnPathElement.setString("DRIVE " + currentDirectory);
			returnPathShadowElement.setString("DRIVE " + currentDirectory);

		} else {
			returnPathElement.setString("" + currentDirectory.getName());
			returnPathShadowElement.setString("" + currentDirectory.getName());

		}

		ringFiles = directoryManager.listFiles();
		ringStrings = directoryManager.list();

		try {
			if (ringFiles != null) {
				// An empty directory gets one placeholder entry of type UNKNOWN whose file need
				// not exist, so the ring arrays are never empty.
				if (ringFiles.length == 0) {
					ringStrings = new String[1];
					ringStrings[0] = "None. ";
					ringFiles = new File[1];
					ringFiles[0] = new File("None.nullType");
					ringFileTypes = new int[1];
					ringFileTypes[0] = UNKNOWN;

					setRing_NOREPAINT();
				} else {
					setRing_NOREPAINT();
				}
			} else {
				// A null listing moves to the parent, and goParentRing calls reloadRing again, so
				// this repeats upward until a directory lists. The catch sends a
				// NullPointerException raised while building the ring the same way.
				goParentRing();
			}
		} catch (NullPointerException e) {
			goParentRing();
		}

	}

	public void setRing() {
		// Rebuilds the ring and requests a repaint through rotRing.
		setRing_NOREPAINT();
		rotRing();
	}

	public void setRing_NOREPAINT() {

		realtimeFrag = false;
		displayPanel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);

		// Substitute Array variables.
		if (!(ringFileTypes[0] == NULLTYPE)) {

			// Every per-entry array is replaced unless the first type is NULLTYPE, and each is
			// sized by ringFiles.
			ringFileTypes = new int[ringFiles.length];

			ringStringElements = new StringElement3DEG[ringFiles.length];
			ringStringShadowElements = new StringElement3DEG[ringFiles.length];
			ringLineElements = new LineElement3DEG[ringFiles.length];
			ringImageElements = new ImageElement3DEG[ringFiles.length];

			ringVertexVectors = new Vector3DEG[ringFiles.length];
			ringVertexVectors_transformed = new Vector3DEG[ringFiles.length];
			ringVertexProjectedX = new int[ringFiles.length];
			ringVertexProjectedY = new int[ringFiles.length];
		}

		// Central bar's
		screen.setMagnification(3);
		// Radius is 0.24 per entry with a floor of 10, but 1 for a single entry: 100 entries give
		// 24, 20 give 10, the empty-directory placeholder gives 1.
		ringRadius = ringRadiusMagnification * ringFiles.length;
		theta = 4.71238898038469;

		if (ringRadius < 10) {
			ringRadius = 10;
		}

		if (ringFileTypes.length == 1) {
			ringRadius = 1;
		} else if (ringFileTypes.length == 0) {
			ringRadius = 1;
		}

		centralBarModel.setRadius(ringRadius * 0.9);
		centralBarModel.setHeight(ringRadius * 0.9);
		centralBarModel.rotX(3.141592653589793);
		// The world is pushed back by the radius plus 50, so a bigger ring sits further away.
		world.setOrigin(worldOffsetX, 0, -ringRadius - 50);

		displayPanel.format();

		// Angle per entry; entry a sits at angle a·dx around z, so with 8 entries dx is π/4.
		double dx = (2 * Math.PI) / (ringFiles.length);
		d_angle = (2 * Math.PI) / (ringFiles.length);

		for (int a = 0; a < ringFiles.length; a++) {
			Color.getHSBColor((float) a / ringFiles.length, (float) 1,
					(float) 1);
			// Each entry point starts at (radius, 0, 0) and is turned by its angle; its label,
			// shadow, connector and icon are turned the same way.
			ringVertexVectors[a] = new Vector3DEG(ringRadius, 0, 0);
			ringVertexVectors_transformed[a] = new Vector3DEG(ringRadius, 0, 0);
			ringVertexVectors[a].rotZ(dx * a);
			ringSystem.add(ringVertexVectors[a]);

			// shadowString
			ringStringShadowElements[a] = new StringElement3DEG(ringRadius, 0,
					0, ringStrings[a], offCursorFont, Color.black);
			ringStringShadowElements[a].rotZ(dx * a);
			ringStringShadowElements[a].setDistanceOffset(-0.1);
			ringStringShadowElements[a].setOffset(-0.05, -0.05);
			ringSystem.add(ringStringShadowElements[a]);
			screen.request(ringStringShadowElements[a]);

			// Character
			ringStringElements[a] = new StringElement3DEG(ringRadius, 0, 0,
					ringStrings[a], offCursorFont, offCursorColor);
			ringStringElements[a].rotZ(dx * a);
			ringSystem.add(ringStringElements[a]);
			screen.request(ringStringElements[a]);

			// The connector runs from 0.97 of the radius at the entry's angle to the same radius
			// at the next entry's angle, 1.4 off the ring plane.
			Vector3DEG v = new Vector3DEG(ringRadius * 0.97, 0, 1.4);
			v.rotZ(dx);
			ringLineElements[a] = new LineElement3DEG(ringRadius * 0.97, 0,
					1.4, v.getX(), v.getY(), v.getZ(), Color.red);
			ringLineElements[a].rotZ(dx * a);
			ringSystem.add(ringLineElements[a]);
			screen.request(ringLineElements[a]);

			// Type.
			String[] s = ringStrings[a].split("\\.");

			// Type comes from the second dot-separated part of the name, so 'a.tar.gz' is matched
			// on 'tar'. A dotless name or a directory is DIRECTORY; otherwise the last application
			// listing that part wins, and no match leaves UNKNOWN.
			boolean flag = true;

			if (s.length == 1 || ringFiles[a].isDirectory()) {
				ringFileTypes[a] = DIRECTORY;
				flag = false;
			} else {

				for (int c = 0; c < application.length; c++) {
					int sl = application[c].extention.length;
					for (int d = 0; d < sl; d++) {
						if ((application[c].extention[d]).equals(s[1])) {
							ringFileTypes[a] = c;
							flag = false;
						}

					}

				}

			}
			if (flag) {
				ringFileTypes[a] = UNKNOWN;
			}

			// Icon
			ringImageElements[a] = new ImageElement3DEG(ringRadius,
					0, 0.5, getPreferredImage(ringFiles[a]), 1, 1);
			ringImageElements[a].setOffset(0.7, 0.7);
			ringImageElements[a].rotZ(dx * a);
			ringSystem.add(ringImageElements[a]);
			screen.request(ringImageElements[a]);

		}
		// After the rebuild each fixed element, light, pallet icon, marker, background and link is
		// requested again so it is drawn with the new ring.
		screen.request(centralBarModel);
		screen.request(centralFlapModel1);
		screen.request(centralFlapModel2);
		screen.request(centralFlapModel3);

		screen.request(returnIconElement);
		screen.request(returnPathElement);
		screen.request(returnPathShadowElement);
		screen.request(zElement);
		screen.request(sidebarElement);

		screen.request(light1);
		screen.request(light2);
		screen.request(light3);

		// Reads one pallet icon per pallet ID, which holds once reloadPallet has built them.
		if (palletApplicationID != null) {
			int sa = palletApplicationID.length;
			for (int a = 0; a < sa; a++) {
				screen.request(applicationElement[a]);

			}
		}

		screen.request(iconButtonElement);
		screen.request(pointerElement);

		// IMPORTANT:
		screen.request(dragAndDropElement);

		screen.request(sun);

		// The background element is added again on each rebuild as well as requested.
		if (backGroundImageFrag) {
			screen.request(screenImageElement);
			screen.add(screenImageElement);
		}

		if (links != null) {
			for (int a = 0; a < links.length; a++) {
				screen.request(linkStringElements[a]);
				screen.request(linkStringShadowElements[a]);

				screen.request(linkImageElements[a]);
			}
		}

		realtimeFrag = false;
		displayPanel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);

		// DragSpeed change.
		if (ringFiles.length > 40) {
			// Larger rings turn more slowly per dragged pixel: above 40 entries dragSpeed is 0.5 /
			// count, so 100 entries give 0.005; otherwise it is 0.0125.
			dragSpeed = 0.5 / (ringFiles.length * 1);
		} else {
			dragSpeed = 0.0125;
		}

		repaintHierarchyDisplay(currentDirectory);
		// Sets cursorOnIndex and the highlight from the current lambda.
		rotRing_NOREPAINT();

	}

	public void componentRepaint() {
	}

	public void loadScreenImage(String backGroundImagePath) {

		// Loads a wallpaper, falling back to the bundled defaultScreen.jpg when the path does not
		// exist and to a blue-to-black gradient when no image was obtained, then installs it
		// scaled to the drawing area far behind the scene.
		try {
			try {
				if ((new File(backGroundImagePath)).exists()) {
					MediaTracker backgroundTracker = new MediaTracker(this);
					backGroundImage = Toolkit.getDefaultToolkit().getImage(
							backGroundImagePath);
					backgroundTracker.addImage(backGroundImage, 0);

					try {
						// Blocks until the image has loaded; an interrupt ends the method without
						// installing anything.
						backgroundTracker.waitForID(0);
					} catch (InterruptedException e1) {

						return;
					}

					backGroundImageFrag = true;
					repaint();
				} else {

					MediaTracker backgroundTracker = new MediaTracker(this);
					backGroundImage = Toolkit.getDefaultToolkit().getImage(
							getClass().getClassLoader().getResource(
									"defaultScreen.jpg"));
					backgroundTracker.addImage(backGroundImage, 0);

					try {
						backgroundTracker.waitForID(0);
					} catch (InterruptedException e1) {

						return;

					}

					backGroundImageFrag = true;
					repaint();
				}

			} catch (NullPointerException e) {
			}

		} catch (AccessControlException e2) {

		}

		// Reached with the flag still false only if an exception cut the loads short; createImage
		// needs the frame to be displayable, which the constructor ensures by showing it first.
		if (backGroundImageFrag == false) {

			backGroundImage = createImage(width, height);
			Graphics2D g = (Graphics2D) backGroundImage.getGraphics();
			g.setPaint(new GradientPaint(0, 0, Color.blue, 0, height,
					Color.black));
			g.fillRect(0, 0, width, height);

			g = null;
			backGroundImageFrag = true;
		}

		if (backGroundImageFrag) {
			// The image is redrawn at the current drawing size and placed at z −100000 with offset
			// (centerX, centerY), to which the offset expressions reduce. Each call adds a new
			// element to the screen.
			resizedBackGroundImage = createImage(width, height);
			resizedBackGroundGraphics = resizedBackGroundImage.getGraphics();
			resizedBackGroundGraphics.drawImage(backGroundImage, 0, 0, width,
					height, this);
			resizedBackGroundGraphics = null;

			screenImageElement = new FixedSizeImageElement3DEG(0, 0, -100000,
					resizedBackGroundImage);
			screenImageElement.setOffset(
					(int) (width / 2 - (width / 2 - centerX)),
					(int) (height / 2 - (height / 2 - centerY)));
			screen.add(screenImageElement);
			screen.request(screenImageElement);
			displayPanel.repaint3D();

			componentRepaint();
		}
	}

	private void transformVertexVectors() {
		// Projects every ring point to pixels. It must run after each change of ring angle or
		// screen size, since hover, click and area selection read only the projected arrays.
		for (int a = 0; a < ringFiles.length; a++) {
			screen.see(ringVertexVectors[a], ringVertexVectors_transformed[a]);

			ringVertexProjectedX[a] = screen
					.getProjectedX(ringVertexVectors_transformed[a]);
			ringVertexProjectedY[a] = screen
					.getProjectedY(ringVertexVectors_transformed[a]);

		}
	}

	private void setTargetFileEffect(int index) {
		// Resets every entry to the normal style, then enlarges and reddens the one at index; an
		// index outside the ring leaves all entries normal.
		cursorOnIndex = index;

		for (int a = 0; a < ringFiles.length; a++) {

			ringStringElements[a].setColor(offCursorColor);
			ringStringElements[a].setFont(offCursorFont);
			ringStringElements[a].setSize(offCursorSize);

			ringStringShadowElements[a].setFont(offCursorFont);
			ringStringShadowElements[a].setSize(offCursorSize);

			ringImageElements[a].setSize(0.8, 0.8);
			ringImageElements[a].setOffset(iconOffsetX_off, iconOffsetY_off);
		}
		// Highlight the file under the cursor.
		Color color = Color.red;

		try {
			ringStringElements[cursorOnIndex].setColor(color);
			ringStringElements[cursorOnIndex].setFont(onCursorFont);
			ringStringElements[cursorOnIndex].setSize(onCursorSize);
			ringStringShadowElements[cursorOnIndex].setFont(onCursorFont);
			ringStringShadowElements[cursorOnIndex].setSize(onCursorSize);

			ringImageElements[cursorOnIndex].setSize(2.07, 2.07);
			ringImageElements[cursorOnIndex].setOffset(iconOffsetX_on,
					iconOffsetY_on);
		} catch (ArrayIndexOutOfBoundsException e) {
			// No File
		}
	}

	private boolean mouseOnRingFiles(int index, int mouseX, int mouseY) {
		try {
			// Hit box around an entry's projected point: x from 60 left to 4 right of it, y within
			// 14 above or below. For a point at (300, 200) the mouse must lie strictly inside
			// 240–304 by 186–214; callers also test mouse y + 20, which accepts y from 166 to 194
			// as well.
			if (ringVertexProjectedX[index] - 10 - 50 < mouseX
					&& mouseX < ringVertexProjectedX[index] - 10 + 14
					&& ringVertexProjectedY[index] - 14 < mouseY
					&& mouseY < ringVertexProjectedY[index] + 14) {
				return true;
			} else {
				return false;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}

	}

	// ----------INTERFACE----------
	public void keyPressed(KeyEvent key) {

		// Ctrl state is tracked by this handler and keyReleased rather than read from the event.
		int primaryKey = key.getKeyCode();

		// Up and down each move the desktop depth by 2. A link being dragged is first re-anchored at
		// the cursor, so it keeps its place while the depth changes.
		if (primaryKey == KeyEvent.VK_UP) {
			if (linkDragging && dragAndDropLocker == false) {
				double defaultZ = fileLinkDefaultZ;
				double unprojectedX = screen.getReverseProjectedX(mouse_cursorX, defaultZ);
				double unprojectedY = screen.getReverseProjectedY(mouse_cursorY, defaultZ);
				links[draggingLinkIndex].setVertex(unprojectedX, unprojectedY, defaultZ - desktopSphereOffsetZ);
			}
			desktopSphereOffsetZ += 2;
			setDesktopSphereOffset(desktopSphereOffsetX, desktopSphereOffsetY, desktopSphereOffsetZ);

		} else if (primaryKey == KeyEvent.VK_DOWN) {

			if (linkDragging && dragAndDropLocker == false) {
				double defaultZ = fileLinkDefaultZ;
				double unprojectedX = screen.getReverseProjectedX(mouse_cursorX, defaultZ);
				double unprojectedY = screen.getReverseProjectedY(mouse_cursorY, defaultZ);
				links[draggingLinkIndex].setVertex(unprojectedX, unprojectedY, defaultZ - desktopSphereOffsetZ);
			}
			desktopSphereOffsetZ -= 2;
			setDesktopSphereOffset(desktopSphereOffsetX, desktopSphereOffsetY, desktopSphereOffsetZ);

		} else if (primaryKey == KeyEvent.VK_CONTROL) {
			// Each shortcut below clears the flag and so does any key release, so every shortcut
			// needs a fresh Ctrl press.
			keyPressing_CTRL = true;

		} else if (primaryKey == KeyEvent.VK_A && keyPressing_CTRL) {
			keyPressing_CTRL = false;

			// Ctrl+A reserves every entry of the current ring.
			fileReserveWindow.format();
			fileReserveWindow.reserve(ringFiles);

		} else if (primaryKey == KeyEvent.VK_V && keyPressing_CTRL) {
			keyPressing_CTRL = false;

			// Ctrl+V gives each copied file a target in the current directory under a free name.
			File[] pasteTargets = new File[getCopyTargetFiles().length];

			for (int a = 0; a < pasteTargets.length; a++) {
				pasteTargets[a] = new File(getCurrentDirectory().getPath()
						+ fileSeparator + getCopyTargetFiles()[a].getName());
				pasteTargets[a] = getPreferedNamedFile(pasteTargets[a]);
			}

			// Two helper applications are found by extension through dummy names; the lookup uses
			// the part after the first dot, so they must list SYSTEM_DAEMON_PROCESSRESERVE and
			// SYSTEM_DAEMON_COPYPROCESS. When both exist each copy is queued to the first with
			// arguments (copy application index, source, target); otherwise the copies run here.
			int processReserve = getPreferredApplicationID(new File(
					"a.SYSTEM_DAEMON_PROCESSRESERVE"));
			int copyApplicationID = getPreferredApplicationID(new File(
					"a.SYSTEM_DAEMON_COPYPROCESS"));

			if (copyApplicationID >= 0 && processReserve >= 0) {
				for (int a = 0; a < pasteTargets.length; a++) {
					String[] args = new String[3];
					args[0] = Integer.toString(copyApplicationID);
					args[1] = getCopyTargetFiles()[a].getPath();
					args[2] = pasteTargets[a].getPath();

					generate_DIRECT(args, processReserve);
				}

			} else {

				for (int a = 0; a < pasteTargets.length; a++) {
					copy(getCopyTargetFiles()[a], pasteTargets[a]);
				}

			}
			// Only the first target drives the ring reload, turn and listener notice.
			if (pasteTargets.length > 0) {
				filePasted(pasteTargets[0]);
			}
		} else if (primaryKey == KeyEvent.VK_C && keyPressing_CTRL) {
			// Ctrl+C turns a finished area selection into the copy list and dismisses it.
			// Otherwise the ring entry under the cursor (browser open) or the link under it is
			// copied; if both are hit the link wins, being assigned last, and with nothing hit the
			// copy list keeps its old content.
			if (areaSelected && !areaSelecting) {
				copyTargetFiles = selectingFiles;

				areaSelected = false;
				areaSelecting = false;

				fileReserveWindow.format();
				fileReserveWindow.setVisible(false);
				displayPanel.repaint3D();
			} else {
				boolean isFile = false;
				boolean isFileLink = false;
				int linkIndex = 0;
				int fileIndex = 0;

				if (withCrystalBrowserState) {
					if (cursorOnIndex < ringFiles.length) {
						if (mouseOnRingFiles(cursorOnIndex, mouse_sx, mouse_sy)
								|| mouseOnRingFiles(cursorOnIndex, mouse_sx,
										mouse_sy + 20)) {
							rightClickTargetFile = getTargetFile();
							isFile = true;
							fileIndex = getTargetFileIndex();
						}
					}
				}

				if (links != null) {
					linkIndex = getOnCursorFileLink(mouse_sx, mouse_sy);
					if (linkIndex != -1) {
						rightClickTargetFile = links[linkIndex].file;
						isFileLink = true;
					}
				}

				if (isFile) {
					copyTargetFiles = new File[1]; 
					copyTargetFiles[0] = ringFiles[fileIndex];
				}

				if (isFileLink) {
					copyTargetFiles = new File[1]; 
					copyTargetFiles[0] = links[linkIndex].getFile();
				}

			}
		}

	}

	public void keyReleased(KeyEvent key) {

		int primaryKey = key.getKeyCode();
		keyPressing_CTRL = false;

	}

	public void keyTyped(KeyEvent key) {

		int primaryKey = key.getKeyCode();
	}

	// --------------------
	// WindowListener.functions.

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(java.awt.event.WindowEvent e) {
	}

	public void windowClosing(java.awt.event.WindowEvent e) {

		// Exit permission is granted first so System.exit passes the security manager. The last
		// directory is saved as its canonical path, or the text "null" on failure, with its
		// relative form, before the whole settings file is written.
		pinsetOperatorSecurityManager.setExitPermission(true);

		try {
			log_lastdirectory_absolute = currentDirectory.getCanonicalPath();
		} catch (IOException e1) {
			log_lastdirectory_absolute = "null";
		}
		log_lastdirectory_relative = getRelativePath(log_lastdirectory_absolute);

		saveSettingFile();

		stop();
		System.exit(0);

	}

	public void windowIconified(java.awt.event.WindowEvent e) {
	}

	public void windowDeiconified(java.awt.event.WindowEvent e) {
	}

	public void windowActivated(java.awt.event.WindowEvent e) {

	}

	public void windowDeactivated(java.awt.event.WindowEvent e) {
	}

	// --------------------
	// ComponentListener

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentResized(final ComponentEvent e) {

		// Recomputes the layout for the new frame size: the drawing area is the frame minus 50
		// pixels of height, centred vertically. The background is rescaled and the pallet icons
		// moved; the catches cover a background or pallet that does not exist yet.
		if (componentListenerEnabled) {
			Dimension dim = getSize();
			width = (int) (dim.getWidth());
			height = (int) (dim.getHeight()) - 50;
			centerY = height / 2;

			dim = null;
			// Same row and column arithmetic as reloadPallet: a 590-pixel frame gives height 540
			// and (540 − 40) / 90 = 5 rows.
			numberOfApplication_Y = (height + iconOffsetY - iconOffsetY - 40)
					/ iconDy;

			if (palletApplicationID.length == numberOfApplication_Y) {
				numberOfApplication_X = 1;
			} else {
				numberOfApplication_X = (int) (palletApplicationID.length / (int) (numberOfApplication_Y)) + 1;
			}

			try {
				resizedBackGroundImage = createImage(width, height);
				resizedBackGroundGraphics = resizedBackGroundImage.getGraphics();
				resizedBackGroundGraphics.drawImage(backGroundImage, 0, 0,
						width, height, this);

				resizedBackGroundGraphics = null;

				screenImageElement.setImage(resizedBackGroundImage);
				screenImageElement
						.setOffset((int) (width / 2 - (width / 2 - centerX)),
								(int) (height / 2 - (height / 2 - centerY)));

			} catch (NullPointerException e1) {
			}
			displayPanel.setBounds(0, 0, width, height);
			displayPanel.reSize();
			screen.setScreenCenter(centerX, centerY);

			// repaint
			displayPanel.repaint3D();

			try {
				int sa1 = palletApplicationID.length;
				for (int a = 0; a < sa1; a++) {
					applicationElement[a].setOffset(
							(int) (-width + iconOffsetX + iconDx
									* palletIndexToCell_x(a)),
							(int) (height / 2 + iconOffsetY - iconDy
									* palletIndexToCell_y(a)));
				}

			} catch (NullPointerException e1) {
			}

			displayPanel.repaint3D();
			componentRepaint();
		}
	}

	// ----------SUB.INTERFACE----------
	public int palletIndexToCell_x(int index) {

		// Column of a pallet slot, counted from 1 at the right edge. One column when the slot
		// count equals the row count; otherwise index / rows + 1, so with 5 rows slot 7 is in
		// column 2.
		if (palletApplicationID.length == numberOfApplication_Y) {

			return 1;

		} else {

			return (int) (index / (int) (numberOfApplication_Y)) + 1;
		}
	}

	public int palletIndexToCell_y(int index) {

		// Row within the column, counted from 0: with 5 rows slot 7 is row 7 − 5 = 2.
		return index - (palletIndexToCell_x(index) - 1) * numberOfApplication_Y;
	}

	public int getPalletIndex(int x, int y) {

		// Inverse for a mouse cell whose row counts from 1: column 2, row 3 with 5 rows gives 5 +
		// 2 = 7. The result may fall outside the pallet, so callers range-check it.
		return (x - 1) * numberOfApplication_Y + y - 1;
	}

	public PinsetApplication getFileBrowserApplication() {
		// First application listing the pseudo-extension DIRECTORY, or null.
		for (int a = 0; a < application.length; a++) {
			for (int b = 0; b < application[a].extention.length; b++) {
				if (application[a].extention[b].equals("DIRECTORY")) {
					return application[a];
				}
			}
		}

		return null;
	}

	public int getFileBrowserApplicationID() {
		// Same search returning the index, or −1.
		for (int a = 0; a < application.length; a++) {
			for (int b = 0; b < application[a].extention.length; b++) {
				if (application[a].extention[b].equals("DIRECTORY")) {
					return a;
				}
			}
		}

		return -1;
	}

	public void fileDropping(File file) {
		// Starts carrying an external file: the drag icon shows its image and it becomes the
		// target file, so the next mouse release drops it on a pallet slot or as a desktop link
		// like a dragged ring entry.
		if (mainMenuBar.isBackgroundMode()) {
			toBack();
		}

		dragAndDropElement.setImage(getPreferredImage(file));

		setTargetFile(file);
		linkDragging = false;
		dragAndDropFrag = true;
		linkDragging = false;
		cursorOnIndex = 0;

	}

	// ----------INTERFACE----------
	private boolean areaSelecting = false;
	/**
	 * Rubber-band selection state: areaSelecting while the band is drawn, areaSelected once
	 * released. mouseReleased orders the corners so Sx ≤ Ex and Sy ≤ Ey, which the inside test in
	 * mousePressed relies on.
	 */
	private boolean areaSelected = false;
	private int areaSelectingSx = 0;
	private int areaSelectingSy = 0;
	private int areaSelectingEx = 0;
	private int areaSelectingEy = 0;

	/**
	 * True while a ring icon is being pulled; grippingTargetFileIndex records which entry.
	 */
	public boolean fileGripping = false;
	public int grippingTargetFileIndex;

	double valueX;
	double valueY;

	/**
	 * Pallet cell under the pointer and the slot index derived from it, shared between the mouse
	 * handlers.
	 */
	int cell_x;
	int cell_y;
	int id;
	/**
	 * Link position at the start of a link drag, restored when the link is dropped on a pallet
	 * slot.
	 */
	double linkDragStartX;
	double linkDragStartY;
	double linkDragStartZ;

	int mouseDraggingStartX;
	int mouseDraggingStartY;

	/**
	 * mouse_sx/sy hold the previous pointer position and are updated at the end of each drag event
	 * that carries nothing, so drag deltas are per event; mouse_cursorX/Y hold the pointer while
	 * something is carried.
	 */
	int mouse_sx;
	int mouse_sy;
	int mouse_ex;
	int mouse_ey;

	int mouse_cursorX;
	int mouse_cursorY;
	double mouse_dx;
	double mouse_dy;
	double mouse_iconDy;
	double x1;
	double x2;
	double y1;
	double y2;

	double d_r;
	double d_theta;

	/**
	 * Radians of ring turn per dragged pixel; setRing_NOREPAINT replaces the default.
	 */
	double dragSpeed = 0.0047;
	/**
	 * Last pointer zone seen by mouseMoved: 211 the toggle button, 2 the pallet, 7 the scene, 0
	 * after a new hover. The toggle and scene branches repaint only when it shows they were just
	 * entered.
	 */
	int systemFragInt;

	/**
	 * Pointer position at the press; grip offsets are measured from it.
	 */
	int mouse_sx_first;
	int mouse_sy_first;

	public void mousePressed(final MouseEvent event) {

		// Records the press position for the drag and release logic and hides the pointer and
		// pallet markers.
		if (mouseListenerEnabled) {

			if (mainMenuBar.isBackgroundMode()) {
				toBack();
			}

			subThread.fileWaveAnimation_INIT();
			dragAndDropFrag = false;
			pointerElement.setOffset(10000, 10000);

			iconButtonElement.setOffset(10000, 10000);
			mouse_sx = event.getX();
			mouse_sy = event.getY();

			mouse_sx_first = event.getX();
			mouse_sy_first = event.getY();

			mouseDraggingStartX = event.getX();
			mouseDraggingStartY = event.getY();

			// With a finished selection, pressing strictly inside it starts carrying the whole
			// selection under a list icon; pressing outside dismisses it.
			if (areaSelected && !areaSelecting) {
				if (areaSelectingSx < event.getX()
						&& event.getX() < areaSelectingEx) {
					if (areaSelectingSy < event.getY()
							&& event.getY() < areaSelectingEy) {
						dragAndDropElement.setImage(listIconImage);
						dragAndDropFrag = true;

						areaSelected = true;
						areaSelecting = false;
					} else {

						fileReserveWindow.format();
						fileReserveWindow.setVisible(false);

						areaSelected = false;
						areaSelecting = false;

						displayPanel.repaint3DRequest();
					}
				} else {
					fileReserveWindow.format();
					fileReserveWindow.setVisible(false);

					areaSelected = false;
					areaSelecting = false;

					displayPanel.repaint3DRequest();
				}
			}

		}
	}

	public void mouseDragged(final MouseEvent event) {

		// Either moves the carried item, or decides from the first movements what this drag is:
		// link drag, ring icon grip, ring rotation or area selection.
		if (mouseListenerEnabled) {

			if (mainMenuBar.isBackgroundMode()) {
				toBack();
			}

			if (dragAndDropFrag) {

				mouse_cursorX = event.getX();
				mouse_cursorY = event.getY();

				// A dragged link follows the cursor on the z = −37 plane with the same depth
				// compensation as addFileLink; any other carried item moves the floating drag
				// icon, whose offset −x + 25, height/2 − y + 25 puts it at the pointer.
				if (linkDragging && dragAndDropLocker == false) {
					double defaultZ = fileLinkDefaultZ;
					double unprojectedX = screen.getReverseProjectedX(mouse_cursorX, defaultZ);
					double unprojectedY = screen.getReverseProjectedY(mouse_cursorY, defaultZ);

					links[draggingLinkIndex].setVertex(unprojectedX, unprojectedY, defaultZ - desktopSphereOffsetZ);
					setDesktopSphereOffset(desktopSphereOffsetX, desktopSphereOffsetY, desktopSphereOffsetZ);
				} else {
					dragAndDropElement.setOffset(-mouse_cursorX + 50 / 2, height / 2 - mouse_cursorY + 50 / 2);
				}

				// Over the pallet columns the slot under the pointer is marked with the button
				// highlight, else the highlight is parked.
				if (mouse_cursorX > width - (iconDx) * numberOfApplication_X) {
					cell_x = (int) ((width - mouse_cursorX) / iconDx) + 1;
					cell_y = mouse_cursorY / iconDy + 1;

					id = getPalletIndex(cell_x, cell_y);

					if (0 <= id && id < palletApplicationID.length) {
						id = getPalletIndex(cell_x, cell_y);
					} else {
						id = -1;
					}

					// General
					if ((0 <= id && id <= palletApplicationID.length - 1)
							&& cell_y <= numberOfApplication_Y) {
						{

							iconButtonElement.setOffset(
									(int) (-width + iconOffsetX + iconDx
											* cell_x), (int) (height / 2
											+ iconOffsetY - iconDy
											* (cell_y - 1)));
						}
					} else {
						iconButtonElement.setOffset(10000, 10000);
					}
				} else {
					iconButtonElement.setOffset(10000, 10000);
				}
				displayPanel.repaint3DRequest();

			} else {

				mouse_ex = event.getX();
				mouse_ey = event.getY();

				mouse_dx = mouse_sx - mouse_ex;
				mouse_dy = mouse_sy - mouse_ey;

				int linkIndex = 0;
				boolean isFileLink = false;
				if (links != null) {
					// The test uses the previous pointer position, so the item under the press
					// point decides the drag type.
					linkIndex = getOnCursorFileLink(mouse_sx, mouse_sy);
					if (linkIndex != -1) {
						isFileLink = true;
					}
				}

				// Starting on a link begins a link drag and stores where the link was.
				if (isFileLink && dragAndDropLocker == false) {

					linkDragStartX = links[linkIndex].getX();
					linkDragStartY = links[linkIndex].getY();
					linkDragStartZ = links[linkIndex].getZ();

					linkDragging = true;
					draggingLinkIndex = linkIndex;
					dragAndDropFrag = true;

				} else if (dragAndDropLocker == false) {

					if (fileGripping) {

						// The gripped icon follows the pointer at 0.045 scene units per pixel.
						// Once the pull passes springStrength, 140 pixels by default (squared
						// distances are compared, 19600), it turns into a drag of that file.
						double offX = -mouse_ex + mouse_sx_first;
						double offY = -mouse_ey + mouse_sy_first;

						ringImageElements[cursorOnIndex].setOffset(offX
								* 0.045 + iconOffsetX_on, offY * 0.045
								+ iconOffsetY_on);
						subThread.fileWaveAnimation();

						if ((offX * offX) + (offY * offY) > springStrength
								* springStrength) {
							fileGripping = false;
							dragAndDropElement.setImage(ringImageElements[cursorOnIndex].image);
							dragAndDropFrag = true;
						}
					} else if (mouseOnRingFiles(cursorOnIndex, mouse_ex,
							mouse_ey)
							|| mouseOnRingFiles(cursorOnIndex, mouse_ex,
									mouse_ey + 20)) {

						// Dragging from the highlighted entry grips it; dragging from anywhere
						// else locks the drag into rotation or selection.
						fileGripping = true;
						grippingTargetFileIndex = cursorOnIndex;
					} else {

						dragAndDropLocker = true;
					}
				} else {
					dragAndDropLocker = true;

				}

				// Rotate the ring or select an area.
				if (dragAndDropLocker) {

					// A left drag with the browser open turns the ring: lambda grows by the upward
					// movement times dragSpeed, so 40 pixels up at 0.0125 turn 0.5 rad.
					if (SwingUtilities.isLeftMouseButton(event)
							&& withCrystalBrowserState) {

						if (subThread.isAnimating()) {
							subThread.stopFileWaveAnimation();
						}
						mouse_iconDy = (mouse_sy - mouse_ey) * (dragSpeed);
						lambda = lambda + mouse_iconDy;
						rotRing();
					} else if (areaSelecting) {
						areaSelectingEx = event.getX();
						areaSelectingEy = event.getY();

					} else {
						// The first locked event of any other drag starts a selection at the
						// pointer, marked by a red cross drawn straight onto the canvas.
						screen.canvasGraphics.setColor(Color.red);
						screen.canvasGraphics.drawLine(event.getX() - 10,
								event.getY(), event.getX() + 10,
								event.getY());
						screen.canvasGraphics.drawLine(event.getX(),
								event.getY() - 10, event.getX(),
								event.getY() + 10);

						displayPanel.repaint();

						areaSelectingSx = event.getX();
						areaSelectingSy = event.getY();

						areaSelecting = true;
						areaSelected = false;

						fileReserveWindow.format();
					}
				}

				// Stored as the previous position for the next drag event.
				mouse_sx = event.getX();
				mouse_sy = event.getY();
			}
		}
	}

	public void mouseReleased(MouseEvent event) {

		// Finishes whatever the press and drags began, then clears the drag lock, hides the drag
		// icon and returns to semi-realtime mode.
		if (mouseListenerEnabled) {
			if (mainMenuBar.isBackgroundMode()) {
				toBack();
			}

			if (fileGripping) {
				fileGripping = false;
			}

			mouse_sx = event.getX();
			mouse_sy = event.getY();

			// Projected points are refreshed before any hit test against the ring.
			transformVertexVectors();

			if (dragAndDropFrag) {

				if (linkDragging) {

					// A link dropped on a pallet slot is put back where the drag began and opened
					// with that slot's application; dropped elsewhere it stays where it was
					// dragged.
					cell_x = (int) ((width - mouse_sx) / iconDx) + 1;
					cell_y = mouse_sy / iconDy + 1;

					id = getPalletIndex(cell_x, cell_y);

					if (0 <= id && id < palletApplicationID.length) {
						id = getPalletIndex(cell_x, cell_y);
					} else {
						id = -1;
					}

					// General
					if ((0 <= id && id <= numberOfApplication_TOTAL - 1)
							&& cell_y <= numberOfApplication_Y) {

						links[draggingLinkIndex].setVertex(linkDragStartX,
								linkDragStartY, linkDragStartZ);
						setDesktopSphereOffset(desktopSphereOffsetX,
								desktopSphereOffsetY, desktopSphereOffsetZ);
						generate(links[draggingLinkIndex].getFile(),
								palletApplicationID[id]);

					}

					linkDragging = false;

					if (subThread.isAnimating() == false) {
						delayedRepaint(50);
					}
				} else {

					// A carried file or selection released over a filled pallet slot is opened by
					// that slot's application, the whole selection if one exists. Released outside
					// the pallet a selection is dismissed, while a single file becomes a desktop
					// link at the release point.
					if (mouse_sx > width - (iconDx) * numberOfApplication_X) {
						cell_x = (int) ((width - mouse_sx) / iconDx) + 1;
						cell_y = mouse_sy / iconDy + 1;

						id = getPalletIndex(cell_x, cell_y);

						if (0 <= id && id < palletApplicationID.length) {
							id = getPalletIndex(cell_x, cell_y);
						} else {
							id = -1;
						}

						// General
						if ((0 <= id && id <= palletApplicationID.length - 1)
								&& cell_y <= numberOfApplication_Y) {

							if (areaSelected && !areaSelecting) {
								generate(selectingFiles, palletApplicationID[id]);
								areaSelected = false;
								areaSelecting = false;

								fileReserveWindow.format();
								fileReserveWindow.setVisible(false);

							} else {
								generate(getTargetFile(),
										palletApplicationID[id]);
							}
						}

						if (subThread.isAnimating()) {
							subThread.stopFileWaveAnimation();
						}
						setTargetFileEffect(cursorOnIndex);
					} else {

						if (areaSelected && !areaSelecting) {

							areaSelected = false;
							areaSelecting = false;

							fileReserveWindow.format();
							fileReserveWindow.setVisible(false);

						} else {
							addFileLink(getTargetFile(), mouse_sx, mouse_sy);
							reloadRing();
							setTargetFileEffect(cursorOnIndex);

						}
					}

				}

			}

			if (areaSelecting) {
				// Completing a selection: corners are ordered, the band is drawn with a
				// translucent fill and a red border, and each link and ring entry whose projected
				// point lies strictly inside is collected.
				rotRing_NOREPAINT();

				int upperX = Math.max(areaSelectingSx, areaSelectingEx);
				int lowerX = Math.min(areaSelectingSx, areaSelectingEx);

				int upperY = Math.max(areaSelectingSy, areaSelectingEy);
				int lowerY = Math.min(areaSelectingSy, areaSelectingEy);

				areaSelectingSx = lowerX;
				areaSelectingEx = upperX;

				areaSelectingSy = lowerY;
				areaSelectingEy = upperY;

				areaSelecting = false;
				areaSelected = true;

				screen.canvasGraphics.setColor(new Color(200, 255, 255, 120));
				screen.canvasGraphics.fillRect(lowerX, lowerY, upperX - lowerX,
						upperY - lowerY);

				screen.canvasGraphics.setColor(Color.red);
				screen.canvasGraphics.drawRect(lowerX, lowerY, upperX - lowerX,
						upperY - lowerY);

				displayPanel.repaint();

				// Two passes: the first counts hits to size the array, the second fills it with
				// links first and ring entries after them.
				int onCursorFileLinkNumber = 0;
				int onCursorFileNumber = 0;

				if (links != null) {
					for (int a = 0; a < links.length; a++) {
						int projectedX = links[a].getProjectedX(screen);
						int projectedY = links[a].getProjectedY(screen);

						if (lowerX < projectedX && projectedX < upperX
								&& lowerY < projectedY && projectedY < upperY) {
							onCursorFileLinkNumber++;
						}
					}
				}

				for (int a = 0; a < ringFiles.length; a++) {
					int projectedX = ringVertexProjectedX[a];
					int projectedY = ringVertexProjectedY[a];

					if (lowerX < projectedX && projectedX < upperX
							&& lowerY < projectedY && projectedY < upperY) {
						onCursorFileNumber++;
					}
				}

				File[] reservedFiles = new File[onCursorFileLinkNumber
				                             + onCursorFileNumber];
				onCursorFileLinkNumber = 0;
				onCursorFileNumber = 0;

				if (links != null) {
					for (int a = 0; a < links.length; a++) {
						int projectedX = links[a].getProjectedX(screen);
						int projectedY = links[a].getProjectedY(screen);

						if (lowerX < projectedX && projectedX < upperX
								&& lowerY < projectedY && projectedY < upperY) {
							reservedFiles[onCursorFileLinkNumber] = links[a]
									.getFile();
							subThread.lockOnAnimation(projectedX, projectedY,
									reservedFiles[onCursorFileLinkNumber]);
							onCursorFileLinkNumber++;
						}
					}
				}

				for (int a = 0; a < ringFiles.length; a++) {
					int projectedX = ringVertexProjectedX[a];
					int projectedY = ringVertexProjectedY[a];

					if (lowerX < projectedX && projectedX < upperX
							&& lowerY < projectedY && projectedY < upperY) {
						// Ring entries go after all selected links, at position links + ring hits
						// so far.
						reservedFiles[onCursorFileNumber + onCursorFileLinkNumber] = ringFiles[a];
						subThread.lockOnAnimation(projectedX - 20, projectedY,
								reservedFiles[onCursorFileNumber + onCursorFileLinkNumber]);
						onCursorFileNumber++;
					}
				}

				// Kept for Ctrl+C, for carrying the selection, and for opening it with a pallet
				// application.
				selectingFiles = reservedFiles;

				fileReserveWindow.format();
				fileReserveWindow.reserve(reservedFiles);
			}

			dragAndDropLocker = false;

			if (dragAndDropFrag) {
				dragAndDropElement.setOffset(10000, 10000);
				delayedRepaint(30);
				dragAndDropFrag = false;
			}
			realtimeFrag = false;
			displayPanel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);
		}
	}

	/**
	 * Ring index that last triggered a lock-on animation in mouseMoved, so hovering the same entry
	 * does not restart it.
	 */
	int cursorOnIndexStock = 0;

	public void mouseMoved(final MouseEvent event) {
		// Ignored while a selection is shown. The pointer is classified into the browser toggle
		// area, the pallet columns or the scene, and each zone updates its markers.
		if (mouseListenerEnabled) {
			if (areaSelected == false) {

				mouse_sx = event.getX();
				mouse_sy = event.getY();

				pointerElement.setOffset(10000, 10000);

				// Toggle area: x below 170 and y within 100 pixels above the vertical centre. Its
				// icon shows close or open by browser state, and the repaint runs only on entering
				// the zone.
				if (mouse_sx < 50 + 120 && mouse_sy < height / 2
						&& mouse_sy > height / 2 - 100) {
					iconButtonElement.setOffset(10000, 10000);
																							
					if (withCrystalBrowserState) {
						returnIconElement.setOffset(-12, 128);
						returnIconElement.setImage(browserCloseImage);
					} else {
						returnIconElement.setImage(browserOpenImage);
						returnIconElement.setOffset(10, 110);
					}
					

					if (systemFragInt != 211) {
						repaintAndDelay(10);
					}
					systemFragInt = 211;

				} else if (mouse_sx > width - (iconDx) * numberOfApplication_X) {
					returnIconElement.setOffset(-20, 110);
					if (withCrystalBrowserState) {
						returnIconElement.setImage(returnIconImage);
					} else {
						returnIconElement.setImage(browserStayImage);
					}

					// Same column-from-right arithmetic as the click handlers. With no pallet
					// slots id keeps its earlier value, and the range test below fails for any
					// value.
					cell_x = (int) ((width - mouse_sx) / iconDx) + 1;
					cell_y = mouse_sy / iconDy + 1;

					if (palletApplicationID != null
							&& palletApplicationID.length > 0) {
						id = getPalletIndex(cell_x, cell_y);

						if (0 <= id && id < palletApplicationID.length) {
							id = getPalletIndex(cell_x, cell_y);
						} else {
							id = -1;
						}

					}

					// general
					if ((0 <= id && id <= palletApplicationID.length - 1)
							&& cell_y <= numberOfApplication_Y) {
						{

							iconButtonElement.setOffset(
									(int) (-width + iconOffsetX + iconDx
											* cell_x), (int) (height / 2
											+ iconOffsetY - iconDy
											* (cell_y - 1)));
							repaintAndDelay(33);

						}
					} else {
						iconButtonElement.setOffset(10000, 10000);
						repaintAndDelay(33);
					}

					systemFragInt = 2;

				} else {
					returnIconElement.setOffset(-20, 110);
					iconButtonElement.setOffset(10000, 10000);

					if (withCrystalBrowserState) {
						returnIconElement.setOffset(-20, 110);
						returnIconElement.setImage(returnIconImage);
					} else {
						returnIconElement.setOffset(-20, 110);
						returnIconElement.setImage(browserStayImage);
					}

					boolean isFile = false;
					boolean isFileLink = false;
					int linkIndex = 0;
					int fileIndex = 0;

					if (withCrystalBrowserState) {

						// A hover on the highlighted entry starts a lock-on animation only when
						// its index differs from the last one that did.
						if (cursorOnIndex < ringFiles.length) {
							if (mouseOnRingFiles(cursorOnIndex, mouse_sx,
									mouse_sy)
									|| mouseOnRingFiles(cursorOnIndex,
											mouse_sx, mouse_sy + 20)) {
								isFile = true;
								fileIndex = getTargetFileIndex();
							}
						}

						if (isFile && fileIndex != cursorOnIndexStock) {
							if (subThread.isAnimating()) {
								subThread.stopFileWaveAnimation();
							}
							if (subThread.isAnimating() == false) {
								subThread.lockOnAnimation(
										ringVertexProjectedX[fileIndex] - 25,
										ringVertexProjectedY[fileIndex] - 10,
										ringFiles[fileIndex]);
							}
							cursorOnIndexStock = cursorOnIndex;
						}
					}

					if (links != null) {
						linkIndex = getOnCursorFileLink(event.getX(),
								event.getY());

						if (linkIndex != -1) {
							isFileLink = true;
						}
					}

					if (isFileLink) {

						// A link hover animates only when the link differs from targetedLinkIndex,
						// the last one hovered; −1 there records that no link is hovered.
						int fragInt = targetedLinkIndex;
						if (linkIndex != fragInt) {
							if (subThread.isAnimating() == false) {
								displayPanel.repaint3D();

								subThread
										.lockOnAnimation(links[linkIndex]
												.getProjectedX(screen),
												links[linkIndex]
														.getProjectedY(screen),
												links[linkIndex].getFile());
							}
						}
						targetedLinkIndex = linkIndex;
					} else {
						targetedLinkIndex = -1;
					}

					if (withCrystalBrowserState) {

						if (withCrystalBrowserState) {
							returnIconElement.setImage(returnIconImage);
						} else {
							returnIconElement.setImage(browserStayImage);
						}

						// Hovering any ring entry makes it the target file and, if it is new, the
						// highlighted entry; systemFragInt 0 then forces the repaint below.
						for (int a = 0; a < ringFiles.length; a++) {
							if (mouseOnRingFiles(a, mouse_sx, mouse_sy)) {
								setTargetFile(ringFiles[a]);
								if (a != cursorOnIndex) {
									cursorOnIndex = a;

									if (subThread.isAnimating() == false) {
										setTargetFileEffect(a);
									} else {
										setTargetFileEffect(a);
										subThread.fileWaveAnimation_INIT();
									}
									systemFragInt = 0;
								}
							}
						}
					}

					// Repaints once on entering the scene zone from another.
					if (systemFragInt != 7) {

						try {
							if (subThread.isAnimating() == false) {
								repaintAndDelay(10);
							}
						} catch (NullPointerException e) {
							repaintAndDelay(10);
						}

					}

					systemFragInt = 7;
				}
			}

		}
		
		
	}

	public void mouseEntered(MouseEvent event) {
		if (mainMenuBar.isBackgroundMode()) {
			toBack();
		}
	}

	public void mouseExited(final MouseEvent event) {
		if (mainMenuBar.isBackgroundMode()) {
			toBack();
		}
	}

	public void mouseClicked(MouseEvent event) {
		// Routes a click by zone: the toggle area opens or closes the ring browser, the pallet
		// launches or offers a menu, and the scene handles files and links.
		if (mouseListenerEnabled) {
			if (mainMenuBar.isBackgroundMode()) {
				toBack();
			}

			realtimeFrag = false;
			displayPanel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);

			pointerElement.setOffset(10000, 10000);
			mouse_sx = event.getX();
			mouse_sy = event.getY();

			// The toggle area here reaches 10 pixels further right than in mouseMoved.
			if (mouse_sx < 50 + 120 + 10 && mouse_sy < height / 2
					&& mouse_sy > height / 2 - 100) {
				if (withCrystalBrowserState) {
					returnIconElement.setOffset(-10, 128);
					returnIconElement.setImage(browserCloseImage);
				} else {
					returnIconElement.setImage(browserOpenImage);
					returnIconElement.setOffset(10, 110);
				}

				if (withCrystalBrowserState) {
					subThread.browserCloseAnimation();
				} else {
					subThread.browserOpenAnimation();
				}

			} else if (mouse_sx > width - (iconDx) * numberOfApplication_X) {
				cell_x = (int) ((width - mouse_sx) / iconDx) + 1;
				cell_y = mouse_sy / iconDy + 1;

				id = getPalletIndex(cell_x, cell_y);

				if (0 <= id && id < palletApplicationID.length) {
					id = getPalletIndex(cell_x, cell_y);
				} else {
					id = -1;
				}

				// A right click on a filled slot records the application for the menu actions and
				// shows the application menu; a left click on a filled slot launches the
				// application with no file.
				if (SwingUtilities.isRightMouseButton(event)) {
					if (0 <= id && id < palletApplicationID.length) {
						rightClickedApplicationID = palletApplicationID[id];
						applicationMenu.setApplication(application[palletApplicationID[id]]);
						applicationMenu.show(event.getComponent(), event.getX(), event.getY());
					}

				}

				// General
				else if ((0 <= id && id <= palletApplicationID.length - 1)
						&& cell_y <= numberOfApplication_Y) {

					generate(palletApplicationID[id]);

				}

			} else {

				// An entry under the cursor counts only with the browser open; a link under the
				// cursor replaces it as the right-click target.
				boolean isFile = false;
				boolean isFileLink = false;

				int linkIndex = 0;
				int fileIndex = 0;

				if (withCrystalBrowserState) {

					if (cursorOnIndex < ringFiles.length) {
						if (mouseOnRingFiles(cursorOnIndex, mouse_sx, mouse_sy)
								|| mouseOnRingFiles(cursorOnIndex, mouse_sx,
										mouse_sy + 20)) {
							rightClickTargetFile = getTargetFile();
							isFile = true;
							fileIndex = getTargetFileIndex();
						}
					}

				}

				if (links != null) {
					linkIndex = getOnCursorFileLink(mouse_sx, mouse_sy);

					if (linkIndex != -1) {
						rightClickTargetFile = links[linkIndex].file;
						isFileLink = true;
					}
				}

				// Right click shows the file menu in ring-entry form first, else link form, else
				// blank form.
				if (SwingUtilities.isRightMouseButton(event)) {

					if ((isFile && withCrystalBrowserState == true)) {
						pointerElement.setOffset(-event.getX() + 50 / 2, height
								/ 2 - event.getY() + 50 / 2);
						delayedRepaint(30);

						fileMenu.setFile(rightClickTargetFile);
						fileMenu.show(event.getComponent(), event.getX(),event.getY());

					}

					else if (isFileLink == true) {
						pointerElement.setOffset(-event.getX() + 50 / 2, height
								/ 2 - event.getY() + 50 / 2);
						delayedRepaint(30);

						fileMenu.setLink(rightClickTargetFile);
						fileMenu.show(event.getComponent(), event.getX(),event.getY());

					} else {
						fileMenu.setBlank();
						fileMenu.show(event.getComponent(), event.getX(),event.getY());
					}

				} else {
					// Ctrl+click adds the link, or else the highlighted ring entry, to the reserve
					// window.
					if (keyPressing_CTRL) {

						if (isFileLink) {
							fileReserveWindow.reserve(links[linkIndex].getFile());
						} else {
							fileReserveWindow.reserve(ringFiles[cursorOnIndex]);
						}
					}

					// File.link
					else if ((isFileLink == true)) {
						// Double-clicking a directory link enters it in the ring when the browser
						// is open, otherwise hands it to the file-browser application if one is
						// registered; a file link opens with its matched application when it has
						// one.
						if (event.getClickCount() == 2) {
							if (links[linkIndex].getFile().isDirectory()) {
								if (withCrystalBrowserState) {
									directoryManager.setCurrentDirectory(links[linkIndex].getFile());
									subThread.goDifferentRingAnimation(links[linkIndex].getFile());

								} else {
									// Open the directory in the file browser application.
									int n = getFileBrowserApplicationID();

									if (n != -1) {
										generate(links[linkIndex].getFile(), n);
									}
								}
							} else if (linkTypes[linkIndex] >= 0) {

								generate(links[linkIndex].getFile(), linkTypes[linkIndex]);
							}

						} else if (event.getClickCount() == 1) {
							pointerElement.setOffset(-event.getX() + 50 / 2,
									height / 2 - event.getY() + 50 / 2);

							delayedRepaint(30);

						}
					}

					else {
						// A double-click elsewhere acts on the highlighted entry, not the click
						// position, and only with the browser open: directories are entered, files
						// with a matched application are opened.
						if (event.getClickCount() == 2) {
							if (withCrystalBrowserState) {
								if (ringFiles[cursorOnIndex].isDirectory()) {
									directoryManager.setCurrentDirectory(ringFiles[cursorOnIndex]);
									subThread.goLowerRingAnimation(ringFiles[cursorOnIndex]);

								} else if (ringFileTypes[cursorOnIndex] >= 0) {
									generate(ringFiles[cursorOnIndex],ringFileTypes[cursorOnIndex]);
								}
							}

						} else if (event.getClickCount() == 1) {
							if (isFile) {
								pointerElement.setOffset(-event.getX() + 50 / 2,height / 2 - event.getY() + 50 / 2);

							}

							delayedRepaint(30);

						}
					}

				}

			}

		}
	}

	public void mouseWheelMoved(MouseWheelEvent e) {

		// The ring turns 0.037 rad per scroll unit, so a scroll amount of 3 gives 0.111; a
		// negative wheel rotation (away from the user) increases lambda.
		double delta = e.getScrollAmount() * 0.037;
		if (e.getWheelRotation() < 0) {
			lambda = lambda + delta;
		} else {
			lambda = lambda - delta;
		}

		// Kept within (0, 2π) before rotRing uses it.
		if (lambda >= 2 * Math.PI) {
			lambda = lambda - 2 * Math.PI;
		} else if (lambda <= 0) {
			lambda = lambda + 2 * Math.PI;
		}

		rotRing();
	}

	public void actionPerformed(ActionEvent arg0) {
		// Menu actions arrive as the item text. A name prompt returning null on cancel ends the
		// action; new items are made in the current directory.
		if (arg0.getActionCommand().equals("Make Directory")) {
			String dn = JOptionPane
					.showInputDialog(this,
							"\u540d\u524d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002/ Please input the name.");
			if (dn == null) {
				return;
			}
			File nf = new File(currentDirectory.getPath() + fileSeparator + dn);

			// An existing name is refused with a message; otherwise the directory is made, the
			// ring reloaded and turned to it.
			if (!(nf.exists())) {
				nf.mkdir();
				reloadRing();

				for (int a = 0; a < ringFiles.length; a++) {
					if (ringFiles[a].getPath().equals(nf.getPath())) {
						rotRing(a);
						setTargetFileEffect(a);
					}
				}

				delayedRepaint(50);

			} else {
				JOptionPane
						.showMessageDialog(
								this,
								"\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The directory already exists.",
								"\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The directory already exists.",
								JOptionPane.INFORMATION_MESSAGE);
			}

		} else if (arg0.getActionCommand().equals("Make File")) {
			String fn = JOptionPane
					.showInputDialog(this,
							"\u540d\u524d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002/ Please input the name.");
			if (fn == null) {
				return;
			}
			File nf = new File(currentDirectory.getPath() + fileSeparator + fn);

			if (nf.exists()) {

				JOptionPane
						.showMessageDialog(this, "\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.",
								"\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.",
								JOptionPane.INFORMATION_MESSAGE);

			} else {
				try {
					// An IOException while creating the file is swallowed without a message.
					nf.createNewFile();
					reloadRing();

					for (int a = 0; a < ringFiles.length; a++) {
						if (ringFiles[a].getPath().equals(nf.getPath())) {
							rotRing(a);
							setTargetFileEffect(a);
						}
					}

					delayedRepaint(50);

				} catch (IOException e) {
				}
			}

		} else if (arg0.getActionCommand().equals("Rename")) {
			String fn = JOptionPane
					.showInputDialog(this,
							"\u540d\u524d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002/ Please input the name.");
			if (fn == null) {
				return;
			}
			// The new name is placed in the current directory, wherever the target file was.
			File nf = new File(currentDirectory.getPath() + fileSeparator + fn);

			if (nf.exists()) {

				JOptionPane
						.showMessageDialog(this, "\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.",
								"\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.",
								JOptionPane.INFORMATION_MESSAGE);
			} else {
				// The ring is reloaded whatever renameTo returns.
				rightClickTargetFile.renameTo(nf);
				reloadRing();
			}

		} else if (arg0.getActionCommand().equals("Copy")) {
			// Copy only remembers the file; Paste writes it.
			copyTargetFile = rightClickTargetFile;
		} else if (arg0.getActionCommand().equals("Paste")) {
			// Pastes into the current directory under a free name; copy reloads the ring, which is
			// then turned to the new file.
			File copiedTargetFile = new File(currentDirectory.getPath() + fileSeparator + copyTargetFile.getName());
			copiedTargetFile = getPreferedNamedFile(copiedTargetFile);

			copy(copyTargetFile, copiedTargetFile);

			for (int a = 0; a < ringFiles.length; a++) {
				if (ringFiles[a].getPath().equals(copiedTargetFile.getPath())) {
					rotRing(a);
					setTargetFileEffect(a);
				}
			}
			delayedRepaint(50);
		} else if (arg0.getActionCommand().equals("Delete")) {

			// A file already in the trash directory is deleted for good after confirmation;
			// anything else is moved to the trash after confirmation.
			if (isTrashReserved(rightClickTargetFile)) {
				int n = JOptionPane.showConfirmDialog(null, new String[] {
						"" + rightClickTargetFile,
						" ",
						"\u3053\u306e\u30d5\u30a1\u30a4\u30eb\uff08\u53c8\u306f\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\uff09\u3092\u30b3\u30f3\u30d4\u30e5\u30fc\u30bf\u304b\u3089\u524a\u9664\u3057\u307e\u3059\u3002",
						"\u524a\u9664\u3059\u308b\u3068\u3001\u30b4\u30df\u7bb1\u306a\u3069\u304b\u3089\u3082\u5fa9\u5143\u3059\u308b\u4e8b\u306f\u3067\u304d\u307e\u305b\u3093\u3002",
						"\u672c\u5f53\u306b\u524a\u9664\u3057\u307e\u3059\u304b?",
						"You will be unable to restor this file ( or directory ) anyway, if you delete it.",
						"Are you sure you want to delete this file ( or directory ) from your computer?" }, "\uff01 CAUTION ", JOptionPane.YES_NO_OPTION);

				if (n == JOptionPane.YES_OPTION) {
					deleteFile(rightClickTargetFile);
				}

			} else {
				int n = JOptionPane.showConfirmDialog(null, new String[] {
						"" + rightClickTargetFile,
						" ",
						"\u3053\u306e\u30d5\u30a1\u30a4\u30eb\uff08\u53c8\u306f\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\uff09\u3092\u524a\u9664\u4fdd\u7ba1\u5834\u6240\u306b\u79fb\u52d5\u3057\u307e\u3059\u304b?",
						"Do you want to move this file ( or directory ) to `TrashReserver' directory?" }, "\uff01 CAUTION ", JOptionPane.YES_NO_OPTION);

				if (n == JOptionPane.YES_OPTION) {
					trashFile(rightClickTargetFile);
					reloadRing();
					delayedRepaint(50);
				}
			}

		} else if (arg0.getActionCommand().equals("Delete ( desktop link )")) {
			// Removes only the desktop link, not the file.
			removeFileLink(rightClickTargetFile);
			delayedRepaint(50);
		} else if (arg0.getActionCommand().equals("Location")) {
			// Moves the ring to the directory holding the link target.
			directoryManager.setCurrentDirectory(new File(rightClickTargetFile.getParent()));
			reloadRing();
		} else if (arg0.getActionCommand().equals("Property and settings")) {
																									
			// The property window is created on first use and reused.
			if (applicationPropertyWindow == null) {
				applicationPropertyWindow = new PinsetApplicationPropertyWindow();
			}
			applicationPropertyWindow.setApplication(application[rightClickedApplicationID]);
			applicationPropertyWindow.setVisible(true);
		} else if (arg0.getActionCommand().equals("Uninstall")) {

			int n = JOptionPane.showConfirmDialog(this, new String[] {
					"\u3053\u306e\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u3092\u767b\u9332\u89e3\u9664\u3057\u307e\u3059\u304b?",
					"Are you sure you want to uninstall this application?" }, "\uff01", JOptionPane.YES_NO_OPTION);

			if (n == JOptionPane.YES_OPTION) {

				// Uninstall blanks the application's text fields and replaces its extensions with
				// a single empty string, so it no longer matches its former extensions; its index
				// stays, and the message asks for a restart.
				String e = "NULLTYPE";

				application[rightClickedApplicationID].name = e;
				application[rightClickedApplicationID].info = e;
				application[rightClickedApplicationID].name = e;
				application[rightClickedApplicationID].corePath_absolute = e;
				application[rightClickedApplicationID].corePath_relative = e;
				application[rightClickedApplicationID].applicationImagePath_absolute = e;
				application[rightClickedApplicationID].applicationImagePath_relative = e;
				application[rightClickedApplicationID].fileImagePath_absolute = e;
				application[rightClickedApplicationID].fileImagePath_relative = e;

				String[] numberOf = { "" };
				application[rightClickedApplicationID].extention = numberOf;
				JOptionPane.showMessageDialog(null, new String[] {
						"\u3053\u306e\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u3092\u767b\u9332\u89e3\u9664\u3057\u307e\u3057\u305f\u3002\u5909\u66f4\u3092\u53cd\u6620\u3055\u305b\u308b\u306b\u306f\u3001\u3053\u306e\u30bd\u30d5\u30c8\u30a6\u30a7\u30a2\u3092\u518d\u8d77\u52d5\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
						"You must restart this software for the configuration changes." }, "ApplicationImporter", JOptionPane.INFORMATION_MESSAGE);

			}
		}
	}

	/**
	 * Maps the stored cursor position to a pallet cell. The ID lookup uses the pallet index of
	 * that cell.
	 */
	public int getTargetApplicationID() {
		// For a cursor at x 560, y 200 in a 600-wide area: column (600 − 560) / 90 + 1 = 1, row
		// 200 / 90 + 1 = 3, pallet index 2.
		int cx = (int) ((width - mouse_cursorX) / iconDx) + 1;
		int cy = (int) (mouse_cursorY / iconDy) + 1;

		int applicationID = -1;

		if (palletApplicationID != null && palletApplicationID.length > 0) {
			int index = getPalletIndex(cx, cy);

			if (0 <= index && index < palletApplicationID.length) {
				applicationID = palletApplicationID[index];
			}
		}
		if (0 <= applicationID
				&& cy <= numberOfApplication_Y) {
			return applicationID;
		} else {
			return -1;
		}
	}

	public int getTargetFileIndex() {
		return cursorOnIndex;
	}

	public File getTargetFile() {
		return targetFile;
	}

	private File targetFile = new File(".");

	public void setTargetFile(File targetFile) {
		this.targetFile = targetFile;
	}

	public void rotRing(int cursorFileIndex) {
		// BasicRot
		lambda = 2 * Math.PI - cursorFileIndex * ((2 * Math.PI) / ringFiles.length);
		ringSystem.setAngle(theta, phi, lambda);

		displayPanel.repaint3DRequest();
		transformVertexVectors();

	}

	public void rotRing() {
		rotRing_NOREPAINT();
		displayPanel.repaint3DRequest();
	}

	/**
	 * Wraps lambda into (0, 2π] before use, so the index formula below stays within 0..n−1. The
	 * NullPointerException catch covers calls made before the ring arrays are first built.
	 */
	public void rotRing_NOREPAINT() {
		try {
			if (lambda > 2 * Math.PI) {
				lambda = lambda - 2 * Math.PI;
			} else if (lambda <= 0) {
				lambda = lambda + 2 * Math.PI;
			}

			// The shown angle adds half an entry step, while the index below uses lambda itself.
			ringSystem.setAngle(theta, phi, lambda + d_angle * 0.5);

			// Get.on.index.

			double dx = (2 * Math.PI) / (ringFiles.length);

			// Index of the entry at the cursor, (2π − lambda) / dx truncated: with 8 entries
			// lambda = π gives π / (π/4) = 4, and lambda = 2π gives 0.
			cursorOnIndex = (int) (((2 * Math.PI) - lambda) / dx);

			for (int a = 0; a < ringFiles.length; a++) {

				ringStringElements[a].setColor(offCursorColor);
				ringStringElements[a].setFont(offCursorFont);
				ringStringElements[a].setSize(offCursorSize);

				ringStringShadowElements[a].setFont(offCursorFont);
				ringStringShadowElements[a].setSize(offCursorSize);

				ringImageElements[a].setSize(0.8, 0.8);
				ringImageElements[a].setOffset(iconOffsetX_off,
						iconOffsetX_off);

			}

			// Highlight the file under the cursor.
			Color color = Color.red;

			try {

				ringStringElements[cursorOnIndex].setColor(color);
				ringStringElements[cursorOnIndex].setFont(onCursorFont);
				ringStringElements[cursorOnIndex].setSize(onCursorSize);
				ringStringShadowElements[cursorOnIndex].setFont(onCursorFont);
				ringStringShadowElements[cursorOnIndex].setSize(onCursorSize);

				ringImageElements[cursorOnIndex].setSize(2.07, 2.07);
				ringImageElements[cursorOnIndex].setOffset(iconOffsetX_on,
						iconOffsetX_on);
			} catch (ArrayIndexOutOfBoundsException e) {
				// No File
			}

			transformVertexVectors();

		} catch (NullPointerException e) {

		}

	}

	public void goParentRing_NOREPAINT() {
		// Parent. Change the directory.
		directoryManager.goParent();
		reloadRing();
	}

	public void goParentRing() {
		goParentRing_NOREPAINT();
		rotRing();
	}

	public void setCurrentDirectory(File directory) {
		// Only this field changes; the next reloadRing overwrites it from directoryManager.
		currentDirectory = directory;
	}

	public File[] getCurrentList() {
		return null;
	}

	public File getCurrentDirectory() {
		return currentDirectory;
	}

	// Graphics.controll
	public Image getPreferredImage(File file) {
		// Icon by the part after the first dot: a dotless name or a directory gives the directory
		// icon, 'class' or 'CLASS' the gear icon, an extension listed by an application that
		// application's file image (the last listing wins), anything else the unknown icon. So
		// 'a.b' gets the image of the last application listing 'b'.
		String[] nameParts = file.getName().split("\\.");

		Image image = unknownIconImage;
		boolean isFile = true;

		if (nameParts.length == 1 || file.isDirectory()) {
			image = directoryIconImage;
			isFile = false;
		} else {

			if (nameParts[1].equals("class") || nameParts[1].equals("CLASS")) {
				image = classFileIconImage;
				isFile = false;
			} else {
				for (int a = 0; a < application.length; a++) {
					int sl = application[a].extention.length;
					for (int b = 0; b < sl; b++) {
						if ((application[a].extention[b]).equals(nameParts[1])) {
							image = application[a].image_file;
							isFile = false;
						}
					}
				}
			}

		}

		return image;
	}

	public int getPreferredApplicationID(File file) {
		// Application index by the same rule, or −1 for directories, dotless names, class files
		// and unclaimed extensions.
		String[] nameParts = file.getName().split("\\.");
		int id = -1;
		boolean isFile = true;
		if (nameParts.length == 1 || file.isDirectory()) {
			isFile = false;
		} else {

			if (nameParts[1].equals("class") || nameParts[1].equals("CLASS")) {
				isFile = false;
			} else {
				for (int a = 0; a < application.length; a++) {
					int sl = application[a].extention.length;
					for (int b = 0; b < sl; b++) {
						if ((application[a].extention[b]).equals(nameParts[1])) {
							id = a;
							isFile = false;
						}
					}
				}
			}
		}

		return id;
	}

	public int getPreferredType(File file) {
		// Type code: DIRECTORY for directories and dotless names, else the last matching
		// application's index, else UNKNOWN; class files are not treated specially here.
		String[] nameParts = file.getName().split("\\.");

		int type = UNKNOWN;

		if (nameParts.length == 1 || file.isDirectory()) {
			type = DIRECTORY;
		} else {

			for (int a = 0; a < application.length; a++) {
				int sl = application[a].extention.length;
				for (int b = 0; b < sl; b++) {
					if ((application[a].extention[b]).equals(nameParts[1])) {
						type = a;
					}
				}
			}

		}

		return type;
	}

	// FileProcessing.System.
	public boolean copy(File from, File to) {
		return copy_DIRECT(from, to);
	}

	/**
	 * Copies the first argument into the second. A directory is copied
	 * recursively and stops at the first failed entry. A missing source returns false. The ring is
	 * reloaded after a copy.
	 */
	public boolean copy_DIRECT(File from, File to) {
		String[] list;
		boolean flag = false;

		// Listed before the existence test; for a plain file the list is null and not used.
		list = from.list();

		String parent = ".";

		if (from.exists()) {
			if (from.isDirectory()) {
				if (to.exists()) {
					// An existing destination directory is not merged into; a free '(n)' name is
					// used instead.
					to = getPreferedNamedFile(to);
				}
				to.mkdir();

				for (int a = 0; a < list.length; a++) {
					parent = "" + from.getPath() + fileSeparator + list[a];
					File fromFile = new File(parent);
					parent = "" + to.getPath() + fileSeparator + list[a];
					File toFile = new File(parent);

					if (fromFile.isDirectory()) {

						// An empty subdirectory is just created; others recurse through copy,
						// which reloads the ring after each level.
						if (fromFile.list().length == 0) {
							flag = toFile.mkdir();
						} else {
							flag = copy(fromFile, toFile);
						}

					} else {
						flag = copyFile(fromFile, toFile);
					}

					if (flag == false) {
						// The first failure hides the status window and stops the copy, leaving
						// what was copied so far.
						statusDisplayWindow.setVisible(false);
						return false;
					}

				}

				reloadRing();
				return flag;
			} else {
				flag = copyFile(from, to);
				reloadRing();
				return flag;
			}
		} else {
			return false;
		}
	}

	public File getPreferedNamedFile(File file) {

		// Returns a file with the same path when nothing exists there, else the first free name
		// made by prefixing '(n)' from 2 upward: with /d/a.txt taken, /d/(2)a.txt, then
		// /d/(3)a.txt.
		String name = file.getName();
		String parent = file.getParent();
		File nf = new File(file.getPath());

		int a;

		if (nf.exists()) {
			a = 2;

			while (nf.exists()) {
				nf = new File(parent + fileSeparator + "(" + a + ")" + name);
				a = a + 1;
			}

			a = -1;
			return nf;
		} else {
			return nf;
		}
	}

	public boolean copyFile(File from, File to) {
		boolean flag = true;

		// An existing destination is not overwritten; the copy goes to a free name.
		if (to.exists()) {
			to = getPreferedNamedFile(to);
		}

		try {

			FileChannel fci;
			FileChannel fco;

			try {
				fci = new FileInputStream(from.getPath()).getChannel();
				fco = new FileOutputStream(to.getPath()).getChannel();
				// Transfers the whole source through NIO channels in one call.
				fci.transferTo(0, fci.size(), fco);
				fci.close();
				fco.close();
			} catch (FileNotFoundException e) {
				// A missing source or unopenable target gives false.
				flag = false;
			}

		} catch (IOException e) {
			flag = false;
		}

		return flag;
	}

	public boolean trashFile(File file) {
		// Reference comparison with the trash directory object. A clash in the trash is resolved
		// with a free '(n)' name, and the move is a rename whose result is returned.
		if (file != trashDirectory) {
			if (!(trashDirectory.exists())) {
				trashDirectory.mkdir();
			}

			String name = file.getName();
			File trashedFile = new File(trashPath + fileSeparator + name);
			if (trashedFile.exists()) {
				trashedFile = getPreferedNamedFile(trashedFile);
			}

			if (file.renameTo(trashedFile)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isTrashReserved(File file) {
		// Compares the parent path text exactly with trashPath, so a file counts as trashed only
		// when its parent path is written the same way.
		if ((file.getParent()).equals(trashPath)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean deleteFile(File file) {
		// Deletes recursively, children first, stopping at the first failure and returning false
		// with the rest left in place; the ring is reloaded after each directory level and after a
		// single file.
		boolean flag = false;
		String[] list;
		int a;

		File deleteFile;
		list = file.list();

		String parent = ".";
		if (file.exists()) {
			if (file.isDirectory()) {
				for (a = 0; a < list.length; a++) {
					parent = "" + file.getPath() + fileSeparator + list[a];
					deleteFile = new File(parent);

					if (deleteFile.isDirectory()) {

						if (deleteFile.list().length == 0) {
							flag = deleteFile.delete();
						} else {
							flag = deleteFile(deleteFile);
						}

					} else {
						flag = deleteFile.delete();
					}

					if (flag == false) {
						return false;
					}

				}

				flag = file.delete();
				reloadRing();
				return flag;
			} else {
				flag = file.delete();
				reloadRing();
				return flag;
			}
		} else {
			return false;
		}
	}

	// ----------INTERFACE----------
	public void loadApplication(PinsetApplication[] a) {

	}

	public File getFileFromDialog() {
		// Modal load dialog; the chosen file is directory plus name, or null when either part is
		// missing or empty, as on cancel.
		FileDialog fD = new FileDialog(this);
		fD.setMode(FileDialog.LOAD);
		fD.setTitle("\u30d5\u30a1\u30a4\u30eb\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002 Choose the file to open.");
		fD.setVisible(true);

		String fDN = fD.getDirectory();
		String fFN = fD.getFile();
		fD = null;

		if (fDN != null && fDN.length() != 0 && fFN != null
				&& fFN.length() != 0 && new File(fDN + fFN) != null) {
			return new File(fDN + fFN);
		} else {
			return null;
		}

	}

	public boolean isFileList(File file) {
		// A file list is a file whose second dot-separated part is 'filelist'.
		String[] name = file.getName().split("\\.");

		if (name.length >= 2) {
			if (name[1].equals("filelist")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public File[] decodeFileList(File filelist) {
		try {

			// Reads a file list in two passes: the first counts lines other than '', ' ' and a
			// single tab to size the array, the second builds one File per such line.
			FileReader fr1 = new FileReader(filelist.getPath());

			BufferedReader br1 = new BufferedReader(fr1);
			String result1;
			int size = 0;
			while ((result1 = br1.readLine()) != null) {
				if (!result1.equals("") && !result1.equals(" ")
						&& !result1.equals("\t")) {
					size = size + 1;
				}
			}

			// Tmp
			File[] f = new File[size];

			FileReader fr2 = new FileReader(filelist.getPath());

			BufferedReader br2 = new BufferedReader(fr2);
			String result2;

			int index = 0;
			while ((result2 = br2.readLine()) != null) {
				if (!result2.equals("") && !result2.equals(" ")
						&& !result2.equals("\t")) {
					// A line may be 'path(alternative)': '/a/x.txt(./x.txt)' splits into
					// '/a/x.txt' and './x.txt)', and the closing bracket is removed before the
					// alternative is tried.
					String[] n = result2.split("\\(");

					f[index] = new File(n[0]);

					// Fall back to the path given in parentheses.
					if (f[index].exists() == false && 2 <= n.length) {
						n[1] = n[1].replaceAll("\\)", "");
						f[index] = new File(n[1]);
					}

					// A file found under neither path still gets its slot, after a message naming
					// the paths tried.
					if (f[index].exists() == false) {
						if (2 <= n.length) {
							JOptionPane.showMessageDialog(
									this,
									"File not found: " + n[0] + " or " + n[1],
									"!", JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(this, "File not found: " + n[0], "!", JOptionPane.INFORMATION_MESSAGE);
						}

					}
					index = index + 1;
				}
			}

			// Returns null when the list cannot be opened or read.
			return f;
		} catch (FileNotFoundException et) {
			// File not found.
			return null;

		} catch (IOException e) {
			return null;
		}
	}

	// ----------INTERFACE----------
	public void registerDirectoriesHistory(File f) {
		// A File object identical to the newest entry is not pushed again; otherwise every entry
		// moves down one and the oldest falls off slot 49.
		if (f != directoriesHistory[0]) {
			for (int a = directoriesHistoryCapacity - 2; a >= 0; a--) {
				directoriesHistory[a + 1] = directoriesHistory[a];
			}
			directoriesHistory[0] = f;

			directoriesHistoryRegistered_N++;
			if (directoriesHistoryRegistered_N > directoriesHistoryCapacity) {
				directoriesHistoryRegistered_N = directoriesHistoryCapacity;
			}
		}
	}

	public File loadPreviousDirectory() {
		// Pops the newest entry; with none left it returns the current directory and leaves the
		// stack as it is.
		if (directoriesHistoryRegistered_N >= 1) {
			File f = directoriesHistory[0];
			directoriesHistoryRegistered_N--;

			for (int a = 0; a < directoriesHistoryCapacity - 1; a++) {
				directoriesHistory[a] = directoriesHistory[a + 1];
			}
			return f;
		} else {
			return currentDirectory;
		}
	}

	// ----------INTERFACE----------

	public void generate(int applicationID) {
		// Exit permission is granted only while the application runs, so an exit call made from
		// inside it passes the security manager. The permission is revoked whether the call
		// returns or throws.
		try {
			if (application[applicationID] != null) {

				pinsetOperatorSecurityManager.setExitPermission(true);
				application[applicationID].generate(this);
				pinsetOperatorSecurityManager.setExitPermission(false);
			}

		} catch (SecurityException e) {
		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}
	}

	public void generate(File file, int applicationID) {
		// A file list goes as the list file itself to applications named FileListMaker or TrashBin
		// and as its decoded files to any other; other files go directly. A SecurityException from
		// the application is swallowed.
		try {
			if (isFileList(file)) {
				if (application[applicationID].name.equals("FileListMaker")) {

					pinsetOperatorSecurityManager.setExitPermission(true);
					application[applicationID].generate(file, this);
					pinsetOperatorSecurityManager.setExitPermission(false);

				} else if (application[applicationID].name.equals("TrashBin")) {

					pinsetOperatorSecurityManager.setExitPermission(true);
					application[applicationID].generate(file, this);
					pinsetOperatorSecurityManager.setExitPermission(false);
				} else {

					pinsetOperatorSecurityManager.setExitPermission(true);
					application[applicationID].generate(decodeFileList(file),
							this);
					pinsetOperatorSecurityManager.setExitPermission(false);
				}
			} else {

				pinsetOperatorSecurityManager.setExitPermission(true);
				application[applicationID].generate(file, this);
				pinsetOperatorSecurityManager.setExitPermission(false);
			}

		} catch (SecurityException e) {
		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}
	}

	public void generate_DIRECT(File file, int applicationID) {

		// Unlike generate, a SecurityException is not caught here and reaches the caller; the
		// finally still withdraws exit permission.
		try {
			pinsetOperatorSecurityManager.setExitPermission(true);
			application[applicationID].generate(file, this);
			pinsetOperatorSecurityManager.setExitPermission(false);
		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}

	}

	public void generate_DIRECT(String args, int applicationID) {

		// Same as the File form: the application's SecurityException reaches the caller.
		try {
			pinsetOperatorSecurityManager.setExitPermission(true);
			application[applicationID].generate(args, this);
			pinsetOperatorSecurityManager.setExitPermission(false);
		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}
	}

	public void generate(File[] selectingFiles, int applicationID) {
		// Opens a set of files, as from an area selection or a dropped selection.
		try {

			pinsetOperatorSecurityManager.setExitPermission(true);
			application[applicationID].generate(selectingFiles, this);
			pinsetOperatorSecurityManager.setExitPermission(false);

		} catch (SecurityException e) {
		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}
	}

	public void generate_DIRECT(File[] selectingFiles, int applicationID) {
		try {

			pinsetOperatorSecurityManager.setExitPermission(true);
			application[applicationID].generate(selectingFiles, this);
			pinsetOperatorSecurityManager.setExitPermission(false);

		} catch (SecurityException e) {
		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}
	}

	public void generate(String[] args, int applicationID) {

		// Passes an argument list to the application; the Ctrl+V copy queue uses the DIRECT form
		// below.
		try {
			pinsetOperatorSecurityManager.setExitPermission(true);
			application[applicationID].generate(args, this);
			pinsetOperatorSecurityManager.setExitPermission(false);
		} catch (SecurityException e) {

		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}

	}

	public void generate_DIRECT(String[] args, int applicationID) {
		try {
			pinsetOperatorSecurityManager.setExitPermission(true);
			application[applicationID].generate(args, this);
			pinsetOperatorSecurityManager.setExitPermission(false);
		} catch (SecurityException e) {
		} finally {
			pinsetOperatorSecurityManager.setExitPermission(false);
		}
	}
}
