/*
 * Runs small scripts through ScriptRun, which writes them as main.fproc in a temporary folder and
 * hands back the exit status and the captured standard output and error. Most tests compare
 * `run.out` against output traced by hand from the script. The failure tests use assertReported,
 * which pins down the form of an error report. One test builds a ProcessCircuit directly and
 * checks the capacity of an element-wise result. The last test checks that a file that is missing
 * or cannot be read ends the run with status 2.
 */
package fenrolio.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Assume;
import org.junit.Test;

import fenrolio.process.unit.IntegerArrayUnit;

/**
 * Script runs through ScriptProcessor, as the README command does (ScriptRun).
 */
public class ScriptProcessorTest {

	/**
	 * A script "\n" in a printf format comes out as the platform line separator, so every expected
	 * string is built with NL rather than a literal "\n".
	 */
	private static final String NL = System.lineSeparator();

	/**
	 * A script error must end the run with status 1. The report must name main.fproc and the
	 * one-based line, then the offending statement followed by a line end. The statement text can
	 * be condensed: for a two-line initialiser the expected text is "int m[][] = {{1,2},{3}};".
	 */
	static void assertReported(ScriptRun run, String line, String code) {
		// Passing `run.err` as the message makes a failing assertion print the whole report.
		assertEquals(run.err, 1, run.status);
		assertTrue(run.err, run.err.contains("main.fproc : LINE " + line + " "));
		assertTrue(run.err, run.err.contains(code + NL));
		// A tab followed by "at " begins a Java stack frame line, so this checks that no stack
		// trace reaches the user.
		assertFalse(run.err, run.err.contains("\tat "));
	}

