package fenrolio.io;

/**
 * 「キー 値」の行が並ぶファイル（META-INF/MANIFEST.MF など）から値を読むクラス。<br>
 * Reads values from a file of "key value" lines, such as META-INF/MANIFEST.MF.
 */
public class ParameterScriptReader {

	/** ファイルの全文（開けなければ ""） / the whole file, "" when it cannot be read */
	public String text;

	/**
	 * The file is read as UTF-8 whatever the platform charset.
	 */
	public ParameterScriptReader( String path ){
		text = TextFileToStringConverter.convertToString( path , "UTF-8" );
	}

	/**
	 * key で始まる最初の行の、key より後ろを前後の空白を除いて返す。なければ ""。<br>
	 * The rest of the first line that starts with key, trimmed; "" when no line does.
	 */
	public String readString( String key ){
		String[] line = text.split( System.getProperty("line.separator") );
		for( int i=0; i<line.length; i++ ){
			// startsWith matches a prefix, so key "Main" also matches a line "Main-Class ..." and
			// returns "-Class ...".
			if( line[ i ].startsWith( key ) ){
				return line[ i ].substring( key.length() ).trim();
			}
		}
		return "";
	}
}
