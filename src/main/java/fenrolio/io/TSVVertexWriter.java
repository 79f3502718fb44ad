package fenrolio.io;

import java.io.File;

/**
 * TSV ファイルを書き込むクラス。項目はタブで区切って呼び出し側が1行にまとめる。<br>
 * Writes a TSV file; the caller joins the fields with tabs and writes one line per call.
 */
public class TSVVertexWriter extends VertexFileWriter {

	public TSVVertexWriter(){
	}

	public TSVVertexWriter( File file ){
		// The file is created, or emptied, at once.
		super( file.getPath() );
	}
}
