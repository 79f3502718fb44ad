package fenrolio.process;

/**
 * スクリプトからのファイルアクセス要求に答えるクラス（ProcessEngine.getSecurity()）。<br>
 * Every caller exits the run when a request is refused. The host of the run sets what it grants
 * (as the desktop's security manager is given its exit permission): the terminal host
 * (ScriptProcessor) runs a script its user chose, with the user's rights, so it leaves them all
 * granted.
 */
public class ProcessSecurity {

	/** ファイルの読み込み、書き込み、既存ファイルへの上書きを許可するかどうか */
	public boolean readPermission = true;
	public boolean writePermission = true;
	public boolean overwritePermission = true;

	/**
	 * The path is not consulted. Each kind of access is granted or refused as a whole by its flag.
	 */
	public boolean request_READ_FILE(String path) {
		return readPermission;
	}

	public boolean request_WRITE_FILE(String path) {
		return writePermission;
	}

	public boolean request_OVERWRITE_FILE(String path) {
		return overwritePermission;
	}
}
