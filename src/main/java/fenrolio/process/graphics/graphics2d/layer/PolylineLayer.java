/*
 * Draws an open line through the vertex arrays, with vectorX's length as the point count.
 */
package fenrolio.process.graphics.graphics2d.layer;

import java.awt.Graphics2D;

public class PolylineLayer extends Graphics2DProcessLayer{

	@Override
	public void paint(Graphics2D g) {
		g.setColor(color);
		g.drawPolyline(vectorX, vectorY, vectorX.length);
	}
}