	@Test
	public void declarationsArithmeticAssignmentAndPrintf() throws Exception {
		// Trace of the expected output: c = (7 + 2) * 3 - 7 / 2 = 27 - 3 = 24, then c + 1 gives
		// 25. y = 1.5 * (7 - 2) / 2 = 3.75.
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
	public void valueTypesFollowTheOperandsAndTheTarget() throws Exception {
		// 7 / 2 is integer division in both i and f, so f holds 3.0 rather than 3.5. Only the 2.0
		// operand gives 3.5. t = 2.9 * 2 = 5.8 is cut to 5 by the int target.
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
		// h = 31 + 3 + 15 = 49, e = 150 + 0.5 = 150.5 and inner = 50. The semicolon and braces
		// inside the quoted string must not end the statement or open a block, and the \t, \" and
		// \\ escapes are decoded.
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
		// The remaining cases are an unclosed parenthesis, an assignment to a literal, and a for
		// header that lacks a semicolon. Each is reported at the line where its statement begins.
		assertReported(ScriptRun.script("int a = 1;\nint b = (a + 2;\n"), "2", "int b = (a + 2;");
		assertReported(ScriptRun.script("int a = 1;\n3 = a;\n"), "2", "3 = a");
		assertReported(ScriptRun.script("int a = 1;\nfor (int i = 0; i < 3 i++) {\n  a++;\n}\n"), "2", "for (int i = 0; i < 3 i++)");
	}

	@Test
	public void blocksBranchesLoopsAndJumps() throws Exception {
		// total = 0 + 1 + 3 + 10 = 14: i = 3 is skipped by continue, and the inner loop adds 0..i.
		// sum = 1 + 1/2 + 1/3 + 1/4 = 2.0833, and k stops at 2. The return inside the last block
		// skips "skipped", yet "end" is still expected.
		ScriptRun run = ScriptRun.script(
				"int total = 0;\n"
				+ "for (int i = 0; i < 5; i++) {\n"
				+ "  if (i == 3) { continue; }\n"
				+ "  for (int j = 0; ; j++) { if (j > i) { break; } total += j; }\n"
				+ "}\n"
				+ "int n = 0; float sum = 0;\n"
				+ "while (n < 4) { n++; sum += 1.0 / n; }\n"
				+ "int k;\n"
				+ "for (k = 0; k < 9; k++) { if (k == 2) { break; } }\n"
				+ "for (int m = 14; m < 17; m++) {\n"
				+ "  if (m % 2 == 0) { printf(\"even \"); } else if (m % 3 == 0) { printf(\"three \"); } else { printf(\"other \"); }\n"
				+ "}\n"
				+ "{ printf(\"%d %.4f %d \", total, sum, k); return; printf(\"skipped\"); }\n"
				+ "printf(\"end\\n\");\n");
		assertEquals(run.err, "even three even 14 2.0833 2 end" + NL, run.out);
	}

	@Test
	public void comparisonsAndLogic() throws Exception {
		// Mixed number kinds compare by value here: 2.5 against the varint 2vi, and int a against
		// 2.0. The chained comparisons fix the results a < 3 < 4 → true and a < 3 < 3 → false.
		ScriptRun run = ScriptRun.script(
				"int a = 2;\n"
				+ "printf(\"%b %b %b %b %b %b\\n\", 2.5 != 2, 2.5 != 2vi, a == 2.0, a < 3 < 4, a < 3 < 3, 1 == 1 == 2);\n"
				+ "printf(\"%b %b %b %b %b\\n\", a <= 2 && a >= 2, a > 2 || !(a != 2), !true, \"b\" == \"b\", 3 > a == true);\n");
		assertEquals(run.err, "true true true true false false" + NL + "true true false true true" + NL, run.out);
	}

	@Test
	public void arithmeticStepsCompoundAssignmentAndCasts() throws Exception {
		// c starts at 5. d = 5 + 7 = 12 leaves c at 7. e = 7 - 5 = 2 leaves c at 5. f: 20 → 24 →
		// 23 → 69 → 34 → 6. The power chain 2 ^ 3 ^ 2 printing 64 shows that ^ groups from the
		// left, since (2^3)^2 = 64 while 2^(3^2) would be 512.
		ScriptRun run = ScriptRun.script(
				"int c = 5;\n"
				+ "int d = c++ + ++c;\n"
				+ "int e = c-- - --c;\n"
				+ "int f = 20; f += 4; f -= 1; f *= 3; f /= 2; f %= 7;\n"
				+ "printf(\"%d %d %d %d %d %.0f %.1f %d %s\\n\", c, d, e, f, -d, 2 ^ 3 ^ 2, (float)7 / 2, (int)2.9, (string)-3 + \"!\");\n");
		assertEquals(run.err, "5 12 2 6 -12 64 3.5 2 -3!" + NL, run.out);
	}

	@Test
	public void runtimeErrorsInLoopsAndConditionsNameTheirLine() throws Exception {
		ScriptRun run = ScriptRun.script("int zero = 0;\nfor (int i = 0; i < 3; i++) {\n  printf(\"%d\", i);\n  if (i == 1) {\n    i = i / zero;\n  }\n}\n");
		assertReported(run, "5", "i = i / zero");
		assertEquals("01", run.out);
		assertReported(ScriptRun.script("string s = \"abc\";\nwhile (true) {\n  int n = s;\n}\n"), "3", "int n = s");
		assertReported(ScriptRun.script("int n = 3;\n\nif (n) {\n}\n"), "3", "if (n)");
	}

	@Test
	public void functionsReturnRecurseOverloadAndAreCalledBeforeTheirDeclaration() throws Exception {
		// fact and later are called on the first line, before their declarations appear. Overloads
		// are chosen by argument types, cut(2.7) returns 2 through its int return type, and
		// note(1) leaves early through return. make(3) yields an int array, so the array form of
		// show runs, while make(4)[3] is a scalar.
		ScriptRun run = ScriptRun.script(
				"printf(\"%d %d\n\", fact(10), later(1));\n"
				+ "int fact(int n) {\n"
				+ "  if (n <= 1) { return 1; }\n"
				+ "  return n * fact(n - 1);\n"
				+ "}\n"
				+ "int later(int x) { return x + 1; }\n"
				+ "string kind(int x) { return \"int\"; }\n"
				+ "string kind(float x) { return \"float\"; }\n"
				+ "string kind(int x, string y) { return y; }\n"
				+ "int cut(float x) { return x; }\n"
				+ "void note(int x) { if (x > 0) { return; } printf(\"not positive \"); }\n"
				+ "note(1); note(0);\n"
				+ "printf(\"%s %s %s %d\n\", kind(2), kind(1.5), kind(1, \"pair\"), cut(2.7));\n"
				+ "int[] make(int n) { printf(\"make%d \", n); int v[n]; v[n - 1] = n; return v; }\n"
				+ "void show(int a[]) { printf(\"array %d \", a[2]); }\n"
				+ "void show(int a) { printf(\"scalar\n\"); }\n"
				+ "show(make(3)); show(make(4)[3]);\n");
		assertEquals(run.err, "3628800 2" + NL + "not positive int float pair 2" + NL + "make3 array 3 make4 scalar" + NL, run.out);
	}

	@Test
	public void variadicFunctionsAndMacros() throws Exception {
		// count("three", 1, 2.5, 3) prints 6, so the 2.5 enters the int variadic array as 2. twice
		// has no return statement yet yields 3.0 from its last expression. show forwards its ...
		// arguments unchanged, including a backslash and "$1".
		ScriptRun run = ScriptRun.script(
				"int count(string label, int values[]...) {\n"
				+ "  int t = 0; for (int i = 0; i < length(values); i++) { t += values[i]; } printf(\"%s %d \", label, t); return 1;\n"
				+ "}\n"
				+ "function sq:int(int n) { return n * n; }\n"
				+ "function twice:float(float x) {\n"
				+ "  x * 2;\n"
				+ "}\n"
				+ "function show:void(string format, ...) { printf(format, ...); }\n"
				+ "int a = 3;\n"
				+ "count(\"none\"); count(\"three\", 1, 2.5, 3);\n"
				+ "printf(\"%d %d %.1f\n\", sq(a + 1), 2 * sq(2), twice(1.5));\n"
				+ "show(\"%d-%s-%d\n\", 1, \"two\", sq(3));\n"
				+ "show(\"%s|%s\n\", \"a\\\\b\", \"cost $1\");\n");
		assertEquals(run.err, "none 0 three 6 16 8 3.0" + NL + "1-two-9" + NL + "a\\b|cost $1" + NL, run.out);
	}

	@Test
	public void systemFunctionsByTheirPlainNames() throws Exception {
		// The text after the script is fed to standard input, and load() later reads it back as
		// "typed line". getdigit() first gives 30. After digit(12) both the setter and getter give
		// 12. digit(20.5) then sets 20, which ___digit() reports, and 1vf / 3 prints with 20
		// digits.
		ScriptRun run = new ScriptRun().write("main.fproc",
				"printf(\"%d \", getdigit());\n"
				+ "int d = digit(12);\n"
				+ "printf(\"%d %d %d\n\", d, getdigit(), digit());\n"
				+ "digit(20.5);\n"
				+ "varfloat third = 1vf / 3;\n"
				+ "printf(\"%s %d\n\", (string)third, ___digit());\n"
				+ "printf(\"%.3f %.1f %.2f\n\", fround(123.456, 2, 23), fround(123.456, 2, 3), ___fround(2.5, 0, 25));\n"
				+ "beep(0);\n"
				+ "printf(\"[%s]\n\", load());\n").run("main.fproc", "typed line" + NL);
		assertEquals(run.err, "30 12 12 12" + NL + "0.33333333333333333333 20" + NL + "123.460 120.0 2.00" + NL + "[typed line]" + NL, run.out);
	}

	@Test
	public void functionErrorsNameTheirLine() throws Exception {
		ScriptRun undefined = ScriptRun.script("int f(int x) {\n  if (x > 0) { return g(x); }\n  return 0;\n}\n");
		assertReported(undefined, "2", "return g(x)");
		assertTrue(undefined.err, undefined.err.contains("\u300c g \u300d"));
		ScriptRun types = ScriptRun.script("int f(int x) { return x; }\nprintf(\"%d\\n\", f(1));\nprintf(\"%d\\n\", f(\"s\"));\n");
		assertReported(types, "3", "printf(\"%d\\n\", f(\"s\"))");
		assertTrue(types.err, types.err.contains("( string )"));
		assertEquals("", types.out);
		// By contrast, digit(-5) fails only when reached, after "x" is printed.
		ScriptRun java = ScriptRun.script("printf(\"x\\n\");\nint d = digit(-5);\nprintf(\"y\\n\");\n");
		assertReported(java, "2", "int d = digit(-5)");
		assertEquals("x" + NL, java.out);
		assertReported(ScriptRun.script("float f = 1;\nf = fround(1.5, 1, 99);\n"), "2", "f = fround(1.5, 1, 99)");
	}

	@Test
	public void numberTypesMixAndConvert() throws Exception {
		// sum = 1 + 1/2 + … + 1/10 = 7381/2520 ≈ 2.92897. (1+2i)(3+4i) = -5+10i, and (1+i)² + 1 =
		// 1+2i. 9223372036854775809 is Long.MAX_VALUE + 2 and wraps to -9223372036854775807 in an
		// int. f ^ 2.0 squares each element: {4, 9}.
		ScriptRun run = ScriptRun.script(
				"varfloat sum = 0vf;\n"
				+ "for (int k = 1; k <= 10; k++) { sum += 1vf / k; }\n"
				+ "varint power = 2vi ^ 10;\n"
				+ "complex c = \"(1,2)\";\n"
				+ "c = c * (complex)\"(3,4)\";\n"
				+ "varcomplex vc = \"(1,1)\";\n"
				+ "vc = vc * vc + 1;\n"
				+ "int big = 9223372036854775809;\n"
				+ "printf(\"%s %s %s %s %d\\n\", (string)sum, (string)power, (string)c, (string)vc, big);\n"
				+ "printf(\"%s %s %s %d %b %s\\n\", (string)(1 + 2vi), (string)(0.5 + 1vi), (string)(2.5vf * 2), (int)\"12\", (bool)\"true\", \"n\" + 1.5);\n"
				+ "varfloat f[] = {2, 3};\n"
				+ "f = f ^ 2.0;\n"
				+ "printf(\"%s %s %s\\n\", (string)f[0], (string)f[1], (string)(3vf ^ 2.0));\n");
		assertEquals(run.err, "2.92896825396825396825396825397 1024 (-5.0,10.0) (1,2.0) -9223372036854775807" + NL
				+ "3 1.5 5.0 12 true n1.5" + NL + "4 9 9" + NL, run.out);
	}

	@Test
	public void powerLibraryToTheDigitsSet() throws Exception {
		// The first line prints 30 significant digits, and after digit(40) the same values print
		// with 40. pow(b, e) works element by element: 0.5^0.5 ≈ 0.7071 and 3^3 = 27. intpow(2,
		// -2) = 0.25 and order(12345) = 4.
		ScriptRun run = ScriptRun.script(
				"printf(\"%s %s\\n\", (string)pow(2vf, 0.5vf), (string)exp(1vf));\n"
				+ "digit(40);\n"
				+ "printf(\"%s %s\\n\", (string)pow(2vf, 0.5vf), (string)exp(1vf));\n"
				+ "digit(20);\n"
				+ "float b[] = {0.5, 3};\n"
				+ "varfloat e[] = {0.5, 3};\n"
				+ "varfloat p[] = pow(b, e);\n"
				+ "printf(\"%s %s %s %s %s\\n\", (string)ln(10vf), (string)intpow(2vf, -2vi), (string)pow(2, 2.5vf), (string)p[0], (string)p[1]);\n"
				+ "printf(\"%d %d %.1f %s\\n\", abs(-3), order(12345), abs(-2.5), (string)abs(-7vi));\n");
		assertEquals(run.err, "1.41421356237309504880168872421 2.71828182845904523536028747135" + NL
				+ "1.414213562373095048801688724209698078570 2.718281828459045235360287471352662497757" + NL
				+ "2.3025850929940456840 0.25 5.6568542494923801952 0.70710678118654752440 27.000" + NL
				+ "3 4 2.5 7" + NL, run.out);
	}

	@Test
	public void arraysOfAnyRankWithInitialisersElementWiseOperatorsAndFunctions() throws Exception {
		// total = 21 and sum = {5, 7, 9}, so scaled = {15, 21, 27}. Setting scaled[0] = 0 after
		// copy = scaled leaves copy[0] at 15, so the assignment copies elements. copy then becomes
		// {16, 23, 28}. Unset string elements join as empty, giving "x|". After free, length(m) is
		// 0.
		ScriptRun run = ScriptRun.script(
				"int m[][] = {{1, 2, 3},\n"
				+ "             {4, 5, 6}};\n"
				+ "int total = 0;\n"
				+ "for (int i = 0; i < length(m); i++) { for (int j = 0; j < length(m[i]); j++) { total += m[i][j]; } }\n"
				+ "int[] sum = m[0] + m[1];\n"
				+ "int scaled[] = 3 * sum;\n"
				+ "int copy[3];\n"
				+ "copy = scaled;\n"
				+ "scaled[0] = 0; copy[1]++; copy++;\n"
				+ "printf(\"%d %d %d | %d %d %d | %d %d %d | %d\\n\", total, length(m), length(m[0]), sum[0], sum[1], sum[2], copy[0], copy[1], copy[2], scaled[0]);\n"
				+ "int n = 2;\n"
				+ "string words[n][n + 1];\n"
				+ "words[1][2] = \"x\";\n"
				+ "bool less[] = sum < 7;\n"
				+ "float half[] = sum / 2.0;\n"
				+ "printf(\"%s %d %b %b %.1f\\n\", words[1][2] + words[0][0] + \"|\", length(words[1]), less[0], less[1], half[2]);\n"
				+ "int[] row(int a[][], int i) { return a[i]; }\n"
				+ "int last = row(m, 1)[2];\n"
				+ "alloc m[4][2];\n"
				+ "m[3][1] = last;\n"
				+ "printf(\"%d %d %d %d\\n\", length(m), length(m[0]), m[3][1], row(m, 3)[1]);\n"
				+ "free m;\n"
				+ "printf(\"%d\\n\", length(m));\n"
				+ "int[][] grid(int n) { int g[n][n + 1]; for (int i = 0; i < n; i++) { for (int j = 0; j <= n; j++) { g[i][j] = 10 * i + j; } } return g; }\n"
				+ "for (int k = 1; k < 3; k++) { printf(\"%d %d %b %b|\", (-grid(k))[k - 1][k], (grid(k) + grid(k))[k - 1][k], (grid(k) >= 12)[k - 1][k], (grid(k) > 0 && grid(k) != 11)[k - 1][k]); }\n");
		assertEquals(run.err, "21 2 3 | 5 7 9 | 16 23 28 | 0" + NL + "x| 3 true false 4.5" + NL + "4 2 6 6" + NL + "0" + NL
				+ "-1 2 false true|-12 24 true true|", run.out);
	}

	@Test
	public void arrayErrorsNameTheirLine() throws Exception {
		ScriptRun range = ScriptRun.script("int a[2][3];\nprintf(\"x\\n\");\nint i = 2;\na[i][0] = 1;\nprintf(\"y\\n\");\n");
		assertReported(range, "4", "a[i][0] = 1");
		assertTrue(range.err, range.err.contains("[2][0]"));
		assertEquals("x" + NL, range.out);
		// The remaining cases are: too many indices, an index on a scalar, a ragged initialiser,
		// an array assigned to a scalar, and element-wise + on arrays of lengths 3 and 2.
		assertReported(ScriptRun.script("int a[2];\nint b = a[0][1];\n"), "2", "int b = a[0][1]");
		assertReported(ScriptRun.script("int n = 2;\n\nint x = n[0];\n"), "3", "int x = n[0]");
		assertReported(ScriptRun.script("int b = 1;\nint m[][] = {{1, 2},\n {3}};\n"), "2", "int m[][] = {{1,2},{3}};");
		assertReported(ScriptRun.script("int a[2];\nint b = a;\n"), "2", "int b = a");
		// a Java exception outside any function is reported as inside one, and the run ends
		ScriptRun java = ScriptRun.script("int a[3] = {1, 2, 3};\nint b[2] = {1, 2};\nprintf(\"before\\n\");\nint c[3] = a + b;\n");
		assertReported(java, "4", "int c[3] = a + b");
		assertEquals("before" + NL, java.out);
	}

	/**
	 * An element-wise unit holds as many elements as its array operand: the product of the
	 * lengths (a consumer such as write reads it).
	 */
	@Test
	public void elementWiseUnitsHoldTheProductOfTheLengths() {
		// Each formula is compiled over a 2×3 int array named a, then evaluated with operateArray.
		// The root unit's capacity must be 2 * 3 = 6 for every operator: binary, unary, prefix and
		// postfix.
		ProcessEngine engine = new ProcessEngine(null);
		IntegerArrayUnit a = new IntegerArrayUnit();
		a.setName("a");
		a.setLength(new int[] { 2, 3 });
		String[] formula = { "a + a", "a - a", "a * a", "a / 1", "a ^ a", "-a", "a != a", "a == a", "a < a", "a <= a", "a > a",
			"a >= a", "a && a", "a || a", "++a", "--a", "a++", "a--" };
		for (int i = 0; i < formula.length; i++) {
			ProcessCircuit circuit = new ProcessCircuit(formula[i], 1024, 0, 0, engine);
			circuit.addVariable(a);
			circuit.createCircuit();
			circuit.getRootProcessUnit().operateArray();
			assertEquals(formula[i], 6, circuit.getRootProcessUnit().getCapacity());
		}
	}

	@Test
	public void missingOrUnreadableFileEndsWithStatusTwo() throws Exception {
		// absent.fproc is never written, so the run cannot find it.
		ScriptRun run = new ScriptRun().run("absent.fproc", "");
		assertEquals(2, run.status);
		assertTrue(run.err, run.err.contains("absent.fproc"));
		ScriptRun locked = new ScriptRun().write("locked.fproc", "printf(\"x\\n\");\n");
		File file = new File(locked.folder, "locked.fproc");
		file.setReadable(false);
		// A user who can still read the file after setReadable(false) would defeat the check, so
		// the test is skipped rather than failed in that case.
		Assume.assumeFalse("this user (root) reads files without read permission", file.canRead());
		locked.run("locked.fproc", "");
		assertEquals(locked.err, 2, locked.status);
		assertEquals("", locked.out);
	}
}
