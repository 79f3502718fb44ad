package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

import fenrolio.process.ScriptProcessor;
import fenrolio.process.ScriptRun;
import fenrolio.system3d.geometry.Element3DEG;

/**
 * The SYSTEM_PROCESS_DRIVER_GRAPHICS_* 3D functions in scripts run by ScriptProcessor (headless).
 * Scripts read rendered images back with the 2D pixel functions; the model slots of the axis test
 * are read from a ScriptProcessor run in this JVM.
 */
public class Graphics3DProcessDriverTest {

	/**
	 * Scripts write G_ for this prefix; print and run replace every G_ in a script, so no other
	 * name in a script may contain G_.
	 */
	private static final String G = "SYSTEM_PROCESS_DRIVER_GRAPHICS_";

	/**
	 * A script expression for a quarter turn, which the script evaluates itself.
	 */
	private static final String HALF_PI = "3.141592653589793 / 2.0";

	/**
	 * Expected outputs end each printed line with the platform line separator.
	 */
	private static final String N = System.lineSeparator();

	/**
	 * Opaque red in the ARGB form that BufferedImage.getRGB returns.
	 */
	private static final int RED = 0xffff0000;

	/** Runs the script as the README's command does and checks that it ends normally. */
	private static String print(String code) throws Exception {
		// A nonzero status fails the test with the run's error output as the message.
		ScriptRun run = ScriptRun.script(code.replace("G_", G));
		assertEquals(run.err, 0, run.status);
		return run.out;
	}

	/** Runs the script in this JVM and returns its driver, for the images and the slot tables. */
	private static ScriptProcessor run(String code) throws Exception {
		// The script is written to a folder of its own so that ScriptProcessor reads it from a
		// file; run must return true.
		ScriptRun files = new ScriptRun().write("main.fproc", code.replace("G_", G));
		ScriptProcessor processor = new ScriptProcessor(new File(files.folder, "main.fproc"));
		assertTrue(processor.run(new String[0]));
		return processor;
	}

	/** An engine on image buffer 0 with a blue screen, and a red box of edge 1 at the world origin. */
	private static final String RED_BOX = "int g = G_createGraphicsEngine3D(0, 64, 48);\n"
			+ "G_setScreenMagnification(g, 0.5);\n"
			+ "G_setScreenColor(g, 0, 0, 255, 255);\n"
			+ "int world = G_getWorldSystem3D(g);\n"
			+ "int box = G_createBoxModel3D(1, 1, 1);\n"
			+ "G_setModel3DColor(box, 255, 0, 0, 255);\n"
			+ "G_setModel3DAmbientReflection(box, 1.0);\n"
			+ "G_addModel3D(box, g, world);\n";

	@Test
	public void rotatesAndMultipliesVectors() throws Exception {
		// Worked numbers: (1,0,0) turned a quarter about z is (0,1,0); (2,0,0) turned about the z
		// axis through (1,0,0) is (1,1,0); (1,0,0) x (0,1,0) = (0,0,1); and p . p = 1 + 1 = 2.
		assertEquals("(0.000, 1.000, 0.000)" + N + "(1.000, 1.000, 0.000)" + N + "(0.000, 0.000, 1.000) 2.000" + N, print(
				"int v = G_createVector3D();\n"
				+ "G_setVector3D(v, 1.0, 0.0, 0.0);\n"
				+ "G_rotVector3D(v, 0.0, 0.0, 1.0, " + HALF_PI + ");\n"
				+ "printf(\"(%.3f, %.3f, %.3f)\\n\", G_getVector3DX(v), G_getVector3DY(v), G_getVector3DZ(v));\n"
				// about the z axis through (1,0,0)
				+ "int p = G_createVector3D();\n"
				+ "G_setVector3D(p, 2.0, 0.0, 0.0);\n"
				+ "G_rotVector3D(p, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, " + HALF_PI + ");\n"
				+ "printf(\"(%.3f, %.3f, %.3f)\\n\", G_getVector3DX(p), G_getVector3DY(p), G_getVector3DZ(p));\n"
				// the product goes into the buffer, which is also the first factor: (1,0,0) x (0,1,0)
				+ "int a = G_createVector3D();\n"
				+ "G_setVector3D(a, 1.0, 0.0, 0.0);\n"
				+ "G_setBufferVectorCrossProduct3D(a, a, v);\n"
				+ "printf(\"(%.3f, %.3f, %.3f) %.3f\\n\", G_getVector3DX(a), G_getVector3DY(a), G_getVector3DZ(a), G_getVectorInnerProduct3D(p, p));\n"));
	}

