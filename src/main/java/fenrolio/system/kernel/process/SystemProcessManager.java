/*
 * Keeps a growable array of script processes. Each registered process gets a back-reference to
 * this manager, and each disposal hides it and releases its resources. In EXIT_ON_END mode,
 * disposing any process tears down every registered process and exits the JVM.
 */
package fenrolio.system.kernel.process;

public class SystemProcessManager {


	// 変数


	public SystemScriptProcess [] SystemScriptProcess;

	public static int DISPOSE_ON_END = 100;
	public static int EXIT_ON_END = 101;


	/**
	 * Any value other than EXIT_ON_END behaves like DISPOSE_ON_END, so a disposal only clears the
	 * slot.
	 */
	private int PROCESS_END_OPERATION = DISPOSE_ON_END;




	// コンストラクタ


	public SystemProcessManager(){
		init();
	}

	public void setProcessEndOperation(int PROCESS_END_OPERATION){
		this.PROCESS_END_OPERATION = PROCESS_END_OPERATION;
	}

	public void init(){
		// The array starts with one empty slot, so the first process goes into index 0 without
		// growing the array.
		SystemScriptProcess = new SystemScriptProcess[1];
	}



	// 変数の Nullify

	public void disposeResource() {
		int sASIZE = SystemScriptProcess.length;
		for (int i=0; i < sASIZE; i++) {
			if (SystemScriptProcess[i] !=null) {
				try{
					SystemScriptProcess[i].disposeResource();
				}catch(NullPointerException e){
				}

			}
		}
		// After this the array is null, so init must run again before createScriptProcess or
		// disposeScriptProcess.
		SystemScriptProcess = null;
	}






	public void createScriptProcess(SystemScriptProcess scriptProcess){
		scriptProcess.manager = this;

		// Freed slots are reused first, so the array grows only when every slot is occupied.
		int sASIZE = SystemScriptProcess.length;
		for (int i=0; i < sASIZE; i++) {
			if (SystemScriptProcess[i] == null) {

				SystemScriptProcess[i] = scriptProcess;
				return;
			}
		}

		// The array grows by exactly one slot, copied through a temporary array. For example, a
		// full array of length 2 becomes length 3, with the new process at index 2.
		SystemScriptProcess [] ScriptProcessTMP = new SystemScriptProcess[sASIZE];

		for (int i=0; i < sASIZE; i++) {
			ScriptProcessTMP[i] = SystemScriptProcess[i];
		}

		SystemScriptProcess = new SystemScriptProcess[sASIZE + 1];

		for (int i=0; i < sASIZE; i++) {
			SystemScriptProcess[i] = ScriptProcessTMP[i];
		}

		ScriptProcessTMP = null;
		SystemScriptProcess[sASIZE] = scriptProcess;

	}



	public void disposeScriptProcess(SystemScriptProcess process){

		int sASIZE = SystemScriptProcess.length;

		for (int i=0; i < sASIZE; i++) {

			// The match is by identity, and the loop does not stop at the first hit, so every slot
			// holding this instance is cleared.
			if (SystemScriptProcess[i] == process) {
				SystemScriptProcess[i].hide();
				SystemScriptProcess[i].disposeResource();
				SystemScriptProcess[i] =null;
			}
		}

		// This check runs even when the process was not found in the array.
		if( PROCESS_END_OPERATION == EXIT_ON_END ){
			disposeResource();
			System.exit(0);
		}



	}




}
