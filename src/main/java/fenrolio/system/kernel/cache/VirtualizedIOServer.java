/*
 * Singleton registry of in-memory files and the controller of their icon console. open() finds a
 * file by exact path or appends a new one, and the streams use it, so writing and reading share
 * the same VirtualizedIOFile. createConsoleIcon creates the console lazily and registers this
 * server as its listener. A double-click on a tile then comes back to virtualizedFileOpened, which
 * asks the user for a format, renders the file as text or hex and shows it in a TextCacheEditor.
 * dispose() drops every file and closes the console.
 */
package fenrolio.system.kernel.cache;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * 仮想環境上ファイル入出力サーバークラス<br>
 * 仮想環境上でのファイル入出力サーバークラス
 *
 */
public class VirtualizedIOServer implements VirtualizedFileConsoleListener {

	/** シングルトンのインスタンス */
	private static final VirtualizedIOServer instance = new VirtualizedIOServer();

	/** 仮想環境上のファイル */
	private VirtualizedIOFile[] file = null;

	/**
	 * Null until the first createConsoleIcon call, and reset to null by dispose and
	 * disposeConsole.
	 */
	private VirtualizedFileConsole console = null;
	
	/**
	 * プライベートコンストラクタ<br>
	 * シングルトンパターンのためのプライベートコンストラクタです。<br>
	 * クラスの初期化を行います。<br>
	 */
	private VirtualizedIOServer() {
		file = new VirtualizedIOFile[0];
	}

	/**
	 * インスタンスを取得する。<br>
	 * シングルトンのインスタンスを取得するメソッドです。
	 * @return インスタンス
	 */
	public static VirtualizedIOServer getInstance() {
		return instance;
	}


	/**
	 * Drops all files by replacing the array, so later opens start with empty files.
	 */
	public void dispose() {
		if(console!=null) console.dispose();
		console = null;
		file = new VirtualizedIOFile[0];
	}
	
	@Override
	public void virtualizedFileOpened(String filePath) {
		final String AUTO_FORMAT = "TEXT (AUTO)";
		final String SHIFT_JIS_FORMAT = "TEXT (Shift_JIS)";
		final String UTF8_FORMAT = "TEXT (UTF-8)";
		final String BINARY_FORMAT = "BINARY";
		final String[] choice = {
				AUTO_FORMAT,
				SHIFT_JIS_FORMAT,
				UTF8_FORMAT,
				BINARY_FORMAT
		};
		// Returns the chosen label, or null if the dialog is cancelled or closed.
		final String format = (String)JOptionPane.showInputDialog(null,
				"ファイル形式を指定してください。" + System.getProperty("line.separator") +
				"Please select the file format.",
				"Open File",
				JOptionPane.INFORMATION_MESSAGE,
				null,
				choice,
				choice[0]
		);

		// ダイアログがキャンセルされた場合
		if(format == null) return;

		// Each branch matches one dialog label; the text modes differ only in the charset passed
		// to the reader.
		if(format.equals(AUTO_FORMAT)) {
			String fileText = getFileContent(filePath);
			new TextCacheEditor(filePath, fileText);
		} else if(format.equals(SHIFT_JIS_FORMAT)) {
			String fileText = getFileContent(filePath, "Shift_JIS");
			new TextCacheEditor(filePath, fileText);
		} else if(format.equals(UTF8_FORMAT)) {
			String fileText = getFileContent(filePath, "UTF-8");
			new TextCacheEditor(filePath, fileText);
		} else if(format.equals(BINARY_FORMAT)) {
			String fileText = getFileBinaryContent(filePath);
			new TextCacheEditor(filePath, fileText);
		}
	}


	@Override
	public void virtualizedFileDeleted(String filePath) {
	}		


	/**
	 * Unlike dispose(), this needs a console to exist and leaves the files in place.
	 */
	public void disposeConsole() {
		console.dispose();
		console = null;
	}


	/**
	 * 仮想環境上ファイルのコンソールアイコンを生成する。<br>
	 * 仮想環境上ファイルのコンソールアイコンを生成します。
	 * @param filePath 仮想ファイルのパス
	 * @param format 形式
	 */
	public void createConsoleIcon(String filePath, String format) {
		if(console==null) {
			console = new VirtualizedFileConsole();
			console.addVirtualizedFileConsoleListener(this);
		}
		console.addVirtualizedFileIcon(filePath, format);
	}

	/**
	 * The console must already exist, which means createConsoleIcon has been called since the last
	 * dispose.
	 */
	public void setVisible(boolean visible) {
		console.setVisible(visible);
	}

	/**
	 * ファイルを生成する。<br>
	 * 指定されたパスのファイルを生成し、ファイル一覧に追加します。
	 * @param filePath ファイルのパス
	 * @return 生成したファイル
	 */
	private VirtualizedIOFile createFile(String filePath) {
		// バックアップを取る
		int f_length = file.length;
		// The array grows by exactly one slot per new file, so each creation copies every existing
		// entry.
		VirtualizedIOFile[] backUp = new VirtualizedIOFile[f_length];
		for(int i=0; i<f_length; i++)
			backUp[i] = file[i];

		// 配列拡張→要素コピー
		file = new VirtualizedIOFile[f_length+1];
		for(int i=0; i<f_length; i++)
			file[i] = backUp[i];

		// 要素追加
		backUp = null;
		// The new file is always appended last, at index f_length.
		file[f_length] = new VirtualizedIOFile(filePath);
		return file[f_length];
	}

	/**
	 * 指定されたパスのファイルが存在しているかどうかを判定する。<br>
	 * @param filePath ファイルのパス
	 * @return 存在している場合<code>true</code>、存在していない場合<code>false</code>
	 */
	public boolean exists(String filePath) {
		return searchFile(filePath) != null;
	}