	@Test
	public void nestsTurnsAndWalksCoordinateSystems() throws Exception {
		// s sits at (1,0,0), turned a quarter about z, so its (1,0,0) is world (1,1,0), which the
		// screen system sees 10 units ahead at z -10. The walk comes after the transform, so seen
		// keeps the old place while s moves from y 0 to y 1.
		assertEquals("(1.000, 1.000, -10.000) 1.000" + N, print(
				"int g = G_createGraphicsEngine3D(0, 64, 48);\n"
				+ "int s = G_createCoordinateSystem3D();\n"
				+ "G_addCoordinateSystem3D(s, 0, G_getWorldSystem3D(g));\n"
				+ "G_setCoordinateSystem3DOrigin(s, 1.0, 0.0, 0.0);\n"
				+ "G_rotCoordinateSystem3D(s, 0.0, 0.0, 1.0, " + HALF_PI + ");\n"
				+ "int v = G_createVector3D();\n"
				+ "G_setVector3D(v, 1.0, 0.0, 0.0);\n"
				+ "G_addVector3D(v, g, s);\n"
				+ "int seen = G_createVector3D();\n"
				+ "G_transformVector3D(v, seen, G_getScreenSystem3D(g));\n"
				// along its own x axis, which is the world's y axis now
				+ "G_walkCoordinateSystem3D(s, 1.0, 0.0, 0.0);\n"
				+ "printf(\"(%.3f, %.3f, %.3f) %.3f\\n\", G_getVector3DX(seen), G_getVector3DY(seen), G_getVector3DZ(seen), G_getCoordinateSystem3DOriginY(s));\n"));
	}

	/**
	 * At magnification 0.5 on a 64 x 48 image, the box covers the centre (32, 24) in red but not
	 * (0, 0) or (32, 5), which show the blue screen. After disposal the centre is blue too.
	 */
	@Test
	public void rendersModelsIntoTheSharedImageTable() throws Exception {
		// read back through a 2D engine that copies the 3D engine's image from the shared table
		assertEquals("255,0 0,255 0,255 | 0,255 " + N, print(RED_BOX
				+ "void show(int copy, int x, int y) { printf(\"%d,%d \", G_getPixelRed(copy)[y][x], G_getPixelBlue(copy)[y][x]); }\n"
				+ "G_repaintGraphics3D(g);\n"
				+ "int copy = G_createGraphicsEngine2D(1, 64, 48);\n"
				+ "G_drawGraphics(copy, 0, 0, 0);\n"
				+ "show(copy, 32, 24); show(copy, 0, 0); show(copy, 32, 5);\n"
				// the disposed box has left the engine
				+ "G_disposeModel3D(box);\n"
				+ "G_repaintGraphics3D(g);\n"
				+ "G_drawGraphics(copy, 0, 0, 0);\n"
				+ "printf(\"| \"); show(copy, 32, 24); printf(\"\\n\");\n"));
	}

	@Test
	public void givesBackTheColourSetOnAModelsElement() throws Exception {
		// The colour set on element 2 comes back in row 3 of a table of four rows.
		assertEquals("1 2 3 255 4" + N, print("int box = G_createBoxModel3D(1, 1, 1);\n"
				+ "G_setModel3DElementColor(box, 2, 1, 2, 3, 255);\n"
				+ "int c[][] = G_getModel3DPolygonColor(box, 2);\n"
				+ "printf(\"%d %d %d %d %d\\n\", c[3][0], c[3][1], c[3][2], c[3][3], length(c));\n"));
	}

