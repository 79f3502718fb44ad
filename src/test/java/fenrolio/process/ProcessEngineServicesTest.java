/*
 * Runs scripts through ScriptProcessor and checks import, eval, evaltr, evaluable and override, as
 * well as what the engine does to a run while it works. Most cases use ScriptRun, which starts a
 * separate JVM and compares its standard output, standard error and exit status. The last case
 * builds a ScriptProcessor in this JVM instead. That lets it subclass the processor to catch the
 * per-second report, switch off write permission on the engine and capture System.out.
 */
package fenrolio.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/**
 * import, eval and override, and the services the engine gives a run (security, the drive
 * manager), in scripts run by ScriptProcessor.
 */
public class ProcessEngineServicesTest {

	/**
	 * The printed lines are expected to end with the platform's separator even though the scripts
	 * write \n.
	 */
	private static final String NL = System.lineSeparator();

	@Test
	public void importedFileIsTakenFromTheMainScriptsFolderOnce() throws Exception {
		ScriptRun run = new ScriptRun();
		new File(run.folder, "sub/lib").mkdirs();
		// util.fproc imports "lib/util.fproc" itself, a path that exists only when it is taken
		// from sub/, the main script's folder. It also imports main.fproc back. The single "util"
		// line shows that each repeated import is skipped, while triple(5) = 15 and greeting from
		// the import are still visible to main.
		run.write("sub/main.fproc", "import \"lib/util.fproc\";\nimport \"lib/util.fproc\";\nprintf(\"%d %s\\n\", triple(5), greeting);\n")
				.write("sub/lib/util.fproc", "import \"lib/util.fproc\"; import \"main.fproc\";\n"
						+ "string greeting = \"hi\";\nint triple(int n) { return 3 * n; }\nprintf(\"util\\n\");\n")
				.run("sub/main.fproc", "");
		assertEquals(run.err, "util" + NL + "15 hi" + NL, run.out);
		ScriptRun missing = ScriptRun.script("printf(\"x\\n\");\nimport \"absent.fproc\";\n");
		assertEquals(1, missing.status);
		assertEquals("", missing.out);
		assertTrue(missing.err, missing.err.contains("main.fproc : LINE 2 ") && missing.err.contains("import \"absent.fproc\";" + NL)
				&& missing.err.contains("absent.fproc" + NL));
	}

	@Test
	public void formulaTypedAsAStringIsEvaluated() throws Exception {
		// load() reads the line given on standard input, so eval(formula) is 6 * 7 = 42. With the
		// extra 0.0, eval("x / 4") gives 1.50 as a float. trace[2] is the step where 2 * 3 has
		// become 6 and 1+6 is summed.
		ScriptRun run = new ScriptRun().write("main.fproc",
				"int x = 6;\n"
				+ "string formula = load();\n"
				+ "int r = eval(formula);\n"
				+ "float f = eval(\"x / 4\", 0.0);\n"
				+ "string all[] = eval(\"x + 1\");\n"
				+ "string trace[] = evaltr(\"1 + 2 * 3\");\n"
				+ "printf(\"%s = %d, %.2f, %s, %s, %b %b\\n\", formula, r, f, all[0], trace[2], evaluable(\"x * 2\"), evaluable(\"x *\"));\n"
				+ "eval(\"x = x * 10\");\n"
				+ "printf(\"%d\\n\", x);\n"
				+ "string fs[] = {\"x + 1\", \"x *\"};\n"
				+ "for (int i = 0; i < 2; i++) { int v = eval(fs[i]); printf(\"%d;\", v); }\n").run("main.fproc", "x * (x + 1)" + NL);
		// The loop's second formula "x *" is not evaluable, yet the status is 0 and v prints 0. By
		// then "x = x * 10" has made x 60, so the first formula gives 61.
		assertEquals(run.err, 0, run.status);
		assertEquals("x * (x + 1) = 42, 1.50, 7, [ 1+6 = 7 ], true false" + NL + "60" + NL + "61;0;", run.out);
	}

