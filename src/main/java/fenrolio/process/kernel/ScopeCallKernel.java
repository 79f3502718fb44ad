/*
 * Runs a nested "{}" block by handing work to its own ProcessScope. Error detection, compile
 * security and the parent scope are forwarded to that scope. ready numbers the nested block
 * kernels and prepares the scope once, and process runs it. exit breaks both the parent scope and
 * the block's scope. Variables are registered in a lazily built empty circuit as well as in the
 * scope.
 */
package fenrolio.process.kernel;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;

/*************************************************************************************************************************
 * 	プロセスの「{}」実行ブロック用のカーネル
 *************************************************************************************************************************/

public class ScopeCallKernel extends ProcessKernel {
	public ProcessScope processScope; /* 「ProcessEngine」の「ProcessScope」 */
	
	/**
	 * コンストラクタ
	 * 
	 * プロセスカーネルを生成する
	 * @param processScope
	 * @param kernelNumber
	 * @param processEngine
	 */
	public ScopeCallKernel(ProcessScope processScope, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
		this.kernelNumber = kernelNumber;
		this.scopeNumber = scopeNumber;
		this.processEngine = processEngine;
		kernelType = SCOPE_CALL_TYPE;
		
		this.processScope = processScope;
	}
	
	/** エラー検出を行う場合は true を指定する. */
	@Override
	public void setErrorDetection(boolean errorDetection) {
		this.errorDetection = errorDetection;
		processScope.setErrorDetection(errorDetection);
	}
	
	@Override
	public void setRuntimeCompileSecurity(boolean security) {
		processScope.setRuntimeCompileSecurity(security);
	}
	
	@Override
	public void setParentScope(ProcessScope parentScope) {
		processScope.setParentScope(parentScope);
		this.parentScope = parentScope;
	}
	
	@Override
	public void disposeResource() {
		
		if (processScope != null) {
			processScope.disposeResource();
			processScope = null;
		}
		
		if (this.processUnit != null) {
			counter = 0;
			
			for (int i = 0; i < processUnit.length; i++) {
				if (processUnit[i] != null) {
					processUnit[i].disposeResource();
					processUnit[i] = null;
				}
			}
		}
		
		rootUnit = null;
		
		if (mainCircuit != null) {
			mainCircuit.disposeResource();
			mainCircuit = null;
		}
		
		programLine = null;
		processFormula = null;
		
		kernelID = null;
		kernelName = null;
	}
	
	@Override
	public void exit() {
		// The parent is broken first, then the block's own scope is broken and exited; each step
		// is skipped when its scope is null.
		if (parentScope != null) {
			parentScope.breakScope();
		}
		
		if (processScope != null) {
			processScope.breakScope();
			processScope.exit();
		}
	}
	
	@Override
	public ProcessScope getProcessScope() {
		// Each call builds a new empty circuit and replaces mainCircuit with it.
		mainCircuit = new ProcessCircuit("", 1024, kernelNumber, scopeNumber, processEngine);
		mainCircuit.setProcessKernel(this);
		mainCircuit.createCircuit("");
		
		return processScope;
	}
	
	@Override
	public void addVariable(ProcessUnit processUnit) {
		// The circuit is created on first use, so addVariable works without a prior
		// getProcessScope call.
		if (mainCircuit == null) {
			mainCircuit = new ProcessCircuit("", 1024, kernelNumber, scopeNumber, processEngine);
			mainCircuit.setProcessKernel(this);
			mainCircuit.createCircuit("");
		}
		mainCircuit.addVariable(processUnit);

		processScope.addVariable(processUnit);
	}
	
	public void setProcessScope(ProcessScope processScope) {
		this.processScope = processScope;
	}
	
	/** このカーネルの実行準備を行う. ソースコードから ProcessUnit を生成し, 参照を解決する. */
	@Override
	public void ready() {
		// Line addresses are assigned before the scope prepares its kernels, and only once; a null
		// scope leaves ready false.
		if ((ready == false) && (processScope != null)) {
			checkLineNumber();
			
			processScope.ready();
			ready = true;
		}
	}
	
	/** このカーネルを実行する */
	@Override
	public void process() {
		if (processScope != null) {
			processScope.process();
		}
	}
	
	/**
	 * Gives each nested block kernel that has no address one line after its predecessor, starting
	 * from this kernel's address.
	 */
	public void checkLineNumber() {
		processScope.setLineAddressCode(lineAddressCode);
		
		ProcessKernel[] processKernel = processScope.processKernel; /* 実行のカーネル */
		
		// The first nested block counts from this kernel's address. Each later one counts from the
		// kernel just before it, whatever that kernel's type, so a preceding kernel without an
		// address passes on null.
		if (1 <= processKernel.length) {
			if (processKernel[0] instanceof ScopeCallKernel && processKernel[0].lineAddressCode == null) {
				processKernel[0].lineAddressCode = getIncrementAddressCode(lineAddressCode);
			}
			
			for (int i = 1; i < processKernel.length; i++) {
				if (processKernel[i] instanceof ScopeCallKernel && processKernel[i].lineAddressCode == null) {
					processKernel[i].lineAddressCode = getIncrementAddressCode(processKernel[i - 1].lineAddressCode);
				}
			}
		}
		
		processKernel = null;
	}
	
	private String getIncrementAddressCode(String addressCode) {
		if (addressCode == null) {
			return null;
		}
		String[] addressCodeList = addressCode.split("@");
		if (addressCodeList.length == 2) {
			String funcName = addressCodeList[1];
			String lineNumber = addressCodeList[0];
			
			try {
				int intLineNumber = Integer.parseInt(lineNumber);
				intLineNumber++;
				lineNumber = "" + intLineNumber;
			}
			catch (NumberFormatException e) {
			}
			if (lineNumber.endsWith("?") == false) {
				lineNumber = lineNumber + " ?";
			}
			
			return lineNumber + "@" + funcName;
		}
		
		return null;
	}
}