	@Test
	public void picksModelsAndElementsWithASegmentAndProjectsTheHit() throws Exception {
		// A negative value too small for two decimals prints as -0.00.
		String hit = "printf(\"%b (%.2f, %.2f, %.2f) (%.2f, %.2f, %.2f)\\n\", hit, G_getVector3DX(at), G_getVector3DY(at), G_getVector3DZ(at), G_getVector3DX(normal), G_getVector3DY(normal), G_getVector3DZ(normal));\n";
		// The segment runs from the screen origin to z -20. The box centre is at z -10 as the
		// screen sees it, so its near face is hit at -9.5 with normal (0,0,1). Lying down, the 2 x
		// 1 x 1 bar misses y 0.8; upright, it reaches it. The lone triangle is in no engine, so
		// its hit is in its own coordinates, at z 0 between z 1 and z -1.
		assertEquals("true (0.00, 0.00, -9.50) (0.00, 0.00, 1.00)" + N + "false" + N
				+ "true (0.00, 0.80, -9.50) (0.00, -0.00, 1.00)" + N + "32 43" + N
				+ "true (-0.50, 0.80, 0.00) (0.00, -0.00, 1.00)" + N, print(RED_BOX
				+ "int from = G_createVector3D();\n"
				+ "int to = G_createVector3D();\n"
				+ "int at = G_createVector3D();\n"
				+ "int normal = G_createVector3D();\n"
				+ "G_setVector3D(to, 0.0, 0.0, 0.0 - 20.0);\n"
				+ "bool hit = G_getModelIntersection3D(box, from, to, at, normal);\n"
				+ hit
				// a box of 2 x 1 x 1, turned upright, is hit only then
				+ "int bar = G_createBoxModel3D(2, 1, 1);\n"
				+ "G_addModel3D(bar, g, world);\n"
				+ "G_setVector3D(from, 0.0, 0.8, 0.0);\n"
				+ "G_setVector3D(to, 0.0, 0.8, 0.0 - 20.0);\n"
				+ "printf(\"%b\\n\", G_getModelIntersection3D(bar, from, to, at, normal));\n"
				+ "G_rotModel3D(bar, 0.0, 0.0, 1.0, " + HALF_PI + ");\n"
				+ "hit = G_getModelIntersection3D(bar, from, to, at, normal);\n"
				+ hit
				+ "printf(\"%d %d\\n\", G_projectVector3DX(at, g), G_projectVector3DY(at, g));\n"
				// the triangle (0,0,0) (1,0,0) (1,1,0) turned about z covers (-0.5,0.8)
				+ "int t = G_createTriangleElement3D();\n"
				+ "G_rotElement3D(t, 0.0, 0.0, 1.0, " + HALF_PI + ");\n"
				+ "G_setVector3D(from, 0.0 - 0.5, 0.8, 1.0);\n"
				+ "G_setVector3D(to, 0.0 - 0.5, 0.8, 0.0 - 1.0);\n"
				+ "hit = G_getElementIntersection3D(t, from, to, at, normal);\n"
				+ hit));
	}

	@Test
	public void axisModelsTakeTheirLengthsAndImageElementsWaitForTheirImage() throws Exception {
		// The image element is repainted once before it has an image, then again once image buffer
		// 1, filled green, is set on it.
		ScriptProcessor processor = run(RED_BOX
				+ "int axis = G_createAxisModel3D(2, 3, 4);\n"
				+ "int picture = G_createImageElement3D();\n"
				+ "G_moveElement3D(picture, 0.0, 0.0, 1.0);\n"
				+ "G_addElement3D(picture, g, world);\n"
				+ "G_repaintGraphics3D(g);\n"
				+ "int green = G_createGraphicsEngine2D(1, 8, 8);\n"
				+ "G_setGraphicsForeground2D(green, 0, 255, 0, 255);\n"
				+ "G_drawRectangle(green, 0, 0, 8, 8, true);\n"
				+ "G_setElement3DImage(picture, 1);\n"
				+ "G_repaintGraphics3D(g);\n");
		// The axis is the second model the script makes, after the box, so it is in slot 1; vertex
		// 1 of each element ends its axis at the given length.
		Element3DEG[] axis = processor.graphics3DDriver.model3D[1].element;
		assertEquals(2.0, axis[0].vertex[1].x, 0);
		assertEquals(3.0, axis[1].vertex[1].y, 0);
		assertEquals(4.0, axis[2].vertex[1].z, 0);
		// the image's top left corner is in front of the middle of the box
		BufferedImage rendered = (BufferedImage) processor.graphicsDriver.image[0];
		// Points right of and below the centre fall on the image, and points left of and above it
		// fall on the red box.
		assertEquals(0xff00ff00, rendered.getRGB(36, 28));
		assertEquals(RED, rendered.getRGB(29, 21));
	}
}
