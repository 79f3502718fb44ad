package fenrolio.system3d.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fenrolio.system3d.renderer.TriangleElement3DEG;

public class CoordinateSystem3DEGTest {

	private static double[] xyz(Vector3DEG v) {
		return new double[] { v.x, v.y, v.z };
	}

	@Test
	public void seeConvertsBetweenNestedSystemsBothWays() {
		CoordinateSystem3DEG root = new CoordinateSystem3DEG();
		CoordinateSystem3DEG world = new CoordinateSystem3DEG();
		world.setOrigin(12, 0, -60);
		root.add(world);
		CoordinateSystem3DEG ring = new CoordinateSystem3DEG();
		ring.setAngle(3 * Math.PI / 2, 0, 0);
		world.add(ring);
		Vector3DEG v = new Vector3DEG(10, 0, 1);
		ring.add(v);
		Vector3DEG seen = new Vector3DEG();
		root.see(v, seen);
		// Local +X turns towards the viewer (+Z) and local +Z to the left (-X).
		assertArrayEquals(new double[] { 11, 0, -50 }, xyz(seen), 1e-9);
		ring.see(seen, seen);
		assertArrayEquals(new double[] { 10, 0, 1 }, xyz(seen), 1e-9);

		// A base written by a script need not be orthonormal; elements convert vertex by vertex.
		ring.Evector[0] = new double[] { 2, 1, 1 };
		TriangleElement3DEG t = new TriangleElement3DEG(1, 2, 3, 0, 0, 0, -1, 5, 2, null);
		ring.add(t);
		Element3DEG out = t.copy();
		out.belongingSystem = null;
		root.see(t, out);
		ring.see(out, out);
		assertArrayEquals(xyz(t.vertex[2]), xyz(out.vertex[2]), 1e-9);
	}

	@Test
	public void anglesReadBackFromTheBase() {
		CoordinateSystem3DEG s = new CoordinateSystem3DEG();
		s.setAngle(0.5, -0.3, 2.0);
		assertArrayEquals(new double[] { 0.5, -0.3, 2.0 }, new double[] { s.getAlphaAngle(), s.getBetaAngle(), s.getGammaAngle() }, 1e-9);
		s.setEulerAngle(0.4, 1.1, -0.7);
		assertArrayEquals(new double[] { 0.4, 1.1, -0.7 }, new double[] { s.getEulerAngleAlpha(), s.getEulerAngleBeta(), s.getEulerAngleGamma() }, 1e-9);
	}

	@Test
	public void rotTurnsAboutParentAxesAndSpinAboutItsOwn() {
		CoordinateSystem3DEG s = new CoordinateSystem3DEG();
		s.setOrigin(1, 0, 0);
		s.rotZ(Math.PI / 2);
		s.walk(1, 0, 0);
		assertArrayEquals(new double[] { 1, 1, 0 }, s.origin, 1e-9);
		// Own X is the parent's Y now: spinning about it turns the own Z to the parent's -X.
		s.spinX(Math.PI / 2);
		assertArrayEquals(new double[] { 1, 0, 0 }, s.Evector[2], 1e-9);
		// About the parent's Z through (0,0,0): the origin goes round too.
		s.rot(0, 0, 1, Math.PI, 0, 0, 0);
		assertArrayEquals(new double[] { -1, -1, 0 }, s.origin, 1e-9);
		assertEquals(-1, s.Evector[2][0], 1e-9);
	}
}
