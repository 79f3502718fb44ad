/*
 * Draws a closed polygon through the vertex arrays, filled when fill is set, with vectorX giving
 * the count.
 */
package fenrolio.process.graphics.graphics2d.layer;

import java.awt.Graphics2D;

public class PolygonLayer extends Graphics2DProcessLayer{

	@Override
	public void paint(Graphics2D g) {
		g.setColor(color);
		if( fill){
			g.fillPolygon(vectorX, vectorY, vectorX.length);
		}else{
			g.drawPolygon(vectorX, vectorY, vectorX.length);
		}
	}
}
