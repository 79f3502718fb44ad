/*
 * Draws one virtual file as a 100x100 tile: a shared icon image with the path, minus "./" and ".\"
 * sequences, centred beneath it. Hover is shown by swapping colours, from white text on a
 * transparent background to black text on white, through onMouseOver and onMouseOut, which the
 * console calls.
 */
package fenrolio.system.kernel.cache;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VirtualizedFileConsoleElement extends JPanel {


	/**
	 * Classpath-relative resource name, resolved through the class loader in generateIconImage.
	 */
	private static final String ICON_FILE_PATH = "fenrolio/system/kernel/cache/VirtualizedFileIcon.png";
	private String virtualFilePath = null;
	private String virtualFileFormat = "AUTO";
	/**
	 * Static, so every tile shares one image, which is loaded by the first constructor that finds
	 * it null.
	 */
	private static Image iconImage = null;
	private JLabel fileIconLabel;

	/**
	 * The console's resize() uses these sizes to work out rows and panel height.
	 */
	public static int getDefaultWidth() {
		return WIDTH;
	}

	public static int getDefaultHeight() {
		return HEIGHT;
	}

	/** X座標 */
	private static final int X = 0;
	/** Y座標 */
	private static final int Y = 0;
	/** 横幅 */
	private static final int WIDTH = 100;
	/** 縦幅 */
	private static final int HEIGHT = 100;



	public VirtualizedFileConsoleElement(String virtualFilePath, String virtualFileFormat) {
		super();
		this.virtualFilePath = virtualFilePath;
		this.virtualFileFormat = virtualFileFormat;

		if(iconImage==null) {
			try {
				generateIconImage();
			} catch(IOException ioe) {ioe.printStackTrace();}
		}

		// The same stripping as in TextCacheEditor, so a tile's label matches its viewer's window
		// title.
		String titleStr = this.virtualFilePath.replaceAll("\\./", "");
		titleStr = titleStr.replaceAll("\\.\\\\", "");
		fileIconLabel = new JLabel(titleStr, new ImageIcon(iconImage), JLabel.CENTER);
		fileIconLabel.setBounds(X, Y, WIDTH, HEIGHT);
		fileIconLabel.setHorizontalTextPosition(JLabel.CENTER);
		fileIconLabel.setVerticalTextPosition(JLabel.BOTTOM);
		this.add(fileIconLabel);
		fileIconLabel.setVisible(true);
		// Applies the normal, non-hovered look when the tile is built.
		onMouseOut();
	}

	public void onMouseOver() {
		this.setBackground(Color.WHITE);
		fileIconLabel.setForeground(Color.BLACK);
		fileIconLabel.repaint();
		repaint();
	}

	public void onMouseOut() {
		// Alpha 0 makes the background fully transparent, so the panel's gradient shows through.
		this.setBackground(new Color(0, 0, 0, 0));
		repaint();
		fileIconLabel.setForeground(Color.WHITE);
		fileIconLabel.repaint();
		repaint();
	}

	public String getVirtualizedFilePath() {
		return virtualFilePath;
	}

	public void generateIconImage() throws IOException {
		if(iconImage!=null) return;
		URL url = this.getClass().getClassLoader().getResource(ICON_FILE_PATH);
		// Toolkit.getImage may load the image lazily, so the picture can appear only after later
		// repaints.
		iconImage = Toolkit.getDefaultToolkit().getImage(url);
	}

}
