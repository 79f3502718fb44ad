/*
 * Runs a return statement inside a user function. The constructor stores the source line, init
 * builds a ProcessCircuit from it, and ready hands the engine to the scope's return unit and
 * creates the circuit once. process evaluates the expression and then leaves the function scope.
 * The constructor does not call init, so process throws NullPointerException unless init has run.
 */
package fenrolio.process.kernel;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;

/*************************************************************************************************************************
 * 	プロセスの「return」関数呼び出しを定義する
 *************************************************************************************************************************/

public class FunctionReturnKernel extends ProcessKernel {
	public ProcessScope processScope; /* 「ProcessEngine」の「ProcessScope」 */
	public ProcessUnit returnUnit; /* 戻り値の「ProcessUnit」 */

	/** リソースを解放する */
	@Override
	public void disposeResource() {
		// A null processUnit array or mainCircuit throws NullPointerException, which is caught and
		// ignored, so disposal works on a kernel that was never initialised. A null element is
		// skipped the same way and the loop goes on.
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
	public FunctionReturnKernel(ProcessScope processScope, String programLine, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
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
		if (this.processEngine == null && this.processEngine == null) {
			try {
				processEngine.getMathContext();
			}
			catch (NullPointerException nullPointerException) {
				nullPointerException.printStackTrace();
			}
		}
	
		this.mainCircuit = new ProcessCircuit(this.programLine, Integer.MAX_VALUE, kernelNumber, scopeNumber, this.processEngine);
		this.mainCircuit.setProcessKernel(this);
		
		this.kernelType = RETURN_TYPE;
	}
	
	/** このカーネルの実行準備を行う. ソースコードから ProcessUnit を生成し, 参照を解決する. */
	@Override
	public void ready() {
		// The ready flag makes every call after the first do nothing.
		if (ready == false) {
			ProcessUnit returnProcessUnit = processScope.getReturnUnit();
			// The return unit gets this kernel's engine before the circuit is built; a scope
			// without a return unit skips this step.
			if (returnProcessUnit != null) {
				returnProcessUnit.processEngine = this.processEngine;
			}
			
			this.createCircuit(this.processFormula);
			
			ready = true;
		}
	}
	
	/** このカーネルを実行する */
	@Override
	public void process() {
		// The expression is evaluated before the scope is marked as not processing and broken out
		// of.
		mainCircuit.getRootProcessUnit().process();
		processScope.isProcessing = false;
		processScope.breakFunctionScope();
	}
	
	@Override
	public ProcessCircuit getProcessCircuit() {
		return this.mainCircuit;
	}
}
