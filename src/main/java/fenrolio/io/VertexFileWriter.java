package fenrolio.io;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * テキストファイルに1行ずつ書き込むクラス。<br>
 * write するたびに、文字列のあとに改行コード（既定はOSの改行コード）を書き込む。<br>
 * Writes a text file line by line: each write puts the text, then the line feed code.
 * Failures never throw; a file that cannot be opened leaves exists() false.
 */
public class VertexFileWriter {

	/** write のあとに書く改行コード / written after each write */
	public String lineFeedCode = System.getProperty("line.separator");
	/** 文字コード（null はシステム既定） / the charset, null for the platform default */
	public String charsetName = null;
	/**
	 * null until openFile succeeds and after close(); write() then does nothing.
	 */
	public BufferedWriter writer = null;

	public VertexFileWriter(){
	}

	/**
	 * ファイルを作成（既存なら空に）して開く。 / Creates or truncates the file and opens it.
	 */
	public VertexFileWriter( String path ){
		openFile( path );
	}

	public void openFile( String path ){
		FileOutputStream out = null;
		try{
			// An existing file is truncated here, before anything is written.
			out = new FileOutputStream( path );
			if( charsetName == null ){
				writer = new BufferedWriter( new OutputStreamWriter( out ) );
			} else {
				writer = new BufferedWriter( new OutputStreamWriter( out , charsetName ) );
			}
		}catch( IOException e ){
			// 開けない、または未知の文字コード / cannot open, or unknown charset
			writer = null;
			// Closes the stream when OutputStreamWriter rejects the charset, since the file is
			// already open.
			closeQuietly( out );
		}
	}

	/**
	 * 第2引数は、改行文字（\r, \n）だけなら改行コード、それ以外は文字コード名。<br>
	 * The second argument is the line feed code when made only of \r and \n, else a charset name.
	 */
	public void openFile( String path , String second ){
		// A charset must be set before the one-argument openFile runs, because it reads
		// charsetName there.
		if( isLineFeedCode( second ) ){
			lineFeedCode = second;
		} else {
			charsetName = second;
		}
		openFile( path );
	}

	public boolean exists(){
		return writer != null;
	}

	/**
	 * 開けなかったファイルには何も書かない。 / Writes nothing when the file did not open.
	 */
	public void write( String text ){
		if( writer == null ) return;
		try{
			writer.write( text );
			// The code comes after every write, so a file written this way ends with a line break.
			writer.write( lineFeedCode );
		}catch( IOException e ){
		}
	}

	public void setLineFeedCode( String lineFeedCode ){
		this.lineFeedCode = lineFeedCode;
	}

	public void close(){
		try{
			// Closing flushes the BufferedWriter; lines written but never closed may not reach the
			// file.
			if( writer != null ) writer.close();
		}catch( IOException e ){
		}
		writer = null;
	}

	static boolean isLineFeedCode( String text ){
		// True only for one or more \r and \n characters and nothing else.
		return text.matches( "[\r\n]+" );
	}

	static void closeQuietly( Closeable stream ){
		try{
			if( stream != null ) stream.close();
		}catch( IOException e ){
		}
	}
}
