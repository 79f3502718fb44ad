/*
 * Draws one segment between the first two vertex pairs in the layer color.
 */
package fenrolio.process.graphics.graphics2d.layer;

import java.awt.Graphics2D;

public class LineLayer extends Graphics2DProcessLayer{
	@Override
	public void paint(Graphics2D g) {
		g.setColor(color);
		g.drawLine(vectorX[0], vectorY[0], vectorX[1], vectorY[1]);
	}
}
