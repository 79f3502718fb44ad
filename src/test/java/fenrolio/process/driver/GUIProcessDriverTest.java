/*
 * Runs GUI scripts inside this JVM. run() writes the script with GUI_ and G_ expanded, starts
 * ScriptProcessor.run on its own thread with System.out captured, and hands the driver and that
 * thread to an Action. It then waits up to 20 s and requires that the thread has ended and that
 * run returned true. The actions reach the script's components through the driver's mount array,
 * where a component's index is the id the script got for it, and they act on the AWT event thread.
 * The handlers' printed lines show which events reached the script.
 */
package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

import fenrolio.process.ScriptProcessor;
import fenrolio.process.ScriptRun;
import fenrolio.process.graphics.gui.ButtonMount;
import fenrolio.process.graphics.gui.FrameMount;
import fenrolio.process.graphics.gui.ImageLabelMount;
import fenrolio.process.graphics.gui.SliderMount;
import fenrolio.process.graphics.gui.TextFieldMount;

/**
 * The SYSTEM_PROCESS_DRIVER_GUI_* functions in scripts run by ScriptProcessor in this JVM (under
 * Xvfb), so that the test can act on the components as a user would, on the event thread.
 */
public class GUIProcessDriverTest {

	private static final String GUI = "SYSTEM_PROCESS_DRIVER_GUI_";

