package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

import fenrolio.process.ScriptProcessor;
import fenrolio.process.ScriptRun;

/**
 * The SYSTEM_PROCESS_DRIVER_GRAPHICS_* 2D functions in scripts run by ScriptProcessor (headless).
 * The pixel functions return arrays, which scripts cannot hold yet, so the drawings are read
 * from the shared image table of a ScriptProcessor run in this JVM.
 */
public class Graphics2DProcessDriverTest {

	private static final String G = "SYSTEM_PROCESS_DRIVER_GRAPHICS_";

	private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, WHITE = 0xffffffff;

	/** Runs the script in this JVM and returns the images of the buffers 0 and 1. */
	private static BufferedImage[] draw(String code) throws Exception {
		ScriptRun files = new ScriptRun().write("main.fproc", code.replace("G_", G));
		ScriptProcessor processor = new ScriptProcessor(new File(files.folder, "main.fproc"));
		assertTrue(processor.run(new String[0]));
		return new BufferedImage[] { (BufferedImage) processor.graphicsDriver.image[0], (BufferedImage) processor.graphicsDriver.image[1] };
	}

	@Test
	public void drawsShapesAndCutsOfImagesOnEngines() throws Exception {
		BufferedImage[] image = draw(
				"int g = G_createGraphicsEngine2D(0, 40, 30);\n"
				+ "G_setGraphicsBackground2D(g, 255, 255, 255, 255);\n"
				+ "G_clearGraphics2D(g, false);\n"
				+ "G_setGraphicsForeground2D(g, 255, 0, 0, 255);\n"
				+ "G_drawRectangle(g, 5, 5, 10, 10, true);\n"
				+ "G_setGraphicsForeground2D(g, 0, 0, 255, 255);\n"
				+ "G_drawLine(g, 0, 20, 39, 20);\n"
				+ "int copy = G_createGraphicsEngine2D(1, 40, 30);\n"
				+ "G_drawGraphics(copy, 0, 20, 2, 10, 10, 5, 5, 10, 10);\n");
		assertEquals(RED, image[0].getRGB(10, 10));
		assertEquals(WHITE, image[0].getRGB(3, 10));
		assertEquals(WHITE, image[0].getRGB(16, 10));
		assertEquals(BLUE, image[0].getRGB(30, 20));
		assertEquals(WHITE, image[0].getRGB(30, 21));
		// the cut (5,5) 10x10 of buffer 0 lands at (20,2) 10x10 on the second engine
		assertEquals(RED, image[1].getRGB(25, 7));
		assertEquals(0, image[1].getRGB(15, 7));
	}

	@Test
	public void layersPaintByZAndShowClippedImages() throws Exception {
		BufferedImage[] image = draw(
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
				+ "G_repaintGraphics2D(g);\n");
		assertEquals(RED, image[0].getRGB(5, 5));
		// the smaller z is painted last, on top
		assertEquals(GREEN, image[0].getRGB(12, 12));
		assertEquals(BLUE, image[0].getRGB(32, 22));
		assertEquals(0, image[0].getRGB(28, 22));
	}

	@Test
	public void drawingOnADisposedOrNeverCreatedEngineFails() throws Exception {
		ScriptRun disposed = ScriptRun.script(
				"int g = " + G + "createGraphicsEngine2D(0, 10, 10);\n"
				+ G + "disposeGraphicsEngine2D(g);\n"
				+ "printf(\"disposed\\n\");\n"
				+ G + "drawLine(g, 0, 0, 5, 5);\n"
				+ "printf(\"drawn\\n\");\n");
		assertEquals(disposed.err, 1, disposed.status);
		assertEquals("disposed" + System.lineSeparator(), disposed.out);
		assertTrue(disposed.err, disposed.err.contains("NullPointerException") && disposed.err.contains("main.fproc : LINE 4 "));
		ScriptRun never = ScriptRun.script(
				"int g = " + G + "createGraphicsEngine2D(0, 10, 10);\n"
				+ G + "drawLine(40, 0, 0, 5, 5);\n");
		assertEquals(never.err, 1, never.status);
		assertTrue(never.err, never.err.contains("ArrayIndexOutOfBoundsException"));
	}
}
