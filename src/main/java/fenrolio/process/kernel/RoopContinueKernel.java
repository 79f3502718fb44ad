/*
 * Runs a continue statement in a loop. The constructor stores the source line and calls init at
 * once, so the circuit exists right after construction. process evaluates that circuit's root unit
 * and then asks the stored scope to continue its loop. disposeResource releases units, circuit and
 * text, ignoring null fields through caught NullPointerExceptions.
 */
package fenrolio.process.kernel;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;

/*************************************************************************************************************************
 * 	プロセスの「continue」を呼び出す
 *************************************************************************************************************************/

public class RoopContinueKernel extends ProcessKernel {
	public ProcessScope processScope; /* 「ProcessEngine」の「ProcessScope」 */
	public ProcessUnit returnUnit; /* 戻り値の「ProcessUnit」 */
	
	/** リソースを解放する */
	@Override
	public void disposeResource() {
		counter = 0;
		
		try {
			for (int i = 0; i < processUnit.length; i++) {
				try {
					processUnit[i].disposeResource();
					processUnit[i] = null;
				}
				catch (NullPointerException nullPointerException) {
				}
			}
		}
		catch (NullPointerException nullPointerException) {
		}
		
		rootUnit = null;
		
		try {
			try {
				mainCircuit.disposeResource();
				mainCircuit = null;
			}
			catch (NullPointerException nullPointerException) {
			}
		}
		catch (NullPointerException nullPointerException) {
		}
		
		programLine = null;
		processFormula = null;
		
		kernelID = null;
		kernelName = null;
		
		// The scope reference is dropped here but not disposed.
		processScope = null;
	}
	/**
	 *
	 * @param processScope
	 * @param programLine ソースコード中の，ブロックの開始「{」と終了「}」をとり除いた時のその中の一連のコード
	 * @param kernelNumber
	 * @param processEngine
	 */
	public RoopContinueKernel(ProcessScope processScope, String programLine, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
		// The kernel is typed as RETURN_TYPE, the same type the return kernels use.
		kernelType = RETURN_TYPE;
		
		this.processScope = processScope;
		this.programLine = programLine;
		this.processFormula = programLine;
		
		this.kernelNumber = kernelNumber;
		this.scopeNumber = scopeNumber;
		this.processEngine = processEngine;
		init();
	}
	
	/** このカーネルを初期化する. 初期化というのは, ソースコード programLine から ProcessCircuit と ProcessUnit を生成する準備ということ. */
	@Override
	public void init() {
		this.mainCircuit = new ProcessCircuit(this.programLine, 1024, kernelNumber, scopeNumber, this.processEngine);
		this.mainCircuit.setProcessKernel(this);
		
		kernelType = RETURN_TYPE;
	}
	
	/** このカーネルを実行する */
	@Override
	public void process() {
		// Evaluation comes before continueRoopScope, in the same order the return kernels use.
		mainCircuit.getRootProcessUnit().process();
		processScope.continueRoopScope();
	}
	
	@Override
	public ProcessCircuit getProcessCircuit() {
		return mainCircuit;
	}
}
