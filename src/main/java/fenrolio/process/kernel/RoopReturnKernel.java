/*
 * Runs a return statement found inside a loop. The constructor stores the source line and calls
 * init immediately to build the ProcessCircuit. process evaluates its root unit and then leaves
 * the loop scope through breakRoopScope. Unlike ScopeReturnKernel and FunctionReturnKernel, this
 * kernel needs no separate init call before process.
 */
package fenrolio.process.kernel;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;

/*************************************************************************************************************************
 * 	プロセスの「return」関数呼び出しを定義する
 *************************************************************************************************************************/

public class RoopReturnKernel extends ProcessKernel {
	public ProcessScope processScope; /* 「ProcessEngine」の「ProcessScope」 */
	public ProcessUnit returnUnit; /* 戻り値の「ProcessUnit」 */

	/** リソースを解放する */
	@Override
	public void disposeResource() {
		// Null fields are tolerated by catching NullPointerException. Each non-null unit is
		// disposed and cleared, and the scope reference is dropped without disposing it.
		this.counter = 0;
		
		try {
			for (int i = 0; i < this.processUnit.length; i++) {
				try {
					this.processUnit[i].disposeResource();
					this.processUnit[i] = null;
				}
				catch (NullPointerException nullPointerException) {
				}
			}
		}
		catch (NullPointerException nullPointerException) {
		}
		
		this.rootUnit = null;
		
		try {
			try {
				this.mainCircuit.disposeResource();
				this.mainCircuit = null;
			}
			catch (NullPointerException nullPointerException) {
			}
		}
		catch (NullPointerException nullPointerException) {
		}
		
		this.programLine = null;
		this.processFormula = null;
		
		this.kernelID = null;
		this.kernelName = null;
		
		processScope = null;
	}
	/**
	 * コンストラクタ
	 * 
	 * プロセスカーネルを生成する
	 * @param processScope
	 * @param programLine ソースコード中の，ブロックの開始「{」と終了「}」をとり除いた時のその中の一連のコード
	 * @param kernelNumber
	 * @param processEngine
	 */
	public RoopReturnKernel(ProcessScope processScope, String programLine, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
		this.processScope = processScope;
		this.programLine = programLine;
		this.processFormula = programLine;
		
		this.kernelNumber = kernelNumber;
		this.scopeNumber = scopeNumber;
		this.processEngine = processEngine;
		this.kernelType = RETURN_TYPE;
		init();
	}
	
	/** このカーネルを初期化する. 初期化というのは, ソースコード programLine から ProcessCircuit と ProcessUnit を生成する準備ということ. */
	@Override
	public void init() {
		this.mainCircuit = new ProcessCircuit(this.programLine, 1024, kernelNumber, scopeNumber, this.processEngine);
		this.mainCircuit.setProcessKernel(this);
		
		this.kernelType = RETURN_TYPE;
	}
	
	/** このカーネルを実行する */
	@Override
	public void process() {
		// The expression is computed first; only then is the loop scope broken.
		mainCircuit.getRootProcessUnit().process();
		processScope.breakRoopScope();
	}
	
	@Override
	public ProcessCircuit getProcessCircuit() {
		return mainCircuit;
	}
}
