/*
 * Checks ScreenSystem3DEG on a 100x100 screen at magnification 3: projection and its inverse, a
 * depth sort offset, face culling and fill, the default ambient light, cone shape setters and the
 * semi-realtime drawing of Realtime3DPanel. Each drawing check repaints and reads one pixel, so
 * flags set on an element after it was requested still take effect on the next repaint.
 */
package fenrolio.system3d.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;
import fenrolio.system3d.model.ConeModel3DEG;

public class ScreenSystem3DEGTest {

	private static ScreenSystem3DEG screen() {
		ScreenSystem3DEG screen = new ScreenSystem3DEG();
		screen.setScreenSize(100, 100);
		screen.setMagnification(3);
		return screen;
	}

	/**
	 * Repaints on every call, so the pixel reflects the element state at that moment.
	 */
	private static int pixel(ScreenSystem3DEG screen, int x, int y) {
		screen.repaint3D();
		return ((BufferedImage) screen.getScreenImage()).getRGB(x, y);
	}

	/** A square of side 2 round (x,y) at depth z, facing the viewer. */
	private static QuadrangleElement3DEG square(double x, double y, double z, Color c) {
		return new QuadrangleElement3DEG(x - 1, y - 1, z, x + 1, y - 1, z, x + 1, y + 1, z, x - 1, y + 1, z, c);
	}

	@Test
	public void projectionsAgreeAndReverse() {
		ScreenSystem3DEG screen = screen();
		screen.setScreenCenter(0, 40);
		// Builds a point at depth -37 from the reverse projections of pixel (70, 25). Projecting
		// it back must give the same pixel, which holds only if the two mappings invert each other
		// up to rounding.
		Vector3DEG v = new Vector3DEG(screen.getReverseProjectedX(70, -37), screen.getReverseProjectedY(25, -37), -37);
		assertEquals(70, screen.getProjectedX(v));
		assertEquals(25, screen.getProjectedY(v));
		// The script functions project through transformAll: ox + x/w*width/2 and oy - y/w*height/2.
		Vector3DEG h = new Vector3DEG();
		screen.transformAll(v, h);
		assertEquals(70, Math.round(screen.ox + h.x / h.w * screen.width * 0.5));
		assertEquals(25, Math.round(screen.oy - h.y / h.w * screen.height * 0.5));
	}

	@Test
	public void aNegativeSortOffsetDrawsAnElementBeforeThoseAtItsDepth() {
		ScreenSystem3DEG screen = screen();
		QuadrangleElement3DEG text = square(0, 0, -100, Color.white);
		QuadrangleElement3DEG shadow = square(0, 0, -100, Color.gray);
		text.setEmission(1);
		screen.request(text);
		screen.request(shadow);
		shadow.setSortOffset(-0.1);
		assertEquals(Color.white.getRGB(), pixel(screen, 50, 50));
	}

	@Test
	public void cullingAndOutline() {
		ScreenSystem3DEG screen = screen();
		QuadrangleElement3DEG face = square(0, 0, -100, Color.white);
		screen.request(face);
		face.setFrontCulling(true);
		assertEquals(Color.black.getRGB(), pixel(screen, 50, 50));
		face.setFrontCulling(false);
		face.reverse();
		assertNotEquals(Color.black.getRGB(), pixel(screen, 50, 50));
		face.setBackCulling(true);
		assertEquals(Color.black.getRGB(), pixel(screen, 50, 50));
		face.setBackCulling(false);
		face.setFill(false);
		assertEquals(Color.black.getRGB(), pixel(screen, 50, 50));
	}

	@Test
	public void ambientLightsReplaceTheWhiteAmbientOfAnUnlitScene() {
		ScreenSystem3DEG screen = screen();
		screen.request(square(0, 0, -100, Color.white));
		// With no light requested, a white face shows as (127, 127, 127). One red ambient light
		// replaces that default entirely, leaving (127, 0, 0).
		assertEquals(new Color(127, 127, 127).getRGB(), pixel(screen, 50, 50));
		screen.request(new AmbientLightElement3DEG(0, 0, 0, 1, Color.red));
		assertEquals(new Color(127, 0, 0).getRGB(), pixel(screen, 50, 50));
	}

	@Test
	public void shapeSettersRebuildTheConeFromItsOwnPose() {
		// top starts at 0 and takes the largest vertex z. The result of 14 means the rebuilt
		// vertices reach z = 14 even though the cone was turned by pi about x before setHeight.
		ConeModel3DEG cone = new ConeModel3DEG(7, 1);
		cone.rotX(Math.PI);
		cone.setHeight(14);
		double top = 0;
		for (Element3DEG e : cone.element) {
			for (Vector3DEG v : e.vertex) top = Math.max(top, v.z);
		}
		assertEquals(14, top, 1e-9);
	}

	@Test
	public void semiRealtimeModeDrawsOnlyWhenRequested() throws Exception {
		Realtime3DPanel panel = new Realtime3DPanel();
		panel.setFrameRate(100);
		panel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);
		ScreenSystem3DEG screen = panel.getScreenSystem();
		screen.request(new FixedSizePointElement3DEG(0, 0, -5, 3, Color.red));
		BufferedImage image = (BufferedImage) screen.getScreenImage();
		Thread.sleep(100);
		assertEquals(0, image.getRGB(50, 50));
		panel.repaint3DRequest();
		for (int i = 0; i < 100 && image.getRGB(50, 50) != Color.red.getRGB(); i++) Thread.sleep(10);
		assertEquals(Color.red.getRGB(), image.getRGB(50, 50));
	}
}
