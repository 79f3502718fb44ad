/*
 * Paints a horizontal blue gradient as the background of the console's tile panel. The gradient is
 * drawn once into an off-screen 2000x10 image and then stretched over the whole panel on each
 * paint.
 */
package fenrolio.system.kernel.cache;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class VirtualizedFileConsolePanel extends JPanel {

	private Image img;
	private Rectangle location;

	/**
	 * コンストラクタ<br>
	 * クラスの初期化を行う。
	 */
	public VirtualizedFileConsolePanel() {
		//背景色及びグラデーション設定
		JFrame frame = new JFrame();
		// Component.createImage returns null unless the component is displayable, so a small
		// throwaway frame is shown just long enough to create the image and then disposed.
		frame.setBounds(0, 0, 10, 10);
		frame.setVisible(true);
		img = frame.createImage(2000, 10);
		frame.setVisible(false);
		frame.dispose();
		frame = null;
		Graphics g = img.getGraphics();

		Graphics2D g2 = (Graphics2D) g;
		Color color1 = new Color(8, 0, 60);
		Color color2 = new Color(40, 20, 255);
		// A cyclic gradient from dark navy at x=0 to bright blue at x=2000 fills the image.
		g2.setPaint(new GradientPaint(0, 0, color1, 2000, 0, color2, true));
		g2.fillRect(0, 0, 2000, 10);

		g2.dispose();
		g2 = null;
		g.dispose();
		g = null;
	}

	/**
	 * パネルを描画する。
	 */
	public void paintComponent(Graphics g) {
		location = getBounds();
		// The 2000x10 strip is scaled to the panel's current width and height, so the colour
		// varies across the panel but not down it.
		g.drawImage(img, 0, 0, location.width, location.height, this);
	}
}
