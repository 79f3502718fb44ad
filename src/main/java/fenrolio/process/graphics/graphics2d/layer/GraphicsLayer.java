package fenrolio.process.graphics.graphics2d.layer;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * Draws driver.image[imageID]; clipping takes precedence over resizing.
 */
public class GraphicsLayer extends Graphics2DProcessLayer{

	@Override
	public void paint(Graphics2D g) {
		Image img = driver.image[imageID];
		if( clipping){
			// The corner form of drawImage: the far corners are the location plus the sizes.
			g.drawImage(img, x, y, x + width, y + height, clippingX, clippingY, clippingX + clippingWidth, clippingY + clippingHeight, null);
		}else{
			if( resizing){
				g.drawImage(img, x, y, width, height, null);
			}else{
				g.drawImage(img, x, y, null);
			}
		}
	}

}