	/**
	 * ファイルを検索する。<br>
	 * 指定されたパスのファイルが存在しない場合、このメソッドは<code>null</code>を返します。<br>
	 * ファイルが既に存在する場合、このメソッドはそのファイルを返します。
	 * @param filePath ファイルのパス
	 * @return ファイル
	 */
	private VirtualizedIOFile searchFile(String filePath) {
		int f_length = file.length;

		for(int i=0; i<f_length; i++) {
			// Paths must match exactly, so "./a.txt" and "a.txt" are separate files.
			if(file[i].getPath().equals(filePath)) return file[i];
		}
		return null;
	}

	/**
	 * 仮想環境上でファイルを開く。<br>
	 * 指定されたパスのファイルが存在しない場合、このメソッドはファイルを生成します。<br>
	 * ファイルが既に存在する場合、このメソッドはそのファイルを返します。
	 * @param filePath ファイルのパス
	 * @return 開いた仮想ファイル
	 */
	public VirtualizedIOFile open(String filePath) {
		VirtualizedIOFile virtualFile;

		virtualFile = searchFile(filePath);
		// A missing path is created, not rejected, so opening a stream on an unknown path leaves
		// an empty file registered.
		if(virtualFile==null) virtualFile = createFile(filePath);
		return virtualFile;
	}

	/**
	 * ファイルの内容を取得する。<br>
	 * 文字コードは自動で決められる。
	 * ファイルが存在しない場合や読み込みに失敗した場合、このメソッドは空文字列を返す。
	 * @param filePath ファイルのパス
	 * @return 内容
	 */
	public String getFileContent(String filePath) {
		// This check comes before the stream is built, because the VirtualizedInputStream
		// constructor would otherwise create an empty file for the path.
		if(searchFile(filePath) == null) return "";
		try {
			VirtualizedInputStream vis = new VirtualizedInputStream(filePath);
			// With no charset given, the reader decodes with the platform default charset.
			InputStreamReader isr = new InputStreamReader(vis);
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer("");
			String line = null;
			String lineSeparator = System.getProperty("line.separator");
			// readLine strips each line terminator and the system separator is appended instead,
			// so line endings are normalised and the result always ends with a separator when the
			// file is not empty.
			while((line = br.readLine()) != null){
				sb.append(line);
				sb.append(lineSeparator);
			}
			String content = sb.toString();
			isr.close();
			isr = null	;
			vis.close();
			vis = null;
			br = null;
			return content;
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return "";
	}

	/**
	 * ファイルの内容を取得する。<br>
	 * 文字コードは引数として送られたものが使用される。
	 * ファイルが存在しない場合や読み込みに失敗した場合、このメソッドは空文字列を返す。
	 * @param filePath ファイルのパス
	 * @param charset 文字コード
	 * @return 内容
	 */
	public String getFileContent(String filePath, String charset) {
		if(searchFile(filePath) == null) return "";
		try {
			VirtualizedInputStream vis = new VirtualizedInputStream(filePath);
			// An unsupported charset name raises UnsupportedEncodingException, which is an
			// IOException, so the method returns "".
			InputStreamReader isr = new InputStreamReader(vis, charset);
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer("");
			String line = null;
			String lineSeparator = System.getProperty("line.separator");
			while((line = br.readLine()) != null){
				sb.append(line);
				sb.append(lineSeparator);
			}
			String content = sb.toString();
			isr.close();
			isr = null	;
			vis.close();
			vis = null;
			br = null;
			return content;
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return "";
	}


	/**
	 * バイナリファイルの内容を取得する。<br>
	 * 
	 * ファイルが存在しない場合や読み込みに失敗した場合、このメソッドは空文字列を返す。
	 * @param filePath ファイルのパス
	 * @return 内容
	 */
	public String getFileBinaryContent(String filePath) {
		if(searchFile(filePath) == null) return "";
		try {
			VirtualizedInputStream vis = new VirtualizedInputStream(filePath);
			BufferedInputStream bis = new BufferedInputStream(vis);
			final int BYTES_SIZE = 1024;
			byte[] data = new byte[BYTES_SIZE];
			StringBuffer sb = new StringBuffer("");
			int c = -1;
			String line = null;
			String lineSeparator = System.getProperty("line.separator");
			int count = 0;
			while((c = bis.read(data)) != -1) {
				for(int i=0; i<c; i++) {
					// Masking with 0xFF gives the unsigned value, and a single digit is padded, so
					// byte -1 becomes "FF" and byte 10 becomes "0A".
					line = Integer.toHexString((int)data[i] & 0xFF).toUpperCase();
					if(line.length()==1) line = "0" + line;
					sb.append(line);
					count++;
					// Eight bytes go on each line, separated by spaces. A final partial line ends
					// with a trailing space instead of a separator.
					if(count==8) {
						count = 0;
						sb.append(lineSeparator);
					} else {
						sb.append(" ");
					}
				}
			}
			String content = sb.toString();
			bis.close();
			bis = null;
			vis.close();
			vis = null;
			return content;
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return "";
	}


	/**
	 * ファイルの内容を取得する。<br>
	 * 文字コードは自動で決められる。<br>
	 * ファイルごとの区切り文字列は引数で送られたテキストが使用される。
	 * @param filePaths ファイルのパス
	 * @param sepa セパレータ
	 * @return 内容
	 */
	public String getFileContentsSeparatedByBlankLines(String[] filePaths, String sepa) {
		StringBuffer sb = new StringBuffer("");

		// The separator follows every file, the last one included, and a missing file adds only
		// "". An empty array yields "".
		for(String path : filePaths) {
			sb.append(getFileContent(path));
			sb.append(sepa);
		}

		String content = sb.toString();
		sb = null;
		return content;
	}
}
