/*
 * A processor runtime error that can carry an optional note. The note is chosen by the index
 * constants below and looked up in infoMessage, and callers fill in the public source fields.
 */
package fenrolio.process;

/**
 * プロセッサの実行エラーを表すクラス。<br>
 */
public class ProcessRuntimeException extends RuntimeException {
	
	/**
	 * -1 means no note. Call getInfoMessage() only when hasInfo() is true, since it indexes the
	 * table directly.
	 */
	private int infoIndex = -1;
	
	public String sourceFile;
	public String sourceLine;
	
	public static final int CAN_NOT_CAST = 0;
	public static final int EMPTY_FILE_PATH = 1;
	public static final int OLD_OCT_LITERAL_STRING = 2;
	
	/**
	 * Each constant above is the index of its message here, so both must change together.
	 */
	public static final String[] infoMessage = {
		"適切な型へ変換できません。" ,
		"ファイルのパスに、空の文字列 \"\" を使用する事は推奨されません。" +
		"そのような処理の結果は未定義であり、処理系に依存します。" +
		"将来的なバージョンにおいては、明確にエラーと判断される可能性もあります。" ,
		"「 0 」で始まる整数を格納する文字列を、整数型に変換する事は推奨されません。この変換は、旧8進数リテラルとの整合性のために8進数として解釈され、意図しない動作の原因となります（この仕様は将来的に変更される可能性があります）。文字列が格納する数字を8進数として解釈したい場合は、先頭に「 0 」ではなく「 0o 」プレフィックスを使用してください。10進数として解釈したい場合は、先頭の「 0 」を除去してください。"
	};
	
	public ProcessRuntimeException() {
		
	}

	public ProcessRuntimeException( ProcessEngine engine ){
		
	}
	
	public void setInfo( int index ){
		this.infoIndex = index;
	}
	
	public boolean hasInfo(){
		return 0<=this.infoIndex;
	}
	
	public String getInfoMessage(){
		return infoMessage[this.infoIndex];
	}	
	
	public String getInfoMessage(int index){
		return infoMessage[index];
	}	
	
}
