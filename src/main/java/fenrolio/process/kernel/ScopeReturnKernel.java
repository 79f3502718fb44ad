/*
 * Runs a return statement that leaves a plain block scope. The constructor only stores the source
 * line, and init builds the ProcessCircuit. process evaluates the circuit's root unit and then
 * calls breakScope on the stored scope. Because the constructor does not call init, process throws
 * NullPointerException unless init has run first.
 */
package fenrolio.process.kernel;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;

/*************************************************************************************************************************
 * 	プロセスの「return」関数呼び出しを定義する
 *************************************************************************************************************************/

public class ScopeReturnKernel extends ProcessKernel {
	public ProcessScope processScope; /* 「ProcessEngine」の「ProcessScope」 */
	public ProcessUnit returnUnit; /* 戻り値の「ProcessUnit」 */

	/** リソースを解放する */
	@Override
	public void disposeResource() {
		// Null fields are tolerated by catching NullPointerException, so disposal works even when
		// init never ran. The scope is dropped without being disposed.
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
	 */
	public ScopeReturnKernel(ProcessScope processScope, String programLine, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
		// Typed as RETURN_TYPE, like the loop return and continue kernels.
		this.kernelType = RETURN_TYPE;
		
		this.processScope = processScope;
		this.programLine = programLine;
		this.processFormula = programLine;
		
		this.kernelNumber = kernelNumber;
		this.scopeNumber = scopeNumber;
		this.processEngine = processEngine;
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
		// The expression is evaluated before the scope is broken.
		mainCircuit.getRootProcessUnit().process();
		processScope.breakScope();
	}
	
	@Override
	public ProcessCircuit getProcessCircuit() {
		return this.mainCircuit;
	}
}
