/*
 * Builds one scene in a 600x400 Realtime3DPanel in the same steps the desktop uses, draws it once
 * with repaint3D and reads chosen pixels of the screen image. The checks cover depth order between
 * two overlapping quadrangles, the projected place of a point in a rotated child system, near
 * clipping, the lit and unlit faces of a box, a cone and a string. The world is moved to z = -30
 * and its child ring is rotated, so elements added to ring pass through both transforms before
 * projection about the centre (300, 200).
 */
package fenrolio.system3d.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import org.junit.Test;

import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Vector3DEG;
import fenrolio.system3d.model.BoxModel3DEG;
import fenrolio.system3d.model.ConeModel3DEG;

/**
 * A scene built as the desktop builds its own, read back pixel by pixel.
 */
public class Realtime3DPanelTest {

	@Test
	public void rendersTheDesktopsKindOfScene() {
		Realtime3DPanel panel = new Realtime3DPanel();
		panel.setBounds(0, 0, 600, 400);
		panel.reSize();
		ScreenSystem3DEG screen = panel.getScreenSystem();
		screen.setMagnification(1);
		panel.setScreenBackground(Color.black);
		CoordinateSystem3DEG world = panel.getWorldSystem();
		world.setOrigin(0, 0, -30);
		CoordinateSystem3DEG ring = new CoordinateSystem3DEG();
		ring.setAngle(3 * Math.PI / 2, 0, Math.PI / 2);
		world.add(ring);
		// In this mode nothing is drawn on a timer; the single repaint3D call further down
		// produces the image that is read.
		panel.setProcessMode(Realtime3DPanel.SEMI_REALTIME_MODE);
		// Points with z between -3 and 0 lie in front of this plane and must not be drawn; see the
		// near and behind points below.
		screen.setNearClipping(-3);
		screen.setScreenCenter(300, 200);

		// Red in front of blue, requested first so that only the depth order can put it on top.
		QuadrangleElement3DEG red = new QuadrangleElement3DEG(10, -4, 0, 16, -4, 0, 16, 2, 0, 10, 2, 0, Color.red);
		QuadrangleElement3DEG blue = new QuadrangleElement3DEG(8, -6, -5, 14, -6, -5, 14, 0, -5, 8, 0, -5, Color.blue);
		world.add(red);
		world.add(blue);
		screen.request(red);
		screen.request(blue);

		// A point of the ring: Rz(pi/2) takes (5,2,3) to (-2,5,3), Ry(3pi/2) to (-3,5,-2), the world
		// to (-3,5,-32) on the screen: pixel (300 - 450*3/32, 200 - 450*5/32) = (258, 130).
		FixedSizePointElement3DEG point = new FixedSizePointElement3DEG(5, 2, 3, 2, Color.green);
		ring.add(point);
		screen.request(point);

		// Nearer than the clipping plane at -3, and a control just behind it.
		FixedSizePointElement3DEG near = new FixedSizePointElement3DEG(0.1, 0.5, -2, 5, Color.yellow);
		FixedSizePointElement3DEG behind = new FixedSizePointElement3DEG(-0.1, 0.5, -4, 5, Color.yellow);
		screen.add(near);
		screen.add(behind);
		screen.request(near);
		screen.request(behind);

		BoxModel3DEG box = new BoxModel3DEG(6, 6, 6);
		box.setColor(Color.white);
		box.rotY(Math.PI / 4);
		box.move(-12, -4, 0);
		world.add(box);
		screen.request(box);
		ConeModel3DEG cone = new ConeModel3DEG(7, 1);
		cone.setRadius(2);
		cone.setHeight(3);
		cone.setColor(Color.orange);
		ring.add(cone);
		screen.request(cone);
		PointLightElement3DEG light = new PointLightElement3DEG(0, -4, 5, 0.4, Color.white);
		world.add(light);
		screen.request(light);

		StringElement3DEG string = new StringElement3DEG(-12, 8, 0, "MMMM", new Font("Dialog", Font.BOLD, 40), Color.white);
		world.add(string);
		screen.request(string);

		panel.repaint3D();
		BufferedImage image = (BufferedImage) screen.getScreenImage();

		// With the world at z = -30, red spans x 450..540 and y 170..260 on screen, and blue at z
		// = -35 spans about x 403..480 and y 200..277. So (465, 215) lies in both, and red must
		// win, while (415, 264) lies in blue only.
		Color overlap = new Color(image.getRGB(465, 215));
		Color blueOnly = new Color(image.getRGB(415, 264));
		assertTrue(overlap.getRed() > 0 && overlap.getBlue() == 0);
		assertTrue(blueOnly.getBlue() > 0 && blueOnly.getRed() == 0);

		// Projects the same ring point through see, so the computed pixel must match the
		// hand-worked (258, 130), and the green point must be drawn there.
		Vector3DEG v = new Vector3DEG(5, 2, 3);
		ring.add(v);
		Vector3DEG seen = new Vector3DEG();
		screen.see(v, seen);
		assertEquals(258, screen.getProjectedX(seen));
		assertEquals(130, screen.getProjectedY(seen));
		assertEquals(Color.green.getRGB(), image.getRGB(258, 130));

		// By the factor used above, near lands at about (300 + 450*0.1/2, 200 - 450*0.5/2) = (322,
		// 88) and stays black because it is clipped. Behind lands at about (300 - 450*0.1/4, 200 -
		// 450*0.5/4) = (289, 144) and is drawn.
		assertEquals(Color.black.getRGB(), image.getRGB(322, 88));
		assertEquals(Color.yellow.getRGB(), image.getRGB(289, 144));

		// 2.12 is about 3*cos(pi/4), so the two points sit on either side of the box turned by
		// pi/4 about y. The light at x = 0 lies on the +x side, so the face toward it must be
		// brighter by more than 100 in summed RGB.
		assertTrue(brightness(image, world, screen, -12 + 2.12, 2.12) > brightness(image, world, screen, -12 - 2.12, 2.12) + 100);

		// A nonzero green channel at (288, 200) shows that this pixel is not the black background.
		assertTrue(new Color(image.getRGB(288, 200)).getGreen() > 0);
		// The string anchor (-12, 8, -30) projects to (300 - 450*12/30, 200 - 450*8/30) = (120,
		// 80). Any white pixel in x 120..199, y 60..81 counts as drawn text.
		boolean written = false;
		for (int x = 120; x < 200; x++) {
			for (int y = 60; y < 82; y++) written |= image.getRGB(x, y) == Color.white.getRGB();
		}
		assertTrue(written);
	}

	/**
	 * Adds the vector to world so that see maps it through the world transform. It then sums the
	 * RGB of the projected pixel, giving a value from 0 to 765.
	 */
	private static int brightness(BufferedImage image, CoordinateSystem3DEG world, ScreenSystem3DEG screen, double x, double z) {
		Vector3DEG v = new Vector3DEG(x, -4, z);
		world.add(v);
		Vector3DEG seen = new Vector3DEG();
		screen.see(v, seen);
		Color c = new Color(image.getRGB(screen.getProjectedX(seen), screen.getProjectedY(seen)));
		return c.getRed() + c.getGreen() + c.getBlue();
	}
}
