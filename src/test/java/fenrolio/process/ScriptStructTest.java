/*
 * Runs short scripts through ScriptRun and compares their output to check structs. It covers
 * default field values, nested structs and struct arrays, copying on assignment, comparison, NULL
 * and alloc, generic structs, references to variables and array elements, and const. The error
 * cases go through assertReported from ScriptProcessorTest, which is given the line number and the
 * statement text the report must show.
 */
package fenrolio.process;

import static fenrolio.process.ScriptProcessorTest.assertReported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Structs, generic structs, references and const in scripts run through ScriptProcessor, as the
 * README command does (ScriptRun).
 */
public class ScriptStructTest {

	private static final String NL = System.lineSeparator();

	/**
	 * Point's fields start at 1 and 2; the tests read these back as the untouched defaults, and
	 * the struct takes four script lines.
	 */
	private static final String POINT = "struct Point {\n\tint x = 1;\n\tint y = 2;\n}\n";

	@Test
	public void structHoldingAStructAndAnArrayOfStructs() throws Exception {
		ScriptRun run = ScriptRun.script(POINT
				+ "struct Shape { Point corner; Point pts[3]; string name = \"box\"; }\n"
				+ "Shape s;\n"
				+ "s.corner.y = 5;\n"
				+ "s.pts[2].x = 9;\n"
				+ "Shape t = s;\n"
				+ "s.pts[2].x = 4;\n"
				+ "printf(\"%d %d %d %d %s | %d %d\\n\", s.corner.x, s.corner.y, s.pts[0].x, s.pts[2].x, s.name, t.pts[2].x, length(t.pts));\n");
		// Shape t = s copies the struct: after s.pts[2].x goes from 9 to 4, t.pts[2].x still holds
		// 9. length of the array field is its declared size, 3.
		assertEquals(run.err, "1 5 1 4 box | 9 3" + NL, run.out);
	}

	@Test
	public void structsCompareBecomeNullAreAllocatedAndPassToAndFromFunctions() throws Exception {
		ScriptRun run = ScriptRun.script(POINT
				+ "struct Shape { Point corner; }\n"
				+ "Point move(Point p, int d) { p.x += d; return p; }\n"
				+ "int kind(Point p) { return 1; }\n"
				+ "int kind(Shape s) { return 2; }\n"
				+ "Point a;\nPoint b;\nShape s;\n"
				+ "Point c = move(a, 10);\n"
				+ "printf(\"%b %b %d %d %d%d%d\\n\", a == b, a != c, a.x, c.x, kind(a), kind(s), kind(s.corner));\n"
				+ "b.y = 3;\n"
				+ "bool differ = a == b;\n"
				+ "b = NULL;\n"
				+ "printf(\"%b %b %b\\n\", differ, b == NULL, a == NULL);\n"
				+ "alloc b;\n"
				+ "printf(\"%b %d\\n\", b == a, b.y);\n");
		// move gets a copy, so a.x stays 1 while c.x is 1 + 10 = 11. == compares field values: it
		// is true for two fresh Points and false once b.y is 3. The overloads of kind are chosen
		// by struct type, giving 1, 2, 1. alloc gives b a fresh Point, so it equals a again and
		// b.y is back to 2.
		assertEquals(run.err, "true true 1 11 121" + NL + "false true false" + NL + "true 2" + NL, run.out);
	}

	@Test
	public void genericPair() throws Exception {
		// One generic declaration serves both int,string and string,float, and is also used as a
		// function's return type.
		ScriptRun run = ScriptRun.script("struct Pair<K,V> { K key; V value; }\n"
				+ "Pair<int,string> make(int k, string v) { Pair<int,string> p; p.key = k; p.value = v; return p; }\n"
				+ "Pair<int,string> e = make(3, \"three\");\n"
				+ "Pair<string,float> g;\n"
				+ "g.key = \"half\";\ng.value = 0.5;\n"
				+ "printf(\"%d %s %s %.1f\\n\", e.key + 1, e.value, g.key, g.value);\n");
		assertEquals(run.err, "4 three half 0.5" + NL, run.out);
	}

	@Test
	public void functionChangesItsCallersVariableThroughAReference() throws Exception {
		ScriptRun run = ScriptRun.script("void inc(int& r) { r = r + 1; }\n"
				+ "int n = 4;\nint a[3];\n"
				+ "inc(n);\ninc(n);\ninc(a[1]);\n"
				+ "int& m = n;\n"
				+ "m = m * 10;\n"
				+ "printf(\"%d %d %d\\n\", n, a[1], m);\n");
		// inc runs twice on n, taking it from 4 to 6, and once on a[1], taking it from 0 to 1. m
		// is n itself, so m = m * 10 makes both 60.
		assertEquals(run.err, "60 1 60" + NL, run.out);
		// The same holds for float, where 5 / 2 * 10 = 25.0, and for long, where 1000000000000 * 3
		// + 1 needs more than an int.
		ScriptRun real = ScriptRun.script("void half(float& r) { r = r / 2; }\nfloat x = 5;\nhalf(x);\nfloat& s = x;\ns = s * 10;\n"
				+ "void triple(long& r) { r = r * 3; }\nlong big = 1000000000000;\ntriple(big);\nlong& b = big;\nb = b + 1;\n"
				+ "printf(\"%.1f %.1f %d\\n\", x, s, big);\n");
		assertEquals(real.err, "25.0 25.0 3000000000001" + NL, real.out);
	}

	@Test
	public void assigningToAConstIsRefusedWithItsLine() throws Exception {
		ScriptRun run = ScriptRun.script("const int limit = 3;\nprintf(\"%d\\n\", limit);\nlimit = 4;\n");
		assertReported(run, "3", "limit = 4");
		assertEquals("", run.out);
	}

	@Test
	public void structErrorsAsTheCodeDefinesThem() throws Exception {
		ScriptRun run = ScriptRun.script("int v = 3;\nstruct S {\n\tint a = 1;\n\tprintf(\"x\");\n\tconst int b = 2;\n\tint c = v;\n}\n");
		assertReported(run, "4", "printf(\"x\")");
		assertReported(run, "5", "const int b = 2");
		assertReported(run, "6", "int c = v");
		// All three refused struct members bring their own message, infoMessage 8, 9 and 10, into
		// the report of this one run.
		for (int info = 8; info <= 10; info++) {
			assertTrue(run.err, run.err.contains(ProcessSyntaxException.infoMessage[info]));
		}
		ScriptRun empty = ScriptRun.script(POINT + "Point p;\np = NULL;\nprintf(\"x\\n\");\nint x = p.x;\n");
		assertReported(empty, "8", "int x = p.x");
		assertTrue(empty.err, empty.err.contains(ProcessSyntaxException.infoMessage[15]));
		assertEquals("x" + NL, empty.out);
		ScriptRun generic = ScriptRun.script("struct Pair<K,V> { K key; V value; }\nPair<int> bad;\nPair<int,string> p;\n");
		assertReported(generic, "2", "Pair<int> bad");
	}
}
