package fenrolio.process;

/**
 * プロセッサの構文エラーを表すクラス。<br>
 * Unchecked, like ProcessRuntimeException, because it is thrown through code that declares no
 * throws (ProcessKernel.setKernelType catches it around variableDeclaration).
 */
public class ProcessSyntaxException extends RuntimeException {

	/**
	 * -1 means no info set.
	 */
	private int infoIndex = -1;

	private ProcessEngine engine;

	/**
	 * Indexed by the numbers the callers pass (8, 9, 10, 15, 17, 26); indices that no caller uses
	 * are left empty.
	 */
	public static final String[] infoMessage = {
		"", "", "", "", "", "", "", "",
		"構造体には、変数宣言以外の文を記述する事はできません。",
		"構造体のメンバ変数を、const 指定する事はできません。",
		"構造体のメンバ変数は、定数でのみ初期化できます。",
		"", "", "", "",
		"メンバ変数を持たない構造体に対して、メンバアクセスを行う事はできません。",
		"",
		"ファイルを開けませんでした: ",
		"", "", "", "", "", "", "", "",
		"write / writeln の引数が不正です: "
	};

	public ProcessSyntaxException(ProcessEngine engine) {
		this.engine = engine;
	}

	public void setInfo(int index) {
		this.infoIndex = index;
	}

	public String getInfo(int index) {
		// Valid indexes are 0 to 26; any other throws ArrayIndexOutOfBoundsException.
		return infoMessage[index];
	}

	/**
	 * The message of this instance; null when no info is set.
	 */
	public String getInfoMessage() {
		return getMessage();
	}

	public String getMessage() {
		// With no info set, this falls back to the superclass message, which is null because no
		// message is passed to it.
		return (0 <= infoIndex) ? infoMessage[infoIndex] : super.getMessage();
	}

	/**
	 * Reports info[index] followed by detail, with the running statement's line when a statement
	 * runs (as ProcessUnit.error), else to the engine; then throws this exception, which ends the
	 * run.
	 */
	public void throwRuntime(int index, String detail) {
		setInfo(index);
		if (engine != null && engine.runningKernel != null) {
			// Setting errorWaitFor makes the run end abnormally even if this exception is caught
			// on the way up.
			engine.errorWaitFor = true;
			engine.runningKernel.error(infoMessage[index] + detail);
		} else if (engine != null) {
			engine.error(infoMessage[index] + detail);
		}
		// The same instance is thrown, so the info index set above is kept.
		throw this;
	}
}
