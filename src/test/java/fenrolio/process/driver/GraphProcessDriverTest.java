/*
 * Checks how the 2D and 3D graph drivers hold their data while a script adds, sets and clears
 * graphs. Each printf in the script reaches the overridden processPrint. At that moment
 * processPrint snapshots graph slot 1 of the 2D driver and slot 0 of the 3D driver into a list, so
 * every call leaves two entries, in script order. A second run checks that a parameter takes the
 * shape of its argument.
 */
package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import fenrolio.process.ScriptProcessor;
import fenrolio.process.ScriptRun;

/**
 * The SYSTEM_PROCESS_DRIVER_GRAPH2D/3D_* functions in a script run by ScriptProcessor in this JVM:
 * the script prints after each call, and the test reads the drivers' data back at that moment.
 */
public class GraphProcessDriverTest {

	@Test
	public void graphsKeepTheirDataAsAddSetAndClearImply() throws Exception {
		String code = "float x[] = {1.0, 2.0};\nfloat y[] = {3.0, 4.0};\nfloat m[][] = {{5.0, 6.0}, {7.0, 8.0}};\nfloat e[0];\n"
				+ "GRAPH2D_addGraph2DData(1, x, y); printf(\"-\");\n"
				+ "GRAPH2D_addGraph2DData(1, x, y); printf(\"-\");\n"
				+ "GRAPH2D_setGraph2DData(1, y, x); printf(\"-\");\n"
				+ "GRAPH2D_setGraph2DData(1, e, e); printf(\"-\");\n"
				+ "GRAPH3D_addGraph3DData(0, m, m, m); printf(\"-\");\n"
				+ "GRAPH3D_addGraph3DData(0, m, m, m); printf(\"-\");\n"
				+ "GRAPH3D_setGraph3DData(0, x, y, x); printf(\"-\");\n"
				+ "GRAPH3D_setGraph3DData(0, e, e, e); printf(\"-\");\n";
		// The script is written with short GRAPH names, and replace turns each into the full
		// SYSTEM_PROCESS_DRIVER_GRAPH prefix before the file is written.
		ScriptRun files = new ScriptRun().write("main.fproc", code.replace("GRAPH", "SYSTEM_PROCESS_DRIVER_GRAPH"));
		List<String> data = new ArrayList<>();
		ScriptProcessor processor = new ScriptProcessor(new File(files.folder, "main.fproc")) {
			public void processPrint(String message) {
				// An empty string marks a driver whose x table has no slot 1 yet. Arrays.toString
				// prints "null" for a slot that was cleared.
				data.add(graph2DDriver.x.length < 2 ? "" : Arrays.toString(graph2DDriver.length[1]) + Arrays.toString(graph2DDriver.x[1])
						+ Arrays.toString(graph2DDriver.y[1]));
				data.add(graph3DDriver.x.length < 1 ? "" : Arrays.toString(graph3DDriver.length[0]) + Arrays.toString(graph3DDriver.x[0])
						+ Arrays.toString(graph3DDriver.y[0]) + Arrays.toString(graph3DDriver.z[0]));
			}
		};
		assertTrue(processor.run(new String[0]));
		String m = "5.0, 6.0, 7.0, 8.0";
		// Two adds of x,y append to each other, giving length [4] and x [1,2,1,2]. A set replaces
		// the data with y,x. Setting the empty array e leaves every array null. In 3D, the 2x2 m
		// gives length [2, 2], and the second add appends its rows, giving [4, 2].
		assertEquals(Arrays.asList(
				"[2][1.0, 2.0][3.0, 4.0]", "",
				"[4][1.0, 2.0, 1.0, 2.0][3.0, 4.0, 3.0, 4.0]", "",
				"[2][3.0, 4.0][1.0, 2.0]", "",
				"nullnullnull", "",
				"nullnullnull", "[2, 2][" + m + "][" + m + "][" + m + "]",
				"nullnullnull", "[4, 2][" + m + ", " + m + "][" + m + ", " + m + "][" + m + ", " + m + "]",
				"nullnullnull", "[2][1.0, 2.0][3.0, 4.0][1.0, 2.0]",
				"nullnullnull", "nullnullnullnull"), data);
		// each call gives the parameters its own arguments' shape
		ScriptProcessor shapes = new ScriptProcessor(new File(new ScriptRun().write("main.fproc",
				"float x[] = {1.0, 2.0};\nfloat m[][] = {{5.0, 6.0}, {7.0, 8.0}};\nSYSTEM_PROCESS_DRIVER_GRAPH2D_addGraph2DData(1, x, x);\n"
				+ "SYSTEM_PROCESS_DRIVER_GRAPH2D_addGraph2DData(2, m, m);\n").folder, "main.fproc"));
		assertTrue(shapes.run(new String[0]));
		// Slot 2 was added with the 2x2 m, so its length table is [2, 2] and x holds all four
		// values.
		assertEquals("[2, 2][" + m + "]", Arrays.toString(shapes.graph2DDriver.length[2]) + Arrays.toString(shapes.graph2DDriver.x[2]));
	}
}
