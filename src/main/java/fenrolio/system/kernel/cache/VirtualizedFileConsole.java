/*
 * Shows the virtual files as a scrollable grid of icon tiles in a hidden-by-default window. The
 * server adds tiles through addVirtualizedFileIcon, and each tile gets this class as its mouse
 * listener. Hovering a tile toggles its highlight, and a double-click passes the tile's path to
 * the registered VirtualizedFileConsoleListener. The icon count fileN drives resize(), which sets
 * the panel's preferred height so the scroll pane can reach every row.
 */
package fenrolio.system.kernel.cache;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * The component and window callbacks are registered on the frame in componentInit but do nothing.
 */
public class VirtualizedFileConsole implements MouseListener, ComponentListener, WindowListener {

	/**
	 * Public so callers can reach the scroll bars; resize() also reads its width.
	 */
	public JScrollPane scrollPane;

	/** フレーム */
	private JFrame frame = null;

	private VirtualizedFileConsolePanel mainPanel = null;

	/**
	 * Number of icons added so far. Only addVirtualizedFileIcon raises it, and resize() uses it to
	 * size the panel.
	 */
	private int fileN = 0;

	/** ウィンドウ位置のX座標 */
	private static final int WINDOW_X = 300;

	/** ウィンドウ位置のY座標 */
	private static final int WINDOW_Y = 100;

	/** ウィンドウの幅 */
	private static final int WINDOW_WIDTH = 300;

	/** ウィンドウの高さ */
	private static final int WINDOW_HEIGHT = 200;
	/** ウィンドウのタイトル */
	private static final String WINDOW_TITLE = "Virtual File Cache";

	/**
	 * Holds a single listener: each call to addVirtualizedFileConsoleListener replaces the
	 * previous one.
	 */
	private VirtualizedFileConsoleListener listener;

	public VirtualizedFileConsole() {
		componentInit();
	}

	public void addVirtualizedFileConsoleListener(VirtualizedFileConsoleListener listener) {
		this.listener = listener;
	}

	/**
	 * After this, frame is null and disposed() returns true. Methods that use frame, such as
	 * setVisible or resize, need componentInit to build a new one first.
	 */
	public void dispose() {
		frame.setVisible(false);
		frame.dispose();
		frame = null;
	}

	public boolean disposed() {
		return frame == null;
	}

	/**
	 * コンポーネントを初期化する。
	 */
	public void componentInit() {
		frame = new JFrame();
		frame.setBounds(WINDOW_X, WINDOW_Y, WINDOW_WIDTH, WINDOW_HEIGHT);
		frame.setTitle(WINDOW_TITLE);
		frame.setVisible(false);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		mainPanel = new VirtualizedFileConsolePanel();
		mainPanel.setVisible(true);
		// The gradient panel is wrapped in a scroll pane, so its preferred height, not the window
		// size, decides how far the view scrolls. The larger unit increment makes each wheel step
		// move 25 pixels.
		scrollPane = new JScrollPane(mainPanel);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		frame.getContentPane().add(scrollPane);
		
		resize();
		frame.addComponentListener(this);
		frame.addWindowListener(this);
		frame.setVisible(false);
	}

	public void setVisible(boolean visible) {
		frame.setVisible(visible);
	}

	/**
	 * fileN is incremented before resize(), so the height computed here counts the new icon.
	 */
	public void addVirtualizedFileIcon(String filePath, String fileFormat) {
		VirtualizedFileConsoleElement element = new VirtualizedFileConsoleElement(filePath, fileFormat);
		element.addMouseListener(this);
		element.setVisible(true);
		mainPanel.add(element);
		element.repaint();
		mainPanel.repaint();
		frame.repaint();
		fileN++;
		resize();
	}

	/**
	 * Integer arithmetic: with 3 icons, a 300-wide frame and 100x100 icons, (3*100+299)/300*100
	 * gives 100. The row count is rounded up, so a partly filled row still gets its full height.
	 */
	public void resize() {
		int height = (fileN * VirtualizedFileConsoleElement.getDefaultWidth() + frame.getWidth() - 1)
				/ frame.getWidth() * VirtualizedFileConsoleElement.getDefaultHeight();
		mainPanel.setPreferredSize(new Dimension(scrollPane.getWidth()-20, height));
		mainPanel.revalidate();
	}


	@Override
	public void componentResized(ComponentEvent e) {}

	@Override
	public void componentMoved(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}

	@Override
	public void componentShown(ComponentEvent e) {}

	public void windowShown(WindowEvent e) {}

	public void windowHidden(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowClosing(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowOpened(WindowEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Only tiles register this listener, but the cast is guarded so any other source still
		// leads to a panel repaint without a highlight change.
		Object source = e.getSource();
		try {
			((VirtualizedFileConsoleElement)source).onMouseOver();
		} catch(ClassCastException cce) {}
		mainPanel.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		Object source = e.getSource();
		try {
			((VirtualizedFileConsoleElement)source).onMouseOut();
		} catch(ClassCastException cce) {}
		mainPanel.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Single clicks are ignored; only the second click of a double-click opens a file.
		if(e.getClickCount()==2) {
			Object source = e.getSource();
			String path = null;
			try {
				path = ((VirtualizedFileConsoleElement)source).getVirtualizedFilePath();
			} catch(ClassCastException cce) {
			}
			// The listener is called without a check, so one must have been registered. If the
			// source is not a tile, path stays null and null is passed on.
			listener.virtualizedFileOpened(path);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

}
