package fenrolio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import fenrolio.system3d.geometry.Vector3DEG;

/**
 * Starts the desktop as the README command does, in a JVM of its own whose working folder is the
 * test's, then plays one job of DesktopTest there through the handlers the window calls.
 */
public class DesktopFixture {

	/** A folder with a.txt, b.txt and docs/inner.txt; the desktop adds TrashReserver. */
	static File folder(File dir) throws Exception {
		// The ring checks count on exactly these entries plus TrashReserver.
		Files.writeString(new File(dir, "a.txt").toPath(), "hi");
		Files.writeString(new File(dir, "b.txt").toPath(), "b");
		new File(dir, "docs").mkdir();
		Files.writeString(new File(dir, "docs/inner.txt").toPath(), "");
		return dir;
	}

	/** Runs job (a static method of DesktopTest) in a desktop started in dir, and waits for its end. */
	static void play(File dir, String job, String... launcherArgs) throws Exception {
		// Uses the same java and class path as this JVM, with this class as main, the job name
		// first and the launcher's arguments after it.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), DesktopFixture.class.getName(), job));
		command.addAll(Arrays.asList(launcherArgs));
		// The log goes next to dir, not into it, so it never shows on the ring.
		File log = new File(dir.getParentFile(), job + ".log");
		// The working folder is dir, so relative paths and user.dir in the desktop's JVM point at
		// the test's folder.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = process.waitFor(90, TimeUnit.SECONDS);
		// Kills a desktop that did not end in 90 s. The output is read before the asserts so that
		// either failure message carries it.
		process.destroyForcibly();
		String output = Files.readString(log.toPath());
		assertTrue(job + " did not end\n" + output, ended);
		assertEquals(job + " failed\n" + output, 0, process.exitValue());
	}

	static String setting(File dir) throws Exception {
		return Files.readString(new File(dir, "dialoid_setting.txt").toPath());
	}

	// ---------- in the desktop's JVM ----------

	public static void main(String[] args) throws Exception {
		// The job name is dropped; the launcher gets the rest.
		PinsetOperatorLauncher.main(Arrays.copyOfRange(args, 1, args.length));
		PinsetOperatorKernel kernel = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof PinsetOperatorKernel) {
				kernel = (PinsetOperatorKernel) frame;
			}
		}
		int status = 0;
		try {
			// The job starts only after the opening animation has ended and the event queue has
			// drained.
			idle(kernel);
			// A failure inside the job arrives wrapped; its cause goes into the log and the status
			// becomes 1.
			DesktopTest.class.getMethod(args[0], PinsetOperatorKernel.class).invoke(null, kernel);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			status = 1;
		}
		// Exit permission is granted just before leaving; during the job it stays false.
		kernel.pinsetOperatorSecurityManager.setExitPermission(true);
		System.exit(status);
	}

	static void edt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// At most 200 tries 50 ms apart, about 10 s, before the assertion fails.
		for (int a = 0; !condition.getAsBoolean(); a++) {
			assertTrue("timed out: " + what, a < 200);
			Thread.sleep(50);
		}
	}

	static void idle(PinsetOperatorKernel kernel) throws Exception {
		// The empty task returns only after every event queued before it has run.
		waitFor("animation", () -> !kernel.subThread.isAnimating());
		edt(() -> {
		});
	}

	/** The screen point inside the hit box of ring entry i, projected as the kernel projects it. */
	static int[] point(PinsetOperatorKernel kernel, int i) {
		// The vertex is taken at z 0, placed in the ring system and projected. 30 pixels left of
		// the projected point lies inside the entry's hit box.
		Vector3DEG vertex = new Vector3DEG(kernel.ringImageElements[i].vertex[0].x, kernel.ringImageElements[i].vertex[0].y, 0);
		kernel.ringSystem.add(vertex);
		Vector3DEG seen = new Vector3DEG();
		kernel.screen.see(vertex, seen);
		return new int[] { kernel.screen.getProjectedX(seen) - 30, kernel.screen.getProjectedY(seen) };
	}

	/** Moves the mouse over each entry until the kernel targets the named file; returns that point. */
	static int[] hover(PinsetOperatorKernel kernel, String name) throws Exception {
		for (int a = 0; a < kernel.ringImageElements.length; a++) {
			int[] p = point(kernel, a);
			// Every move retargets the kernel, and the first entry that targets name wins.
			mouse(kernel, MouseEvent.MOUSE_MOVED, p[0], p[1], 0, MouseEvent.NOBUTTON);
			if (kernel.getTargetFile().getName().equals(name)) {
				return p;
			}
		}
		throw new AssertionError(name + " is not on the ring");
	}

	static void mouse(PinsetOperatorKernel kernel, int id, int x, int y, int clicks, int button) throws Exception {
		// Only buttons 1 and 3 get a down mask; any other button gets none.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : 0;
		MouseEvent event = new MouseEvent(kernel.getDisplayPanel(), id, System.currentTimeMillis(), mask, x, y, clicks, false, button);
		// Uses invokeAndWait, so the panel's handlers have run when this returns.
		edt(() -> kernel.getDisplayPanel().dispatchEvent(event));
	}

	/** Ctrl + key, as the frame's key listener receives it. */
	static void ctrl(PinsetOperatorKernel kernel, int keyCode) throws Exception {
		edt(() -> {
			// Control is pressed before the key, and the key is released without modifiers.
			kernel.keyPressed(new KeyEvent(kernel, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
			kernel.keyPressed(new KeyEvent(kernel, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED));
			kernel.keyReleased(new KeyEvent(kernel, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Chooses the item of the popup menu that is showing. */
	static void menu(String label) throws Exception {
		// A one-element array lets the waiting lambda hand back what it found.
		JMenuItem[] item = new JMenuItem[1];
		waitFor("menu item " + label, () -> (item[0] = (JMenuItem) find(JMenuItem.class, label)) != null);
		// The item may open a modal dialog, which the caller answers.
		SwingUtilities.invokeLater(item[0]::doClick);
	}

	/** Answers the dialog that is showing: types text when given, then OK or Yes. */
	static void answer(String text) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor("dialog", () -> (pane[0] = (JOptionPane) find(JOptionPane.class, null)) != null);
		edt(() -> {
			if (text != null) {
				pane[0].setInputValue(text);
			}
			// Setting the value closes the dialog, so the input value must be set first.
			pane[0].setValue(JOptionPane.OK_OPTION);
		});
	}

	static Component find(Class<?> type, String label) {
		for (Window window : Window.getWindows()) {
			Component found = find(window, type, label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Component find(Component c, Class<?> type, String label) {
		// A label is compared only by casting to JMenuItem, so a label may be passed only with
		// that type. Only showing components count, searched depth first.
		if (c.isShowing() && type.isInstance(c) && (label == null || label.equals(((JMenuItem) c).getText()))) {
			return c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, type, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
