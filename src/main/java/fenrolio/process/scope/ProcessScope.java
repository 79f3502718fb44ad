package fenrolio.process.scope;

import java.util.Arrays;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.decode.ProcessCodeLoader;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.text.StringSplitter;

/**
 * 「{}」ブロックのスコープ。文のカーネル列と、そのスコープで見える変数を保持する。<br>
 * Statements are split on ';' (getProgramLines), each becomes a kernel (init), the kernels are
 * compiled in order with the variables declared before them (scopeReady) and run in order
 * (scopeProcess). Break flags travel up through parentScope: breakRoopScope stops at a loop
 * scope, breakFunctionScope at a FunctionScope, breakRootScope at the top.
 */
public class ProcessScope {

	public int counter = 0;
	public int kernelCounter = 0;
	public int scopeNumber = Integer.MAX_VALUE;

	public String kernelErrorMessage;
	public String scopeErrorMessage;
	/** スコープの説明（エラー表示用） */
	public String scopeInfo = "\u30d6\u30ed\u30c3\u30af\u306e\u30b9\u30b3\u30fc\u30d7";

	public ProcessScope parentScope;
	public ProcessEngine processEngine;
	public ProcessKernel[] processKernel = new ProcessKernel[0];
	public ProcessProgram programInstance;
	/** 文ごとに分割したプログラム（スタックトレース情報） */
	public String[] programLines = new String[0];
	public ProcessUnit returnUnit;

	public boolean scopeBreak = false;
	public boolean scopeContinue = false;
	public boolean isProcessing = false;
	/** 直前の if / else if が成立したかどうか */
	public boolean lastIfStatus = false;

	/** このスコープで見える変数（外側のスコープの変数を含む） */
	public ProcessUnit[] variableUnit = new ProcessUnit[0];

	/** ブロックの中身のコード */
	private String programLine = "";

	public ProcessScope() {
	}

	public ProcessScope(String program, int numbering, ProcessEngine engine, ProcessProgram instance, ProcessCodeScopeConstructor constructor) {
		this.scopeNumber = numbering;
		this.processEngine = engine;
		this.programLines = this.getProgramLines(program);
		this.programInstance = instance;
		this.init(constructor);
	}

	/**
	 * Splits the block text into statements on ';' outside quotes and parentheses; statements that
	 * hold nothing but line-address codes and blanks are dropped. The text is kept for
	 * getProgramLine.
	 */
	public String[] getProgramLines(String program) {
		this.programLine = program;
		// Quotes and parentheses protect ';', so string literals and a for (;;) header stay in one
		// statement.
		String[] piece = new StringSplitter().escapedSplit(program, ';', '"', '(', ')');
		String[] lines = new String[0];
		for (int i = 0; i < piece.length; i++) {
			if (ProcessCodeScopeConstructor.hasStatement(piece[i])) {
				lines = add(lines, piece[i]);
			}
		}
		return lines;
	}

	private static String[] add(String[] array, String value) {
		String[] grown = Arrays.copyOf(array, array.length + 1);
		grown[array.length] = value;
		return grown;
	}

	/**
	 * The block's text without line-address codes (the values of an array initialiser).
	 */
	public String getProgramLine() {
		return ProcessCodeLoader.removeLineAddressCode(this.programLine);
	}

	/**
	 * Builds one kernel per statement of programLines.
	 */
	public void init(ProcessCodeScopeConstructor constructor) {
		processKernel = new ProcessKernel[programLines.length];
		// kernelCounter is a field, so it holds the index of the statement being built while
		// constructKernel runs.
		for (kernelCounter = 0; kernelCounter < programLines.length; kernelCounter++) {
			processKernel[kernelCounter] = constructor.constructKernel(programLines[kernelCounter], kernelCounter, this);
		}
	}

	public ProcessKernel[] getProcessKernel() {
		return processKernel;
	}

	public void addVariable(ProcessUnit unit) {
		ProcessUnit[] grown = Arrays.copyOf(variableUnit, variableUnit.length + 1);
		grown[variableUnit.length] = unit;
		variableUnit = grown;
	}

	public void setParentScope(ProcessScope scope) {
		this.parentScope = scope;
	}

	public void setLineAddressCode(String lineAddressCode) {
		// A plain block has no header kernel of its own to number.
	}

	public void setErrorDetection(boolean detection) {
		for (int i = 0; i < processKernel.length; i++) {
			if (processKernel[i] != null) {
				processKernel[i].setErrorDetection(detection);
			}
		}
	}

	public void setRuntimeCompileSecurity(boolean security) {
		for (int i = 0; i < processKernel.length; i++) {
			processKernel[i].setRuntimeCompileSecurity(security);
		}
	}