	/** The script's output while the action runs, with the run on a thread of its own. */
	private static String run(String code, Action action) throws Exception {
		ScriptRun files = new ScriptRun().write("main.fproc", code.replace("GUI_", GUI).replace("G_", "SYSTEM_PROCESS_DRIVER_GRAPHICS_"));
		// The processor is built here rather than in a child JVM like ScriptRun's, so that
		// guiDriver and its components can be reached.
		ScriptProcessor processor = new ScriptProcessor(new File(files.folder, "main.fproc"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// This is a one-element array so that the lambda can store run's result for this thread to
		// read after join.
		boolean[] normal = new boolean[1];
		Thread script = new Thread(() -> normal[0] = processor.run(new String[0]));
		// System.out is swapped before the script starts so that all of its output is captured,
		// and it is restored in finally even when the action throws.
		System.setOut(new PrintStream(out, true));
		try {
			script.start();
			action.act(processor.guiDriver, script);
			// join gives the run up to 20 s. A run still alive after that fails the assertion
			// below instead of hanging the test.
			script.join(20000);
		} finally {
			System.setOut(console);
		}
		assertFalse("the run ends when its window is closed", script.isAlive());
		assertTrue(out.toString(), normal[0]);
		return out.toString();
	}

	/**
	 * An Action gets the driver and the script's thread. It may throw, so a lambda can sleep, join
	 * or use Robot.
	 */
	private interface Action {
		void act(GUIProcessDriver driver, Thread script) throws Exception;
	}

	@Test
	public void windowShowsItsComponentsAndCallsTheHandlers() throws Exception {
		String out = run("int frame = GUI_createFrame(0, 0, 320, 240);\n"
				+ "int field = GUI_createTextField();\n"
				+ "GUI_setBounds(field, 10, 10, 140, 25);\n"
				+ "GUI_add(frame, field);\n"
				+ "int button = GUI_createButton();\n"
				+ "GUI_setText(button, \"Print\");\n"
				+ "GUI_setBounds(button, 160, 10, 80, 25);\n"
				+ "GUI_add(frame, button);\n"
				+ "int slider = GUI_createSlider(1, 0, 100);\n"
				+ "GUI_setBounds(slider, 10, 45, 230, 25);\n"
				+ "GUI_add(frame, slider);\n"
				+ "int g = G_createGraphicsEngine2D(7, 100, 100);\n"
				+ "G_setGraphicsForeground2D(g, 255, 0, 0, 255);\n"
				+ "G_drawRectangle(g, 0, 0, 100, 100, true);\n"
				+ "int picture = GUI_createImageLabel();\n"
				+ "GUI_setBounds(picture, 10, 80, 100, 100);\n"
				+ "GUI_setImageID(picture, 7);\n"
				+ "GUI_repaint(picture);\n"
				+ "GUI_add(frame, picture);\n"
				+ "\n// handlers\n"
				+ "void onButtonClick(int id, string command) { printf(\"%d %s: %s\\n\", id, command, GUI_getText(field)); }\n"
				+ "void onSliderMove(int id, int value) { printf(\"slider %d\\n\", value); }\n"
				+ "void onWindowClose(int id) { printf(\"closed %d\\n\", id); }\n",
				(driver, script) -> {
					// Polls until the image label, the fifth component made (id 4), has a parent,
					// which is when the last GUI_add has put it into the frame.
					while (driver.mount == null || driver.mount[4] == null || driver.mount[4].getComponent().getParent() == null) {
						Thread.sleep(50);
					}
					// Engine 7 was filled red and given to the label as image 7. waitForIdle lets
					// painting finish before Robot reads the screen pixel at the label's centre.
					Robot robot = new Robot();
					robot.waitForIdle();
					Point picture = driver.mount[4].getComponent().getLocationOnScreen();
					assertEquals(Color.RED, robot.getPixelColor(picture.x + 50, picture.y + 50));
					assertTrue("the run lasts while its window is shown", script.isAlive());
					FrameMount frame = (FrameMount) driver.mount[0];
					// All four steps run in one invokeAndWait on the event thread, in order. The
					// text is set before the click so that onButtonClick reads "typed", and the
					// close comes last.
					EventQueue.invokeAndWait(() -> {
						((TextFieldMount) driver.mount[1]).field.setText("typed");
						((ButtonMount) driver.mount[2]).button.doClick();
						((SliderMount) driver.mount[3]).slider.setValue(40);
						frame.frame.dispatchEvent(new WindowEvent(frame.frame, WindowEvent.WINDOW_CLOSING));
					});
				});
		// The lines end in \n as printf wrote them. The 2 is the button's id and the 0 is the
		// frame's.
		assertEquals("2 Print: typed\nslider 40\nclosed 0\n", out);
	}

	@Test
	public void valuesAndListsTravelAsStrings() throws Exception {
		// No frame is made and the action is empty, so the run ends after its last line. Each
		// setDoubleValue brings an onSliderMove line, and those lines come before the values the
		// script prints.
		String out = run("int a = GUI_createSlider(1, 0.0, 1.0);\n"
				+ "GUI_setDoubleValue(a, 0.5);\n"
				+ "int b = GUI_createSlider(2, 0.0, 2.0, 100);\n"
				+ "GUI_setDoubleValue(b, 1.5);\n"
				+ "printf(\"%s\\n\", GUI_getDoubleValue(a));\n"
				+ "int select = GUI_createSelectField();\n"
				+ "GUI_setList(select, \"red\", \"green\", \"blue\");\n"
				+ "GUI_setListSelected(select, \"blue\");\n"
				+ "printf(\"%s\\n\", GUI_getText(select));\n"
				+ "void onSliderMove(int id, float value) { printf(\"moved %d %.2f\\n\", id, value); }\n",
				(driver, script) -> {
				});
		// each slider keeps its own resolution (a second slider does not change the first's values)
		assertEquals("moved 0 0.50\nmoved 1 1.50\n0.5\nblue\n", out);
	}

	@Test
	public void dragsOnAnImageLabelTurnTheWorldOfItsEventSource() throws Exception {
		int[][] picture = new int[2][];
		run("int g = G_createGraphicsEngine3D(3, 60, 60);\n"
				+ "G_setScreenMagnification(g, 0.5);\n"
				+ "int box = G_createBoxModel3D(1, 1, 1);\n"
				+ "G_addModel3D(box, g, G_getWorldSystem3D(g));\n"
				+ "G_repaintGraphics3D(g);\n"
				+ "int label = GUI_createImageLabel();\n"
				+ "GUI_setImage(label, 3);\n"
				+ "GUI_setEventSource(label, g);\n",
				(driver, script) -> {
					// Joining first means the 3-D scene has been drawn and the run has ended
					// before the picture is read.
					script.join(20000);
					ImageLabelMount label = (ImageLabelMount) driver.mount[0];
					// This reads the whole 60 by 60 image, the size the engine was created with.
					picture[0] = label.bufferImageA.getRGB(0, 0, 60, 60, null, 0, 60);
					EventQueue.invokeAndWait(() -> {
						// The press at (10,10) and the drag to (40,30) go to the label, whose
						// event source is engine 3. The picture must then differ from the one read
						// before.
						label.label.dispatchEvent(new MouseEvent(label.label, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
						label.label.dispatchEvent(new MouseEvent(label.label, MouseEvent.MOUSE_DRAGGED, 0, 0, 40, 30, 1, false));
					});
					picture[1] = label.bufferImageA.getRGB(0, 0, 60, 60, null, 0, 60);
				});
		assertFalse(Arrays.equals(picture[0], picture[1]));
	}

	@Test
	public void namesTheDriverDoesNotKnowAreNotDefined() throws Exception {
		ScriptRun run = ScriptRun.script("int frame = " + GUI + "createWindow(0, 0, 10, 10);\n");
		assertEquals(1, run.status);
		assertTrue(run.err, run.err.contains(GUI + "createWindow") && run.err.contains("LINE 1"));
	}
}
