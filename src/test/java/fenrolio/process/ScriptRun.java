package fenrolio.process;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Runs a script file through ScriptProcessor exactly as the README command does: a new JVM
 * "java -cp &lt;this class path&gt; fenrolio.process.ScriptProcessor FILE", in a temporary folder
 * that also holds the files the test writes there. Use: new ScriptRun().write(name, text)...
 * .run(name, input), or ScriptRun.script(code) for one script file; then read out, err, status.
 */
public class ScriptRun {

	public final File folder;
	public String out;
	public String err;
	public int status;

	public ScriptRun() throws IOException {
		// deleteOnExit removes entries in reverse order of registration, so the files written
		// later go first, and a folder is removed only if it is empty by then.
		folder = Files.createTempDirectory("script").toFile();
		folder.deleteOnExit();
	}

	/** Runs code as the file main.fproc, with no standard input. */
	public static ScriptRun script(String code) throws Exception {
		return new ScriptRun().write("main.fproc", code).run("main.fproc", "");
	}

	/** Writes a file (UTF-8) into the folder. */
	public ScriptRun write(String name, String text) throws IOException {
		File file = new File(folder, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		file.deleteOnExit();
		return this;
	}

	/** Runs the file, with input on its standard input, and waits for it (at most a minute). */
	public ScriptRun run(String name, String input) throws Exception {
		File outFile = new File(folder, "stdout.txt");
		File errFile = new File(folder, "stderr.txt");
		File inFile = new File(folder, "stdin.txt");
		// Written even when input is empty, so a script that reads gets end of input instead of
		// blocking.
		Files.write(inFile.toPath(), input.getBytes(Charset.defaultCharset()));
		ProcessBuilder builder = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"fenrolio.process.ScriptProcessor", name);
		// The working folder is the temp folder, so name and the script's relative paths resolve
		// there.
		builder.directory(folder).redirectInput(inFile).redirectOutput(outFile).redirectError(errFile);
		Process process = builder.start();
		// If the child is still running after the timeout it is killed, so it cannot outlive the
		// test.
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("the script did not end within a minute");
		}
		// Status 0 means a normal end, 1 a reported script error and 2 a missing or unreadable
		// file.
		status = process.exitValue();
		out = new String(Files.readAllBytes(outFile.toPath()), Charset.defaultCharset());
		err = new String(Files.readAllBytes(errFile.toPath()), Charset.defaultCharset());
		// Only the redirect files are removed, so later runs on this folder still find the script
		// files.
		for (File file : new File[] { outFile, errFile, inFile }) {
			file.delete();
		}
		return this;
	}
}
