package fenrolio.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Script runs through ScriptProcessor, as the README command does (ScriptRun).
 */
public class ScriptProcessorTest {

	private static final String NL = System.lineSeparator();

	private static void assertReported(ScriptRun run, String line, String code) {
		assertEquals(run.err, 1, run.status);
		assertTrue(run.err, run.err.contains("main.fproc : LINE " + line + " "));
		assertTrue(run.err, run.err.contains(code + NL));
		assertFalse(run.err, run.err.contains("Exception"));
	}

	@Test
	public void declarationsArithmeticAssignmentAndPrintf() throws Exception {
		ScriptRun run = ScriptRun.script(
				"int a = 7;\n"
				+ "int b = 2;\n"
				+ "float x = 1.5;\n"
				+ "string name = \"sum\";\n"
				+ "int c = (a + b) * 3 - a / b;\n"
				+ "float y = x * (a - b) / 2;\n"
				+ "c = c + 1;\n"
				+ "printf(\"%s=%d y=%.2f x=%f [%4s]\\n\", name, c, y, x, \"ok\");\n");
		assertEquals(run.err, 0, run.status);
		assertEquals("sum=25 y=3.75 x=1.500000 [  ok]" + NL, run.out);
		assertEquals("", run.err);
	}

	@Test
	public void misspeltVariableIsReportedWithLineAndCodeAndNothingRuns() throws Exception {
		ScriptRun run = ScriptRun.script(
				"int count = 1;\n"
				+ "printf(\"start\\n\");\n"
				+ "printf(\"%d\\n\", cuont + 1);\n");
		assertReported(run, "3", "printf(\"%d\\n\", cuont + 1)");
		assertTrue(run.err, run.err.contains("cuont"));
		assertEquals("", run.out);
	}

	@Test
	public void valueTypesFollowTheOperandsAndTheTarget() throws Exception {
		ScriptRun run = ScriptRun.script(
				"int i = 7 / 2;\n"
				+ "float f = 7 / 2;\n"
				+ "float g = 7 / 2.0;\n"
				+ "int t = 2.9 * 2;\n"
				+ "string s = \"n\" + i;\n"
				+ "printf(\"%d %.1f %.1f %d %s\\n\", i, f, g, t, s);\n");
		assertEquals(run.err, "3 3.0 3.5 5 n3" + NL, run.out);
	}

	@Test
	public void literalsEscapesCommentsAndBlocks() throws Exception {
		ScriptRun run = ScriptRun.script(
				"/* a comment\n   over two lines */ int h = 0x1F + 0b11 + 0o17; // 31 + 3 + 15\n"
				+ "float e = 1.5e2 + .5;\n"
				+ "string u = \"http://x;{y}\\t\\\"q\\\"\\\\\";\n"
				+ "{\n"
				+ "  int inner = h + 1;\n"
				+ "  { printf(\"%d %.1f %s %d\\n\", h, e, u, inner); }\n"
				+ "}\n");
		assertEquals(run.err, "49 150.5 http://x;{y}\t\"q\"\\ 50" + NL, run.out);
	}

	@Test
	public void compileErrorsNameTheirLine() throws Exception {
		assertReported(ScriptRun.script("{\n  int inner = 1;\n}\n\nprintf(\"%d\\n\", inner);\n"), "5", "printf(\"%d\\n\", inner)");
		ScriptRun unknown = ScriptRun.script("int a = 1;\n// note\nnoSuch(a);\n");
		assertReported(unknown, "3", "noSuch(a)");
		assertTrue(unknown.err, unknown.err.contains("noSuch"));
		assertReported(ScriptRun.script("int a = 1;\nint b = (a + 2;\n"), "2", "int b = (a + 2;");
		assertReported(ScriptRun.script("int a = 1;\n3 = a;\n"), "2", "3 = a");
	}

	@Test
	public void runtimeErrorStopsTheRunAfterEarlierOutput() throws Exception {
		ScriptRun run = ScriptRun.script("int zero = 0;\nprintf(\"before\\n\");\nint z = 1 / zero;\nprintf(\"after\\n\");\n");
		assertReported(run, "3", "int z = 1 / zero");
		assertEquals("before" + NL, run.out);
	}

	@Test
	public void missingFileEndsWithStatusTwo() throws Exception {
		ScriptRun run = new ScriptRun().run("absent.fproc", "");
		assertEquals(2, run.status);
		assertTrue(run.err, run.err.contains("absent.fproc"));
	}
}