	public void ready() {
		scopeReady();
	}

	/**
	 * Compiles the kernels in order: each one sees the variables visible here, and a declaration
	 * makes its variable visible to the statements after it (and to nested blocks).
	 */
	public void scopeReady() {
		for (int i = 0; i < processKernel.length; i++) {
			ProcessKernel kernel = processKernel[i];
			// Each kernel receives only the variables known so far. A later declaration never
			// reaches an earlier statement.
			kernel.setParentScope(this);
			for (int v = 0; v < variableUnit.length; v++) {
				kernel.addVariable(variableUnit[v]);
			}
			kernel.ready();
			// Only a declaration kernel that produced a unit makes its variable visible.
			if (kernel.getKernelType() == ProcessKernel.VARIABLE_TYPE && kernel.getVariableProcessUnit() != null) {
				addVariable(kernel.getVariableProcessUnit());
			}
		}
	}

	public void process() {
		// Flags left from an earlier run are cleared here. scopeProcess alone never clears
		// scopeBreak.
		scopeBreak = false;
		scopeContinue = false;
		scopeProcess();
	}

	/**
	 * Runs the kernels in order until a break; a continue ends this pass and is cleared. The
	 * engine's runningKernel is the running statement meanwhile, and the outer one again after.
	 */
	public void scopeProcess() {
		// The caller's running kernel is saved so a nested scope hands it back when it ends.
		ProcessKernel outer = processEngine.runningKernel;
		for (counter = 0; counter < processKernel.length; counter++) {
			// Checked before each statement, so a flag set by statement i stops the block before i
			// + 1.
			if (scopeBreak || scopeContinue || processEngine.isExitRequested()) {
				break;
			}
			processEngine.runningKernel = processKernel[counter];
			processKernel[counter].process();
		}
		processEngine.runningKernel = outer;
		// An exit request becomes scopeBreak, so enclosing scopes stop as well.
		if (processEngine.isExitRequested()) {
			scopeBreak = true;
		}
		// Continue ends only this pass. scopeBreak stays set for the caller to see.
		scopeContinue = false;
	}

	public void breakScope() {
		scopeBreak = true;
	}

	public void exit() {
		breakScope();
	}

	/**
	 * Here the flag climbs to the root. A subclass that overrides it ends the climb, as
	 * FunctionScope does for breakFunctionScope.
	 */
	public void breakRoopScope() {
		scopeBreak = true;
		if (parentScope != null) {
			parentScope.breakRoopScope();
		}
	}

	public void continueRoopScope() {
		scopeContinue = true;
		if (parentScope != null) {
			parentScope.continueRoopScope();
		}
	}

	public void breakFunctionScope() {
		scopeBreak = true;
		if (parentScope != null) {
			parentScope.breakFunctionScope();
		}
	}

	public void breakRootScope() {
		scopeBreak = true;
		if (parentScope != null) {
			parentScope.breakRootScope();
		}
	}

	/**
	 * The return unit of the nearest enclosing scope that has one (a FunctionScope).
	 */
	public ProcessUnit getReturnUnit() {
		if (returnUnit == null && parentScope != null) {
			return parentScope.getReturnUnit();
		}
		return returnUnit;
	}

	public void error(String message) {
		// Every level records the message with its own scopeInfo, so the outermost scope ends with
		// the message and its own description.
		kernelErrorMessage = message;
		scopeErrorMessage = scopeInfo;
		if (parentScope != null) {
			parentScope.error(message);
		}
	}

	public void nullResource() {
		counter = 0;
		kernelCounter = 0;
		// The entries are nulled but the array keeps its length.
		for (int i = 0; i < variableUnit.length; i++) {
			variableUnit[i] = null;
		}
		for (int i = 0; i < processKernel.length; i++) {
			try {
				// A kernel whose resources were never set throws NullPointerException, which is
				// ignored.
				processKernel[i].nullResource();
			} catch (NullPointerException e) {}
			processKernel[i] = null;
		}
		processEngine = null;
		kernelErrorMessage = null;
		scopeErrorMessage = null;
		programLines = new String[0];
		returnUnit = null;
	}

	public void disposeResource() {
		// Like IfScope, the variables seen here are disposed too, and a kernel whose units were
		// never set (NullPointerException) is skipped.
		for (int i = 0; i < variableUnit.length; i++) {
			try {
				variableUnit[i].disposeResource();
			} catch (NullPointerException e) {}
		}
		for (int i = 0; i < processKernel.length; i++) {
			try {
				processKernel[i].disposeResource();
			} catch (NullPointerException e) {}
		}
		nullResource();
	}
}