	@Test
	public void functionIsOverriddenAtRunTime() throws Exception {
		ScriptRun run = ScriptRun.script(
				"int twice(int n) { return n * 2; }\n"
				+ "string twice(string s) { return s + s; }\n"
				+ "int use(int n) { return twice(n) + 1; }\n"
				+ "printf(\"%d %s\\n\", use(4), twice(\"ab\"));\n"
				+ "string parameter[] = {\"int n\"};\n"
				+ "printf(\"%b \", override(\"twice\", parameter, \"return n * 3;\"));\n"
				+ "printf(\"%d %s\\n\", use(4), twice(\"ab\"));\n"
				+ "printf(\"%b\\n\", override(\"missing\", parameter, \"return 1;\"));\n");
		// Only the int overload of twice is replaced, so use(4) goes from 4 * 2 + 1 = 9 to 4 * 3 +
		// 1 = 13, while twice("ab") stays abab. A name with no function gives false and the run
		// goes on to print it, but it ends with status 1 and the name in 「 」 on standard error.
		assertEquals(run.err, "9 abab" + NL + "true 13 abab" + NL + "false" + NL, run.out);
		assertEquals(1, run.status);
		assertTrue(run.err, run.err.contains("\u300c missing \u300d"));
		// A body that names an unknown variable is refused with false, and the old twice stays,
		// giving 4 * 2 = 8. A body of several statements with its own braces is taken, giving -1
		// for -4 and 1 for 5.
		ScriptRun broken = ScriptRun.script("int twice(int n) { return n * 2; }\nstring parameter[] = {\"int n\"};\n"
				+ "printf(\"%b \", override(\"twice\", parameter, \"return n * ghost;\"));\nprintf(\"%d\\n\", twice(4));\n"
				+ "printf(\"%b \", override(\"twice\", parameter, \"if (n < 0) { return -1; } return 1;\"));\n"
				+ "printf(\"%d %d\\n\", twice(-4), twice(5));\n");
		assertEquals(broken.err, "false 8" + NL + "true -1 1" + NL, broken.out);
	}

	/**
	 * The run reports its operations each second while it runs, and a file request its host
	 * refuses ends it where it stands (the terminal host refuses none).
	 */
	@Test
	public void runReportsItsLoadAndStopsAtARefusedFile() throws Exception {
		// The busy loop waits until the second has changed three times, so the run lasts at least
		// two full seconds and the once-a-second report fires while it works.
		ScriptRun files = new ScriptRun().write("main.fproc",
				"int last = SYSTEM_PROCESS_DRIVER_TIME_getCurrentSecond();\n"
				+ "int changes = 0;\n"
				+ "while (changes < 3) {\n"
				+ "  int now = SYSTEM_PROCESS_DRIVER_TIME_getCurrentSecond();\n"
				+ "  if (now != last) { changes++; last = now; }\n"
				+ "}\n"
				+ "printf(\"before\\n\");\n"
				+ "int stream = openw(\"out.txt\");\n"
				+ "printf(\"after\\n\");\n");
		// This is a one-element array so that the anonymous subclass can keep the highest count it
		// was given.
		long[] most = new long[1];
		ScriptProcessor processor = new ScriptProcessor(new File(files.folder, "main.fproc")) {
			public void processEngineDriving(long flops) {
				most[0] = Math.max(most[0], flops);
			}
		};
		// Write permission is switched off before run, so openw("out.txt") is the request that
		// gets refused.
		processor.engine.getSecurity().writePermission = false;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The processor prints to this JVM's System.out, so the stream is swapped here and
		// restored in finally even if run throws.
		System.setOut(new PrintStream(out, true));
		try {
			// run still returns true: a refused file ends the run without making it an abnormal
			// end.
			assertTrue(processor.run(new String[0]));
		} finally {
			System.setOut(console);
		}
		// Only "before" appears and out.txt is never created, so the run stopped at openw and
		// never reached the last printf.
		assertEquals("before" + NL, out.toString());
		assertFalse(new File(files.folder, "out.txt").exists());
		assertTrue("operations per second: " + most[0], 0 < most[0]);
	}
}
