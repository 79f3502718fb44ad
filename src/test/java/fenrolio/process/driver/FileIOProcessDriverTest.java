/*
 * Scripts open, write and read files in the run's temporary folder. The tests compare the printed
 * output, and where it matters the bytes left on disk, which are decoded as UTF-8 unless a wider
 * charset is set. Stream numbers are checked both as handed out and as requested. The online-mode
 * test changes global ProcessEnvironmentProperty flags and System.out, then restores both in
 * finally so later tests run offline. The error tests expect status 1 with the failing line, as in
 * the script tests.
 */
package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import fenrolio.process.ProcessEnvironmentProperty;
import fenrolio.process.ScriptProcessor;
import fenrolio.process.ScriptRun;
import fenrolio.system.kernel.cache.VirtualizedIOServer;

/**
 * The file functions of process/io/function, run in scripts through ScriptProcessor (ScriptRun)
 * on files the scripts make in the run's temporary folder.
 */
public class FileIOProcessDriverTest {

	private static final String NL = System.lineSeparator();

	/**
	 * Decodes the whole file as UTF-8, which matches the default writes but not the UTF-16LE ones,
	 * so those are read separately.
	 */
	private static String read(ScriptRun run, String name) throws Exception {
		return new String(Files.readAllBytes(new File(run.folder, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void scriptWritesTextTsvAndCsvFilesThenReadsAndCountsTheirLines() throws Exception {
		// The expected numbers 0, 0, 0, 1 show that each open takes the lowest free stream. t and
		// c are closed before the next open, but v is still open when u is opened. write adds no
		// line end of its own, so lf() closes the second line.
		ScriptRun run = ScriptRun.script(
				"int t = open(\"notes.txt\", \"w\");\n"
				+ "writeln(t, \"first line\");\n"
				+ "write(t, \"second \", 2, \" \");\n"
				+ "write(t, 2.5, lf());\n"
				+ "fprintf(t, \"%s=%d\", \"third\", 3);\n"
				+ "close(t);\n"
				+ "int c = open(\"table.csv\", \"wcsv\");\n"
				+ "writeln(c, \"name\", \"age\");\n"
				+ "writeln(c, \"ann\", 31);\n"
				+ "close(c);\n"
				+ "int v = open(\"table.tsv\", \"wtsv\");\n"
				+ "writeln(v, \"x\", 1.5);\n"
				+ "int u = open(\"wide.txt\", \"w\", \"UTF-16LE\");\n"
				+ "writeln(u, \"wide\");\n"
				+ "printf(\"streams %d %d %d %d\\n\", t, c, v, u);\n"
				+ "close(v);\n"
				+ "close(u);\n"
				+ "int r = open(\"notes.txt\", \"r\");\n"
				+ "int n = countln(r);\n"
				+ "for (int i = 1; i <= n; i++) {\n"
				+ "  printf(\"%d:%s\\n\", i, loadln(r));\n"
				+ "}\n"
				+ "int q = open(\"table.csv\", \"rcsv\");\n"
				+ "printf(\"%d lines, head %s, rest %s\", countln(q), loadln(q), load(q));\n"
				+ "printf(\"whole %s\", load(\"table.tsv\"));\n"
				+ "printf(\"closed %b %b\\n\", close(q), close(q));\n"
				+ "int p = open(\"table.csv\", \"rcsv\");\n"
				+ "string field[] = readln(p);\n"
				+ "field = readln(p);\n"
				+ "printf(\"fields %d %s %s\\n\", length(field), field[1], field[0]);\n");
		assertEquals(run.err, 0, run.status);
		// countln(q) is 2. loadln then takes the first row, and load takes the rest with its line
		// end. A second close of q returns false. readln splits a CSV row into fields, and the
		// second call gives the second row.
		assertEquals("streams 0 0 0 1" + NL + "1:first line" + NL + "2:second 2 2.5" + NL + "3:third=3" + NL
				+ "2 lines, head name,age, rest ann,31" + NL + "whole x\t1.5" + NL + "closed true false" + NL
				+ "fields 2 31 ann" + NL, run.out);
		assertEquals("first line" + NL + "second 2 2.5" + NL + "third=3" + NL, read(run, "notes.txt"));
		assertEquals("name,age" + NL + "ann,31" + NL, read(run, "table.csv"));
		assertEquals("wide" + NL, new String(Files.readAllBytes(new File(run.folder, "wide.txt").toPath()), StandardCharsets.UTF_16LE));
	}

	@Test
	public void everyOpenFormWithAndWithoutStreamNumberWritesAndReadsItsFile() throws Exception {
		// Opens without a number take the lowest free stream: a, b, f and g get 0, 1, 2 and 3,
		// while explicit numbers such as 40 are kept. Each fprintf ends its output with a line, so
		// b.txt holds two lines and countln(b) gives 2. load(g) keeps its trailing line end, which
		// is why "|2 h,42" starts a new output line.
		ScriptRun run = ScriptRun.script(
				"int a = openw(\"a.txt\");\n"
				+ "int b = openw(\"b.txt\", \"\\n\");\n"
				+ "int d = openw(40, \"d.txt\");\n"
				+ "int e = openw(41, \"e.txt\", \"UTF-16LE\");\n"
				+ "int f = opencsvw(\"f.csv\");\n"
				+ "int g = opencsvw(\"g.csv\", \"\\n\");\n"
				+ "int h = opencsvw(42, \"h.csv\");\n"
				+ "int k = opencsvw(43, \"k.csv\", \"UTF-16LE\");\n"
				+ "printf(\"%d %d %d %d %d %d %d %d\\n\", a, b, d, e, f, g, h, k);\n"
				+ "fprintf(a, \"plain %d\", a);\n"
				+ "fprintf(b, \"one\");\n"
				+ "fprintf(b, \"two\");\n"
				+ "fprintf(d, \"at %d\", d);\n"
				+ "fprintf(e, \"wide\");\n"
				+ "fprintf(f, \"%d,%d\", 1, 2);\n"
				+ "fprintf(g, \"x,y\");\n"
				+ "fprintf(h, \"h,%d\", h);\n"
				+ "fprintf(h, \"i,j\");\n"
				+ "fprintf(k, \"k,wide\");\n"
				+ "close(a); close(b); close(d); close(e); close(f); close(g); close(h); close(k);\n"
				+ "a = openr(\"a.txt\");\n"
				+ "b = openr(\"b.txt\", \"\\n\");\n"
				+ "d = openr(44, \"d.txt\");\n"
				+ "e = openr(45, \"e.txt\", \"UTF-16LE\");\n"
				+ "f = opencsvr(\"f.csv\");\n"
				+ "g = opencsvr(\"g.csv\", \"\\n\");\n"
				+ "h = opencsvr(46, \"h.csv\");\n"
				+ "k = opencsvr(47, \"k.csv\", \"UTF-16LE\");\n"
				+ "printf(\"%d %d %d %d %d %d %d %d\\n\", a, b, d, e, f, g, h, k);\n"
				+ "printf(\"%s|%d|%s|%s|%s|%s|%d %s|%s\\n\", loadln(a), countln(b), loadln(d), loadln(e), loadln(f), load(g), countln(h), loadln(h), loadln(k));\n");
		assertEquals(run.err, 0, run.status);
		assertEquals("0 1 40 41 2 3 42 43" + NL + "0 1 44 45 2 3 46 47" + NL
				+ "plain 0|2|at 40|wide|1,2|x,y" + NL + "|2 h,42|k,wide" + NL, run.out);
		assertEquals("one" + NL + "two" + NL, read(run, "b.txt"));
		assertEquals("h,42" + NL + "i,j" + NL, read(run, "h.csv"));
	}

	@Test
	public void printfAndSprintfFormatEachKindOfSpecifier() throws Exception {
		ScriptRun run = ScriptRun.script(
				"string s;\n"
				+ "int k = sprintf(s, \"%05d|%-4s|%x|%X|%o|%e|%.3f|%b|%%|%10.2f|%+d|%g|%S|%h\", 42, \"ab\", 255, 255, 8, 12345.678, 3.14159, true, 2.5, 7, 0.0001, \"up\", \"hi\");\n"
				+ "printf(\"%s %d%n\", s, k);\n"
				+ "printf(\"%d\\n\", \"text\");\n"
				+ "printf(\"%s %s end\\n\", 1vi, 2.5vf);\n");
		assertEquals(run.err, 0, run.status);
		// A format that does not fit its value prints nothing; varint and varfloat reach it as null.
		assertEquals("00042|ab  |ff|FF|10|1.234568e+04|3.142|true|%|      2.50|+7|0.000100000|UP|d01 78" + NL
				+ "null null end" + NL, run.out);
	}

	@Test
	public void fileThatCannotBeOpenedAndWriteArgumentErrorAreReportedWithTheirLine() throws Exception {
		String[][] opens = { { "openr(\"missing.txt\")", "missing.txt" }, { "open(\"missing.txt\", \"r\")", "missing.txt" },
				{ "opencsvw(\"no/dir.csv\")", "no/dir.csv" } };
		for (String[] open : opens) {
			ScriptRun run = ScriptRun.script("printf(\"before\\n\");\n\nint r = " + open[0] + ";\nprintf(\"after\\n\");\n");
			assertEquals(run.err, 1, run.status);
			assertEquals("before" + NL, run.out);
			assertTrue(run.err, run.err.contains("main.fproc : LINE 3 "));
			assertTrue(run.err, run.err.contains("int r = " + open[0] + NL));
			// error 17: "cannot open the file: " and the resolved path
			assertTrue(run.err, run.err.contains(": " + new File(run.folder, open[1]).getPath() + NL));
		}
		ScriptRun run = ScriptRun.script("int t = open(\"x.txt\", \"w\");\nint a[2];\nint b[2];\nwriteln(t, \"v\", a, b);\n");
		assertEquals(run.err, 1, run.status);
		assertTrue(run.err, run.err.contains("main.fproc : LINE 4 "));
		assertTrue(run.err, run.err.contains("write / writeln"));
	}

	/**
	 * Online mode is the host's choice (ProcessEnvironmentProperty.setOnline, or a "." that cannot
	 * be resolved): the streams of ___open then live in VirtualizedIOServer, whose file console
	 * window opens, and nothing is written to disk.
	 */
	@Test
	public void onlineStreamsGoThroughTheVirtualFileConsole() throws Exception {
		// The script is run by a new ScriptProcessor rather than through ScriptRun, so standard
		// output is captured here by swapping System.out. The written data must appear in
		// VirtualizedIOServer under the resolved path, while no file exists on disk. countln gives
		// 2, loadln gives "one", and load returns both lines.
		ScriptRun run = new ScriptRun().write("main.fproc",
				"int t = open(\"v.txt\", \"w\");\nwriteln(t, \"one\");\nwriteln(t, \"two\");\nclose(t);\n"
				+ "int r = open(\"v.txt\", \"r\");\nprintf(\"%d %s|%s\", countln(r), loadln(r), load(\"v.txt\"));\n");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		ProcessEnvironmentProperty.setOnline(true);
		ProcessEnvironmentProperty.setOnlineDirectoryPath(run.folder.getPath());
		try {
			System.setOut(new PrintStream(printed, true));
			assertTrue(new ScriptProcessor(new File(run.folder, "main.fproc")).run(new String[0]));
			String path = new File(run.folder, "v.txt").getPath();
			assertEquals("one" + NL + "two" + NL, VirtualizedIOServer.getInstance().getFileContent(path));
			assertTrue(!new File(path).exists());
			boolean shown = false;
			for (Frame frame : Frame.getFrames()) {
				shown |= frame.isVisible() && "Virtual File Cache".equals(frame.getTitle());
			}
			assertTrue(shown);
		} finally {
			// These restores undo the global switches and dispose of the server, so later tests
			// write to disk again.
			System.setOut(out);
			ProcessEnvironmentProperty.setOnline(false);
			ProcessEnvironmentProperty.setOnlineDirectoryPath(null);
			VirtualizedIOServer.getInstance().dispose();
		}
		assertEquals("2 one|one" + NL + "two" + NL, printed.toString());
	}

	@Test
	public void arrayArgumentOfWriteAndWritelnOnOpenwAndOpencsvwStreamsGivesAllItsElements() throws Exception {
		// An array argument expands into its elements. On a CSV stream they join with commas after
		// any earlier fields. On a text stream they join with tabs, and write adds no line end.
		ScriptRun run = ScriptRun.script(
				"string row[3] = {\"2\",\"Bob\",\"7\"};\n"
				+ "int c = opencsvw(\"c.csv\");\nwriteln(c, row);\nwriteln(c, \"x\", row);\nclose(c);\n"
				+ "int t = openw(\"t.txt\");\nwrite(t, \"a\", row);\nclose(t);\n");
		assertEquals(run.err, 0, run.status);
		assertEquals("2,Bob,7" + NL + "x,2,Bob,7" + NL, read(run, "c.csv"));
		assertEquals("a\t2\tBob\t7", read(run, "t.txt"));
	}

	@Test
	public void readlnOnAnRbStreamGivesTheValueOfEveryByteLeft() throws Exception {
		ScriptRun run = new ScriptRun();
		// Byte 255 is written as (byte) 255, yet the script must read it as "255", so readln on
		// "rb" gives each byte's unsigned value, including the final 10.
		Files.write(new File(run.folder, "b.bin").toPath(), new byte[] { 65, 0, (byte) 255, 10 });
		run.write("main.fproc", "int b = open(\"b.bin\", \"rb\");\nstring f[] = readln(b);\n"
				+ "printf(\"%d %s %s %s %s\\n\", length(f), f[0], f[1], f[2], f[3]);\nf = readln(b);\n"
				+ "printf(\"%d [%s]\\n\", length(f), f[0]);\n").run("main.fproc", "");
		assertEquals(run.err, 0, run.status);
		assertEquals("4 65 0 255 10" + NL + "1 []" + NL, run.out);
	}

	@Test
	public void readlnKeepsTrailingEmptyFieldsAndEndsEmptyAFailedFprintfWritesNothingAndStdoutStaysOpen() throws Exception {
		// The row "a", "", "" reads back as 3 fields, and a readln at the end of the data gives
		// length 0. The TSV keeps the space in "New York" and the empty middle field. fprintf with
		// a mismatched value returns -1 and writes nothing, so f.txt holds only "ok" and its line
		// end. Closing the standard-output stream leaves printf working.
		ScriptRun run = ScriptRun.script("int c = opencsvw(\"e.csv\");\nwriteln(c, \"a\", \"\", \"\");\nclose(c);\n"
				+ "c = opencsvr(\"e.csv\");\nstring f[] = readln(c);\n"
				+ "int q = open(\"e.csv\", \"rcsv\");\nstring g[] = readln(q);\nstring h[] = readln(q);\n"
				+ "printf(\"%d %d %d\\n\", length(f), length(g), length(h));\n"
				+ "int w = open(\"e.tsv\", \"wtsv\");\nwriteln(w, \"New York\", \"\", \"x\");\nclose(w);\n"
				+ "w = open(\"e.tsv\", \"rtsv\");\nstring r[] = readln(w);\nprintf(\"%d [%s] %s\\n\", length(r), r[0], r[2]);\n"
				+ "int t = open(\"f.txt\", \"w\");\nint k = fprintf(t, \"%d\", \"text\");\nfprintf(t, \"ok\");\nclose(t);\n"
				+ "printf(\"%d [%s]\\n\", k, load(\"f.txt\"));\n"
				+ "int o = open(\"???//<SYSTEM_PROCESS_IO>::___STDOUT___\", \"w\");\nwriteln(o, \"via stream\");\nclose(o);\n"
				+ "printf(\"after close\\n\");\n");
		assertEquals(run.err, 0, run.status);
		assertEquals("3 3 0" + NL + "3 [New York] x" + NL + "-1 [ok" + NL + "]" + NL + "via stream" + NL + "after close" + NL, run.out);
	}
}
