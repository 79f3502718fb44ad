package fenrolio.io;

/**
 * CSV ファイルを書き込むクラス。項目はカンマで区切って呼び出し側が1行にまとめる。<br>
 * Writes a CSV file; the caller joins the fields with commas and writes one line per call.
 */
public class CSVVertexWriter extends VertexFileWriter {
}
