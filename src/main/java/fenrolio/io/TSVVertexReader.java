package fenrolio.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * テキストファイルを1行ずつ読み込むクラス。<br>
 * TSV の区切り（タブ）は行の中にそのまま残し、項目への分割は呼び出し側が行う。<br>
 * Reads a text file line by line; separators stay in the line and the caller splits the fields.
 * Failures never throw: a file that cannot be opened leaves exists() false, and reading past the
 * end gives null from readLine() and "" from load().
 */
public class TSVVertexReader {

	/**
	 * Kept so open() can open the file again, as getLineCount does for its own count.
	 */
	public String path = null;
	/** 文字コード（null はシステム既定） / the charset, null for the platform default */
	public String charsetName = null;
	/** load() が各行のあとに付ける改行コード / put after each line by load() */
	public String lineFeedCode = System.getProperty("line.separator");
	/**
	 * null before a successful open, after a failed one and after close(); readLine() then gives
	 * null.
	 */
	public BufferedReader reader = null;

	public TSVVertexReader(){
	}

	public TSVVertexReader( File file , String charsetName ){
		this.charsetName = charsetName;
		openFile( file.getPath() );
	}

	public void openFile( String path ){
		this.path = path;
		reader = open();
	}

	/**
	 * 第2引数は、改行文字（\r, \n）だけなら load() の改行コード、それ以外は文字コード名。<br>
	 * The second argument is load()'s line feed code when made only of \r and \n, else a charset.
	 */
	public void openFile( String path , String second ){
		// The test is on characters only: "\r\n" sets the line feed code, "UTF-8" the charset. The
		// charset must be set before openFile(path), because open() reads it there.
		if( VertexFileWriter.isLineFeedCode( second ) ){
			lineFeedCode = second;
		} else {
			charsetName = second;
		}
		openFile( path );
	}

	BufferedReader open(){
		// Declared outside the try so that when InputStreamReader rejects the charset, the stream
		// already opened can still be closed.
		FileInputStream in = null;
		try{
			in = new FileInputStream( path );
			if( charsetName == null ){
				return new BufferedReader( new InputStreamReader( in ) );
			}
			return new BufferedReader( new InputStreamReader( in , charsetName ) );
		}catch( IOException e ){
			// 開けない、または未知の文字コード / cannot open, or unknown charset
			VertexFileWriter.closeQuietly( in );
			return null;
		}
	}

	public boolean exists(){
		return reader != null;
	}

	/**
	 * 次の1行（改行コードなし）。終端を過ぎると null。 / The next line, or null past the end.
	 */
	public String readLine(){
		// Past a failed open or a close(), reading acts as at the end of the file.
		if( reader == null ) return null;
		try{
			return reader.readLine();
		}catch( IOException e ){
			// A read error looks the same as the end of the file.
			return null;
		}
	}

	/**
	 * 残りの全行を、各行のあとに改行コードを付けて返す（TextFileToStringConverter と同じ形）。<br>
	 * The rest of the file, each line followed by the line feed code; "" past the end.
	 */
	public String load(){
		StringBuffer text = new StringBuffer();
		String line;
		while( ( line = readLine() ) != null ){
			text.append( line );
			text.append( lineFeedCode );
		}
		return text.toString();
	}

	/**
	 * ファイル全体の行数（読み込み位置によらない）。開けなければ -1。<br>
	 * The line count of the whole file, whatever has been read; -1 when it cannot be opened.
	 */
	public int getLineCount(){
		// A second reader on the same path, so the position of reader is not moved.
		BufferedReader counter = open();
		if( counter == null ) return -1;
		int count = 0;
		try{
			while( counter.readLine() != null ) count++;
		}catch( IOException e ){
		}
		// Reached after a read error too; the count is then the lines read before it.
		VertexFileWriter.closeQuietly( counter );
		return count;
	}

	public void close(){
		VertexFileWriter.closeQuietly( reader );
		// Set to null so later reads give null and exists() is false.
		reader = null;
	}
}
