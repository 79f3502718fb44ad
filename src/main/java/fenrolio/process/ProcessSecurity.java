package fenrolio.process;

/**
 * スクリプトからのファイルアクセス要求に答えるクラス（ProcessEngine.getSecurity()）。<br>
 * Every caller exits the run when a request is refused. The terminal host (ScriptProcessor)
 * runs a script its user chose, with the user's rights, so it grants the requests; the policy
 * of other hosts is set by the run-time services work (issue "Script engine 6").
 */
public class ProcessSecurity {

	public boolean request_READ_FILE(String path) {
		return true;
	}

	public boolean request_WRITE_FILE(String path) {
		return true;
	}

	public boolean request_OVERWRITE_FILE(String path) {
		return true;
	}
}
