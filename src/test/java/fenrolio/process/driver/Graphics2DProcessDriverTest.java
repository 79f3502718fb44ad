/*
 * Runs short scripts through ScriptRun.script in a headless process, then compares what they
 * print. A show helper goes in front of each script and prints the RGBA of one pixel. The print
 * helper expands the G_ names, requires exit status 0 and returns the output. The tests cover
 * filled shapes, copying a cut between engines, layer order and clipping, and the failures on a
 * disposed or unknown engine.
 */
package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fenrolio.process.ScriptRun;

/**
 * The SYSTEM_PROCESS_DRIVER_GRAPHICS_* 2D functions in scripts run by ScriptProcessor (headless),
 * as the README's command does; the scripts read their drawings back with the pixel functions.
 */
public class Graphics2DProcessDriverTest {

	/**
	 * Scripts use the short G_ form; print and the failure test put this prefix in its place.
	 */
	private static final String G = "SYSTEM_PROCESS_DRIVER_GRAPHICS_";

	/**
	 * Where a script prints "\n", the expected text uses the platform separator.
	 */
	private static final String N = System.lineSeparator();

	/** Prints "red,green,blue,alpha " of the pixel at (x, y) of engine e. */
	private static final String SHOW = "void show(int e, int x, int y) {\n"
			+ "  printf(\"%d,%d,%d,%d \", G_getPixelRed(e)[y][x], G_getPixelGreen(e)[y][x], G_getPixelBlue(e)[y][x], G_getPixelAlpha(e)[y][x]);\n"
			+ "}\n";

	private static String print(String code) throws Exception {
		ScriptRun run = ScriptRun.script((SHOW + code).replace("G_", G));
		// On a failing status, the run's error output becomes the assertion message.
		assertEquals(run.err, 0, run.status);
		return run.out;
	}

	@Test
	public void drawsShapesAndCutsOfImagesOnEngines() throws Exception {
		// Worked through: the 40x30 engine is cleared to white, then a red filled 10x10 square is
		// drawn at (5,5). So (10,10) is red, while (3,10) and (16,10) lie outside it and stay
		// white. The blue line runs along y=20, so (30,20) is blue and (30,21) is white. After the
		// copy, (25,7) maps back to source pixel (10,10), which is red. The second engine was
		// never cleared, so (15,7), outside the copied cut, reads 0,0,0,0.
		assertEquals("255,0,0,255 255,255,255,255 255,255,255,255 0,0,255,255 255,255,255,255 " + N + "255,0,0,255 0,0,0,0 " + N, print(
				"int g = G_createGraphicsEngine2D(0, 40, 30);\n"
				+ "G_setGraphicsBackground2D(g, 255, 255, 255, 255);\n"
				+ "G_clearGraphics2D(g, false);\n"
				+ "G_setGraphicsForeground2D(g, 255, 0, 0, 255);\n"
				+ "G_drawRectangle(g, 5, 5, 10, 10, true);\n"
				+ "G_setGraphicsForeground2D(g, 0, 0, 255, 255);\n"
				+ "G_drawLine(g, 0, 20, 39, 20);\n"
				+ "show(g, 10, 10); show(g, 3, 10); show(g, 16, 10); show(g, 30, 20); show(g, 30, 21);\n"
				+ "printf(\"\\n\");\n"
				// the cut (5,5) 10x10 of buffer 0 lands at (20,2) 10x10 on the second engine
				+ "int copy = G_createGraphicsEngine2D(1, 40, 30);\n"
				+ "G_drawGraphics(copy, 0, 20, 2, 10, 10, 5, 5, 10, 10);\n"
				+ "show(copy, 25, 7); show(copy, 15, 7);\n"
				+ "printf(\"\\n\");\n"));
	}

	/**
	 * front is added before back, yet at (12,12), where the two overlap, front's green shows, so z
	 * and not the order of adding decides. (5,5) is covered only by back, so it is red. (32,22)
	 * falls inside the clipped picture of the all-blue engine 1. (28,22) is outside every layer of
	 * the uncleared engine, so it reads 0,0,0,0.
	 */
	@Test
	public void layersPaintByZAndShowClippedImages() throws Exception {
		// the smaller z is painted last, on top
		assertEquals("255,0,0,255 0,255,0,255 0,0,255,255 0,0,0,0 ", print(
				"int source = G_createGraphicsEngine2D(1, 10, 10);\n"
				+ "G_setGraphicsForeground2D(source, 0, 0, 255, 255);\n"
				+ "G_drawRectangle(source, 0, 0, 10, 10, true);\n"
				+ "int g = G_createGraphicsEngine2D(0, 40, 30);\n"
				+ "int front = G_createRectangleLayer();\n"
				+ "G_setLayerColor(front, 0, 255, 0, 255);\n"
				+ "G_setLayerFill(front, true);\n"
				+ "G_setLayerLocation(front, 10, 10);\n"
				+ "G_setLayerSize(front, 10, 10);\n"
				+ "G_setLayerZ(front, 1.0);\n"
				+ "int back = G_createRectangleLayer();\n"
				+ "G_setLayerColor(back, 255, 0, 0, 255);\n"
				+ "G_setLayerFill(back, true);\n"
				+ "G_setLayerSize(back, 15, 15);\n"
				+ "G_setLayerZ(back, 2.0);\n"
				+ "int picture = G_createGraphicsLayer();\n"
				+ "G_setLayerGraphics(picture, 1);\n"
				+ "G_setLayerLocation(picture, 30, 20);\n"
				+ "G_setLayerSize(picture, 5, 5);\n"
				+ "G_setLayerClipping(picture, 2, 2, 5, 5);\n"
				+ "G_addLayer(front, g);\n"
				+ "G_addLayer(back, g);\n"
				+ "G_addLayer(picture, g);\n"
				+ "G_repaintGraphics2D(g);\n"
				+ "show(g, 5, 5); show(g, 12, 12); show(g, 32, 22); show(g, 28, 22);\n"));
	}

	@Test
	public void drawingOnADisposedOrNeverCreatedEngineFails() throws Exception {
		// A draw on an engine after it is disposed must stop the run at that line.
		ScriptRun disposed = ScriptRun.script(
				"int g = " + G + "createGraphicsEngine2D(0, 10, 10);\n"
				+ G + "disposeGraphicsEngine2D(g);\n"
				+ "printf(\"disposed\\n\");\n"
				+ G + "drawLine(g, 0, 0, 5, 5);\n"
				+ "printf(\"drawn\\n\");\n");
		assertEquals(disposed.err, 1, disposed.status);
		assertEquals("disposed" + System.lineSeparator(), disposed.out);
		// The error output has to name both the Java exception and the script line where it
		// happened.
		assertTrue(disposed.err, disposed.err.contains("NullPointerException") && disposed.err.contains("main.fproc : LINE 4 "));
		// Engine number 40 was never created, so the lookup goes past the engine table.
		ScriptRun never = ScriptRun.script(
				"int g = " + G + "createGraphicsEngine2D(0, 10, 10);\n"
				+ G + "drawLine(40, 0, 0, 5, 5);\n");
		assertEquals(never.err, 1, never.status);
		assertTrue(never.err, never.err.contains("ArrayIndexOutOfBoundsException"));
	}
}
