package fenrolio.process.scope;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * ユーザ定義関数の本体のスコープ。<br>
 * argumentKernel holds one declaration kernel per parameter; their variables are visible to
 * the body. breakFunctionScope stops here.
 */
public class FunctionScope extends ProcessScope {

	/** 引数の宣言カーネル */
	public ProcessKernel[] argumentKernel = new ProcessKernel[0];

	/** マクロ関数の場合 true */
	public boolean macro = false;

	/** 最後の引数が可変長（...）の場合 true */
	public boolean params = false;

	private String functionName = "";

	public FunctionScope(String program, int numbering, ProcessEngine engine, ProcessProgram instance, ProcessCodeScopeConstructor constructor) {
		this.scopeInfo = "\u95a2\u6570\u306e\u30b9\u30b3\u30fc\u30d7";
		this.scopeNumber = numbering;
		this.processEngine = engine;
		this.programLines = this.getProgramLines(program);
		this.programInstance = instance;
		this.init(constructor);
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public boolean isParams() {
		return params;
	}

	/**
	 * The parameter types, e.g. "( int, float[] )".
	 */
	public String getArgumentDescription() {
		String description = "( ";
		for (int i = 0; i < argumentKernel.length; i++) {
			ProcessUnit unit = argumentKernel[i].getVariableProcessUnit();
			description += (unit == null) ? "?" : unit.valueTypeToString(unit.getValueType()) + (unit.isArrayType() ? "[]" : "");
			if (i < argumentKernel.length - 1) {
				description += ", ";
			}
		}
		return description + " )";
	}

	public boolean isProcessableArgument(ProcessUnit[] argument) {
		return isProcessableArgument(argument, params);
	}

	/**
	 * True when the count matches (with a variadic last parameter, at least the others) and each
	 * argument has the parameter's value type, array-ness and struct.
	 */
	public boolean isProcessableArgument(ProcessUnit[] argument, boolean variadic) {
		// With a variadic last parameter only the parameters before it are type-checked, e.g.
		// three parameters give fixed 2. The extra arguments are not checked here.
		int fixed = variadic ? argumentKernel.length - 1 : argumentKernel.length;
		// Variadic calls need at least fixed arguments. Otherwise the count must match exactly.
		if (variadic ? argument.length < fixed : argument.length != fixed) {
			return false;
		}
		for (int i = 0; i < fixed; i++) {
			ProcessUnit parameter = argumentKernel[i].getVariableProcessUnit();
			// Structs are compared by identity, so both sides must refer to the same struct
			// object.
			if (parameter == null || argument[i] == null
					|| parameter.getValueType() != argument[i].getValueType()
					|| parameter.isArrayType() != argument[i].isArrayType()
					|| parameter.getStruct() != argument[i].getStruct()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The parameters are compiled first, so the body sees them, and so does the return unit
	 * (the variable "return" that a return statement assigns).
	 */
	public void ready() {
		// The return unit is added first, so a return statement in the body can assign it as a
		// variable.
		if (returnUnit != null) {
			addVariable(returnUnit);
		}
		for (int i = 0; i < argumentKernel.length; i++) {
			// The parent is set before ready, so each declaration kernel compiles against this
			// scope.
			argumentKernel[i].setParentScope(this);
			argumentKernel[i].ready();
			if (argumentKernel[i].getVariableProcessUnit() != null) {
				addVariable(argumentKernel[i].getVariableProcessUnit());
			}
		}
		// This runs after the parameters are added, so every body kernel sees them.
		scopeReady();
	}

	public void breakFunctionScope() {
		scopeBreak = true;
	}

	public ProcessUnit getReturnUnit() {
		return returnUnit;
	}
}
