/*
 * Shows one block of text in its own small Swing window, titled with the file path after every
 * "./" and ".\" sequence is removed. The text is shown at a 16-point plain Dialog font.
 */
package fenrolio.system.kernel.cache;

import java.awt.Font;
import java.awt.TextArea;

import javax.swing.JFrame;

/**
 * テキスト表示ツール クラス<br>
 * Virtualized Environment System APIのテキスト表示ツールです。
 *
 */
public class TextCacheEditor {

	/** フレーム */
	private JFrame frame;
	/** テキストエリア */
	private TextArea textArea;

	/** X座標 */
	private static final int X = 100;
	/** Y座標 */
	private static final int Y = 200;
	/** 横幅 */
	private static final int WIDTH = 300;
	/** 縦幅 */
	private static final int HEIGHT = 200;


	/** フォントサイズ */
	private static final int FONT_SIZE = 16;


	/**
	 * コンストラクタ<br>
	 * クラスの初期化を行う。
	 * @param fileName 表示するファイル名
	 * @param content 表示するテキスト
	 */
	public TextCacheEditor(String fileName, String content) {
		// Both patterns are regexes for the literal two-character sequences, so "./notes.txt"
		// becomes "notes.txt" and ".\dir\a.txt" becomes "dir\a.txt".
		String title = fileName.replaceAll("\\./", "");
		title = title.replaceAll("\\.\\\\", "");

		frame = new JFrame();
		frame.setBounds(X, Y, WIDTH, HEIGHT);

		textArea = new TextArea();
		frame.getContentPane().add(textArea);

		frame.setTitle(title);
		// Closing the window disposes only this frame, so several viewers can be open at once and
		// closing one leaves the others.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		textArea.setText(content);
		textArea.setVisible(true);
		frame.setVisible(true);
		textArea.setFont(new Font("Dialog", Font.PLAIN, FONT_SIZE));
	}

}
