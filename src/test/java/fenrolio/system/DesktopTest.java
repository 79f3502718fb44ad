/*
 * Each @Test builds a temporary folder, sometimes adding settings, an apps folder or extra files.
 * It then calls play, which starts the desktop in another JVM with that folder as its working
 * directory and runs the static job of the given name on the kernel. Afterwards the test checks
 * the files and settings the job left behind. Jobs drive the window through the fixture's mouse,
 * ctrl, menu and answer helpers, and use idle or waitFor before they read state that changes
 * later. Two tests run two jobs one after the other, so settings are checked across a restart.
 */
package fenrolio.system;

import static fenrolio.system.DesktopFixture.answer;
import static fenrolio.system.DesktopFixture.ctrl;
import static fenrolio.system.DesktopFixture.edt;
import static fenrolio.system.DesktopFixture.folder;
import static fenrolio.system.DesktopFixture.hover;
import static fenrolio.system.DesktopFixture.idle;
import static fenrolio.system.DesktopFixture.menu;
import static fenrolio.system.DesktopFixture.mouse;
import static fenrolio.system.DesktopFixture.play;
import static fenrolio.system.DesktopFixture.point;
import static fenrolio.system.DesktopFixture.setting;
import static fenrolio.system.DesktopFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fenrolio.system3d.geometry.Vector3DEG;

/**
 * Each test starts the desktop in a folder made for it and plays the job of the same name there
 * (the static methods below run in the desktop's JVM, see DesktopFixture).
 */
