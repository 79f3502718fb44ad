package fenrolio.io;

/**
 * CSV ファイルを1行ずつ読み込むクラス。カンマは行の中にそのまま残し、分割は呼び出し側が行う。<br>
 * Reads a CSV file line by line; the commas stay in the line and the caller splits the fields.
 */
public class CSVVertexReader extends TSVVertexReader {
}
