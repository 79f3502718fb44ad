package fenrolio.system.kernel.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The windowed run as the README starts it (under Xvfb), in a JVM of its own whose main is this
 * class's: it waits for the windows to show the script's lines and a drive figure, prints what they
 * show and closes the script's window, which must end the program with status 0. And a native
 * command run by SystemNativeProcess.
 */
public class SystemProcessTest {

	@Test
	public void windowShowsTheRunAndClosingItEndsTheProgram() throws Exception {
		File log = File.createTempFile("sysproc", ".log");
		log.deleteOnExit();
		// The script path is relative to the test's working folder.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				SystemProcessTest.class.getName(), "examples/count.fproc").redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		process.destroyForcibly();
		String output = Files.readString(log.toPath());
		// Fails with the program's output if it did not end within 60 s or ended with another
		// status.
		assertTrue(output, ended);
		assertEquals(output, 0, process.exitValue());
		for (int line = 1; line <= 5; line++) {
			// The lines are matched with "\n", as the script's window text gives them.
			assertTrue(output, output.contains("line " + line + " after 20000000 steps\n"));
		}
		// The drive figure must start with a nonzero digit.
		assertTrue(output, output.matches("(?s).*DRIVE : [1-9][0-9.]* [KM]?Hz RAM : [0-9.]+ [KMG]?B  /  [0-9.]+ [KMG]?B.*"));
	}

	/** In the program's JVM: starts it as the README does, then reads and closes its windows. */
	public static void main(String[] args) throws Exception {
		SystemScriptProcess.main(args);
		Frame script = null, engineManager = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame.getTitle().equals("count.fproc")) {
				script = frame;
			} else if (frame.getTitle().equals("Engine Manager")) {
				engineManager = frame;
			}
		}
		for (int i = 0; i < 300 && !(text(script).contains("line 5") && text(engineManager).matches(".*[1-9][0-9.]* [KM]?Hz.*")); i++) {
			Thread.sleep(100);
		}
		System.out.println(text(script) + text(engineManager));
		// An effectively final copy for the lambda.
		Frame closed = script;
		EventQueue.invokeLater(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		// Closing the script's window must end the JVM with status 0; if it still runs 30 s later,
		// status 3 fails the test.
		Thread.sleep(30000);
		System.exit(3);
	}

	/** The texts of the labels and text areas in a window, in order. */
	private static String text(Component component) {
		// Label texts are trimmed and followed by a space; text components are taken as they are.
		String text = component instanceof JLabel ? ((JLabel) component).getText().trim() + " "
				: component instanceof JTextComponent ? ((JTextComponent) component).getText() : "";
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				text += text(child);
			}
		}
		return text;
	}

	@Test
	public void missingFileOrArgumentEndsWithStatusTwo() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java", path = System.getProperty("java.class.path");
		// With no argument the program prints a usage line, and with a missing file it prints the
		// file's name; both end with status 2.
		String[][] command = { { java, "-cp", path, SystemScriptProcess.class.getName() },
			{ java, "-cp", path, SystemScriptProcess.class.getName(), "absent.fproc" } };
		String[] said = { "usage: ", "absent.fproc" };
		for (int i = 0; i < command.length; i++) {
			File log = File.createTempFile("sysproc", ".log");
			log.deleteOnExit();
			Process process = new ProcessBuilder(command[i]).redirectErrorStream(true).redirectOutput(log).start();
			boolean ended = process.waitFor(60, TimeUnit.SECONDS);
			process.destroyForcibly();
			String output = Files.readString(log.toPath());
			assertTrue(output, ended);
			assertEquals(output, 2, process.exitValue());
			assertTrue(output, output.contains(said[i]));
		}
	}

	@Test
	public void nativeProcessGivesItsLinesAndItsEnd() throws Exception {
		SystemNativeProcess echo = run("echo", "hello");
		assertEquals("hello\n", echo.output.toString());
		assertEquals(0, echo.exitValue);
		// an error line without a line terminator comes at the end, with the exit status
		SystemNativeProcess failing = run("sh", "-c", "echo out; printf oops >&2; exit 3");
		assertEquals("out\n", failing.output.toString());
		assertEquals("oops", failing.error.toString());
		assertEquals(3, failing.exitValue);
	}

	private static SystemNativeProcess run(String... command) throws Exception {
		SystemNativeProcess process = new SystemNativeProcess(command);
		// Polls up to 100 x 100 ms = 10 s for the command to end.
		for (int i = 0; i < 100 && !process.terminated; i++) {
			Thread.sleep(100);
		}
		assertTrue(process.terminated);
		return process;
	}
}