public class DesktopTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * In the desktop's JVM this is the folder play set as the working directory, so jobs compare
	 * paths against it. Only jobs use it.
	 */
	static final File HERE = new File(System.getProperty("user.dir"));

	@Test
	public void ringShowsTheFolder() throws Exception {
		play(folder(tmp.newFolder("desk")), "ringShowsTheFolder");
	}

	public static void ringShowsTheFolder(PinsetOperatorKernel k) throws Exception {
		assertTrue(k.withCrystalBrowserState);
		List<String> names = new ArrayList<>();
		// Ring entries are visited in index order, and each one's name is read when the mouse
		// rests on its point, so the list shows the ring's order.
		for (int a = 0; a < k.ringImageElements.length; a++) {
			int[] p = point(k, a);
			mouse(k, MouseEvent.MOUSE_MOVED, p[0], p[1], 0, MouseEvent.NOBUTTON);
			names.add(k.getTargetFile().getName());
		}
		assertEquals(Arrays.asList("TrashReserver", "a.txt", "b.txt", "docs"), names);
	}

	@Test
	public void doubleClickOpensAFolderAndReturnGoesBack() throws Exception {
		play(folder(tmp.newFolder("desk")), "doubleClickOpensAFolderAndReturnGoesBack");
	}

	public static void doubleClickOpensAFolderAndReturnGoesBack(PinsetOperatorKernel k) throws Exception {
		// Two clicks on docs open it. hover then fails unless inner.txt is on the new ring, which
		// proves the ring was rebuilt.
		int[] p = hover(k, "docs");
		mouse(k, MouseEvent.MOUSE_CLICKED, p[0], p[1], 2, MouseEvent.BUTTON1);
		idle(k);
		assertEquals(new File(HERE, "docs"), k.getCurrentDirectory());
		hover(k, "inner.txt");

		// A release on the menu bar's return label moves up to the parent folder. idle waits for
		// the animation to end before the folder is checked.
		MouseEvent release = new MouseEvent(k.mainMenuBar.returnLabel, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		edt(() -> k.mainMenuBar.returnLabel.dispatchEvent(release));
		idle(k);
		assertEquals(HERE, k.getCurrentDirectory());
		hover(k, "docs");
	}

	@Test
	public void anApplicationLineOpensItsFiles() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		Files.writeString(new File(dir, "c.touch").toPath(), "");
		String core = new File(TouchApp.class.getResource("TouchApp.class").toURI()).getPath();
		// The application line points both class fields at the compiled TouchApp. The
		// c.touch.opened file, checked after play, shows the application ran on c.touch.
		Files.writeString(new File(dir, "dialoid_setting.txt").toPath(),
				"APPLICATION=Toucher;test;" + core + ";" + core + ";none;none;none;none;touch/\n");
		play(dir, "anApplicationLineOpensItsFiles");
		assertEquals("opened", Files.readString(new File(dir, "c.touch.opened").toPath()));
	}

	public static void anApplicationLineOpensItsFiles(PinsetOperatorKernel k) throws Exception {
		int[] p = hover(k, "c.touch");
		mouse(k, MouseEvent.MOUSE_CLICKED, p[0], p[1], 2, MouseEvent.BUTTON1);
	}

	@Test
	public void brokenApplicationEntriesAnUnclaimedFileAndAnEmptyPasteLeaveTheDesktopRunning() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		Files.writeString(new File(dir, "x.zzz").toPath(), "");
		File apps = tmp.newFolder("apps");
		new File(apps, "Ghost").mkdir();
		Files.writeString(new File(apps, "Ghost/Ghost.pin").toPath(), "");
		String core = new File(TouchApp.class.getResource("TouchApp.class").toURI()).getPath();
		Files.writeString(new File(dir, "dialoid_setting.txt").toPath(),
				"APPLICATION=Toucher;test;" + core + ";" + core + ";none;none;none;none\n");
		play(dir, "brokenApplicationEntriesAnUnclaimedFileAndAnEmptyPasteLeaveTheDesktopRunning", apps.getPath());
	}

	public static void brokenApplicationEntriesAnUnclaimedFileAndAnEmptyPasteLeaveTheDesktopRunning(PinsetOperatorKernel k) throws Exception {
		int[] p = hover(k, "x.zzz");
		mouse(k, MouseEvent.MOUSE_CLICKED, p[0], p[1], 2, MouseEvent.BUTTON1);
		idle(k);
		// Opening a file no application claims must not grant leave to exit.
		assertFalse(k.pinsetOperatorSecurityManager.getExitPermission());
		// Nothing was copied, so this paste has nothing to paste.
		ctrl(k, 'V');
	}

	@Test
	public void copyAndPaste() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		play(dir, "copyAndPaste");
		// A copy pasted into the folder of its source gets the "(2)" prefix and keeps the content.
		assertEquals("hi", Files.readString(new File(dir, "(2)a.txt").toPath()));
	}

	public static void copyAndPaste(PinsetOperatorKernel k) throws Exception {
		hover(k, "a.txt");
		ctrl(k, 'C');
		ctrl(k, 'V');
	}

	@Test
	public void ctrlAReservesTheRing() throws Exception {
		play(folder(tmp.newFolder("desk")), "ctrlAReservesTheRing");
	}

	public static void ctrlAReservesTheRing(PinsetOperatorKernel k) throws Exception {
		ctrl(k, 'A');
		assertTrue(k.fileReserveWindow.isVisible());
		// All four ring entries, the trash folder included, are reserved, and the window's list
		// shows the same count.
		assertEquals(4, k.fileReserveWindow.reservedFiles.length);
		assertEquals(4, k.fileReserveWindow.reservedList.getModel().getSize());
	}

	@Test
	public void rename() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		play(dir, "rename");
		assertEquals("hi", Files.readString(new File(dir, "z.txt").toPath()));
		assertTrue(!new File(dir, "a.txt").exists());
	}

	public static void rename(PinsetOperatorKernel k) throws Exception {
		int[] p = hover(k, "a.txt");
		mouse(k, MouseEvent.MOUSE_CLICKED, p[0], p[1], 1, MouseEvent.BUTTON3);
		// menu clicks through invokeLater, so the rename happens after the dialog is answered.
		// waitFor then polls for the new file.
		menu("Rename");
		answer("z.txt");
		waitFor("rename", () -> new File(HERE, "z.txt").exists());
	}

	@Test
	public void makeAFolder() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		play(dir, "makeAFolder");
		assertTrue(new File(dir, "made").isDirectory());
	}

	public static void makeAFolder(PinsetOperatorKernel k) throws Exception {
		// A right click at this fixed point of the panel opens the menu with "Make a directory".
		mouse(k, MouseEvent.MOUSE_CLICKED, 450, 60, 1, MouseEvent.BUTTON3);
		menu("Make a directory");
		answer("made");
		waitFor("directory", () -> new File(HERE, "made").isDirectory());
	}

	@Test
	public void moveToTheTrash() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		play(dir, "moveToTheTrash");
		assertEquals("b", Files.readString(new File(dir, "TrashReserver/b.txt").toPath()));
		assertTrue(!new File(dir, "b.txt").exists());
	}

	public static void moveToTheTrash(PinsetOperatorKernel k) throws Exception {
		int[] p = hover(k, "b.txt");
		mouse(k, MouseEvent.MOUSE_CLICKED, p[0], p[1], 1, MouseEvent.BUTTON3);
		// For a file outside the trash, this entry moves it into TrashReserver; the test then
		// reads it there.
		menu("Remove from the Computer");
		answer(null);
		waitFor("trash", () -> !new File(HERE, "b.txt").exists());
	}

	@Test
	public void deleteFromTheTrash() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		new File(dir, "TrashReserver").mkdir();
		Files.writeString(new File(dir, "TrashReserver/old.txt").toPath(), "old");
		play(dir, "deleteFromTheTrash");
		assertTrue(!new File(dir, "TrashReserver/old.txt").exists());
	}

	public static void deleteFromTheTrash(PinsetOperatorKernel k) throws Exception {
		int[] p = hover(k, "TrashReserver");
		mouse(k, MouseEvent.MOUSE_CLICKED, p[0], p[1], 2, MouseEvent.BUTTON1);
		idle(k);
		p = hover(k, "old.txt");
		mouse(k, MouseEvent.MOUSE_CLICKED, p[0], p[1], 1, MouseEvent.BUTTON3);
		// The same entry used on a file already inside TrashReserver deletes it outright.
		menu("Remove from the Computer");
		answer(null);
		waitFor("delete", () -> !new File(HERE, "TrashReserver/old.txt").exists());
	}

	@Test
	public void aPinnedFileStaysAfterARestart() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		play(dir, "pinAFileAndClose");
		// The saved line has to hold the file's absolute path and its path relative to the folder.
		assertTrue(setting(dir), setting(dir).contains("DESKTOPFILE=" + new File(dir, "a.txt") + ";./a.txt;"));
		play(dir, "thePinnedFileIsBack");
	}

	/** The ring entry is gripped, pulled away and dropped on the desktop. */
	public static void pinAFileAndClose(PinsetOperatorKernel k) throws Exception {
		int[] p = hover(k, "a.txt");
		mouse(k, MouseEvent.MOUSE_PRESSED, p[0], p[1], 1, MouseEvent.BUTTON1);
		// The first drag stays at the press point before the mouse moves away, so the entry is
		// gripped before it is pulled. The drop at (100,400) pins it on the desktop.
		mouse(k, MouseEvent.MOUSE_DRAGGED, p[0], p[1], 1, MouseEvent.BUTTON1);
		mouse(k, MouseEvent.MOUSE_DRAGGED, 100, 400, 1, MouseEvent.BUTTON1);
		mouse(k, MouseEvent.MOUSE_RELEASED, 100, 400, 1, MouseEvent.BUTTON1);
		idle(k);
		// Closing the window is what writes the setting file that the next job reads.
		edt(() -> k.dispatchEvent(new WindowEvent(k, WindowEvent.WINDOW_CLOSING)));
	}

	public static void thePinnedFileIsBack(PinsetOperatorKernel k) throws Exception {
		String line = Files.readAllLines(new File("dialoid_setting.txt").toPath()).stream()
				.filter(s -> s.startsWith("DESKTOPFILE=")).findFirst().get();
		// Fields 2 to 4 of the saved line are the pinned link's coordinates. Projected to the
		// screen, that point must hit a link, since getOnCursorFileLink gives a negative result
		// for none.
		String[] t = line.split(";");
		Vector3DEG v = new Vector3DEG(Double.parseDouble(t[2]), Double.parseDouble(t[3]), Double.parseDouble(t[4]));
		assertTrue(0 <= k.getOnCursorFileLink(k.screen.getProjectedX(v), k.screen.getProjectedY(v)));
	}

	@Test
	public void languageAndWallpaperAreSavedAndRestored() throws Exception {
		File dir = folder(tmp.newFolder("desk"));
		BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics g = red.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 8, 8);
		ImageIO.write(red, "png", new File(dir, "wall.png"));
		File app = tmp.newFolder("apps", "WallpaperSetting");
		Files.writeString(new File(app, "WallpaperSetting.pin").toPath(), "");
		Files.copy(new File(DesktopTest.class.getResource("/WallpaperSetting.class").toURI()).toPath(),
				new File(app, "WallpaperSetting.class").toPath());

		// The apps folder is passed to the launcher, so the Setting menu can run the
		// WallpaperSetting class copied into it.
		play(dir, "chooseJapaneseAndTheWallpaperThenClose", app.getParent());
		assertTrue(setting(dir), setting(dir).contains("LANGUAGE=JAPANESE"));
		assertTrue(setting(dir), setting(dir).contains("BACKSCREEN=" + new File(dir, "wall.png") + ";./wall.png"));
		play(dir, "japaneseAndTheWallpaperAreBack");
	}

	/** SYSTEM > 日本語表示, then SYSTEM > Setting runs the SETTING application, which sets the wallpaper. */
	public static void chooseJapaneseAndTheWallpaperThenClose(PinsetOperatorKernel k) throws Exception {
		// Item 1 switches the language before item 0 runs the setting application, as the job's
		// comment describes.
		edt(() -> k.mainMenuBar.systemSelectItem[1].doClick());
		edt(() -> k.mainMenuBar.systemSelectItem[0].doClick());
		edt(() -> k.dispatchEvent(new WindowEvent(k, WindowEvent.WINDOW_CLOSING)));
	}

	public static void japaneseAndTheWallpaperAreBack(PinsetOperatorKernel k) throws Exception {
		assertEquals(PinsetOperatorKernel.LANGUAGE_JAPANESE, k.getLanguage());
		// The system menu's label must now be the Japanese text.
		assertEquals("\u30b7\u30b9\u30c6\u30e0", k.mainMenuBar.systemMenu.getText());
		// the window may still be taking its size, which draws the wallpaper anew: repaint until it shows
		for (int a = 0; a < 100 && ((BufferedImage) k.screen.getScreenImage()).getRGB(5, 5) != Color.red.getRGB(); a++) {
			edt(() -> k.getDisplayPanel().repaint3D());
			Thread.sleep(50);
		}
		assertEquals(Color.red.getRGB(), ((BufferedImage) k.screen.getScreenImage()).getRGB(5, 5));
	}
}
