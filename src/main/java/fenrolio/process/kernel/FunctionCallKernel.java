package fenrolio.process.kernel;

import fenrolio.process.ProcessEngine;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.scope.FunctionScope;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.ReferenceSubstitutionUnit;
import fenrolio.process.unit.ReferenceUnit;
import fenrolio.process.unit.SIMDSubstitutionUnit;
import fenrolio.process.unit.SISDArraySubstitutionUnit;
import fenrolio.process.unit.SISDSubstitutionUnit;

/*************************************************************************************************************************
 * 	プロセスのユーザ定義関数を表すカーネル
 *************************************************************************************************************************/

/**
 * A function of a script: its body is a FunctionScope, its parameters that scope's argument
 * kernels. It is registered with the program and the engine (ProcessCodeConstructor) and called
 * by a FunctionCallUnit through call(ProcessUnit[]), which copies the arguments into the
 * parameters, runs the body and hands back getReturnUnit().
 */
public class FunctionCallKernel extends ProcessKernel {

	/** override() で本体が差し替えられた場合 true */
	public boolean override = false;

	/**
	 * Null for driver kernels, which use the no-argument constructor. The methods below check for
	 * null wherever that case can reach them.
	 */
	public FunctionScope functionScope;

	public String functionName = "";

	public FunctionCallKernel() {
		this.kernelType = FUNCTION_CALL_TYPE;
	}

	public FunctionCallKernel(FunctionScope functionScope, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
		this.kernelType = FUNCTION_CALL_TYPE;
		this.kernelNumber = kernelNumber;
		this.scopeNumber = scopeNumber;
		this.processEngine = processEngine;
		// setFunctionScope also takes the name from the scope, so functionScope must not be null
		// here.
		this.setFunctionScope(functionScope);
	}

	public FunctionScope getFunctionScope() {
		return functionScope;
	}

	public void setFunctionScope(FunctionScope functionScope) {
		this.functionScope = functionScope;
		this.functionName = functionScope.getFunctionName();
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
		// Keeps the scope's name in step with the kernel's name.
		if (functionScope != null) {
			functionScope.setFunctionName(functionName);
		}
	}

	/**
	 * The unit that stands for the result while calls are compiled (its type decides the type of
	 * the call).
	 */
	public ProcessUnit getDummyReturnUnit() {
		// By default this is the real return unit.
		return getReturnUnit();
	}

	public ProcessUnit getReturnUnit() {
		return (functionScope == null) ? null : functionScope.getReturnUnit();
	}

	public boolean isProcessing() {
		// True only while the body runs inside call().
		return functionScope != null && functionScope.isProcessing;
	}

	/**
	 * A fresh kernel for a call made while this one is still running (recursion): the body is
	 * built again from the same form.
	 */
	public FunctionCallKernel createClone() {
		// The constructor is built on the same engine and program, and is disposed once the one
		// function has been built.
		ProcessCodeScopeConstructor constructor = new ProcessCodeScopeConstructor(processEngine, programInstance);
		FunctionCallKernel clone = constructor.constructFunction(form);
		constructor.disposeResource();
		// form and fileName are copied so the clone can itself be cloned for deeper recursion.
		clone.form = form;
		clone.fileName = fileName;
		clone.setProgram(programInstance);
		clone.setParentScope(parentScope);
		// ready() comes last, after the program and parent scope are set.
		clone.ready();
		return clone;
	}

	public boolean isProcessableArgument(ProcessUnit[] argument, String[] argumentNameList) {
		// Argument names play no part here.
		return isProcessableArgument(argument);
	}

	public boolean isProcessableArgument(ProcessUnit[] argument) {
		return functionScope != null && functionScope.isProcessableArgument(argument);
	}

	public String getArgumentDescription() {
		return (functionScope == null) ? "( )" : functionScope.getArgumentDescription();
	}

	public void setParentScope(ProcessScope scope) {
		this.parentScope = scope;
		if (functionScope != null) {
			functionScope.setParentScope(scope);
		}
	}

	public void setErrorDetection(boolean detection) {
		this.errorDetection = detection;
		if (functionScope != null) {
			functionScope.setErrorDetection(detection);
		}
	}

	public void ready() {
		// Runs at most once. Without a scope the kernel stays not ready, so a scope set later can
		// still be readied.
		if (ready == false && functionScope != null) {
			functionScope.ready();
			ready = true;
		}
	}

	/**
	 * A declaration does nothing when the code around it runs; the body runs through call.
	 */
	public void process() {
	}

	/**
	 * Declares each parameter afresh (its kernel runs: an array parameter gets its rank) and
	 * assigns its argument to it (assignment rules of the parameter's type); a variadic array
	 * parameter (the last one, declared with "...") gets the remaining arguments as its elements.
	 * Then runs the body and returns the return unit.
	 */
	public ProcessUnit call(ProcessUnit[] argument) {
		// functionScope must not be null here.
		ProcessKernel[] parameter = functionScope.argumentKernel;
		for (int i = 0; i < parameter.length; i++) {
			// Declaring each parameter again on every call gives it a fresh variable, so values
			// from the previous call do not carry over.
			parameter[i].process();
			ProcessUnit unit = parameter[i].getVariableProcessUnit();
			// Only the last parameter is packed, and only when it is an array and the scope is
			// variadic.
			if (unit != null && functionScope.isParams() && i == parameter.length - 1 && unit.isArrayType()) {
				packArgument(unit, argument, i, processEngine);
			} else if (unit != null && i < argument.length) {
				copyArgument(unit, argument[i], processEngine);
			}
		}
		functionScope.isProcessing = true;
		functionScope.process();
		functionScope.isProcessing = false;
		return getReturnUnit();
	}

	/**
	 * For a script function this is the same as call.
	 */
	public void call_DIRECT(ProcessUnit[] argument) {
		call(argument);
	}

	/**
	 * Assignment of source into parameter: whole arrays through SIMDSubstitutionUnit, scalars
	 * through SISDSubstitutionUnit; a reference parameter (type&amp; name) is bound to the source
	 * (ReferenceSubstitutionUnit).
	 */
	public static void copyArgument(ProcessUnit parameter, ProcessUnit source, ProcessEngine engine) {
		// The pair is ordered target first, then source.
		ProcessUnit[] pair = new ProcessUnit[]{ parameter, source };
		// The reference test comes first, so a reference to an array is bound to its source rather
		// than copied element by element.
		if (parameter instanceof ReferenceUnit) {
			new ReferenceSubstitutionUnit(pair, engine).process();
		} else if (parameter.isArrayType()) {
			new SIMDSubstitutionUnit(pair, engine).process();
		} else {
			new SISDSubstitutionUnit(pair, engine).process();
		}
	}

	/**
	 * The arguments from index from on become the elements of the one-dimensional array, each
	 * assigned with the rules of the array's type.
	 */
	public static void packArgument(ProcessUnit array, ProcessUnit[] argument, int from, ProcessEngine engine) {
		// Math.max keeps the length at 0 when from lies beyond the last argument. For example, 5
		// arguments with from 2 give a length of 3, holding arguments 2 to 4.
		array.setLength(new int[]{ Math.max(0, argument.length - from) });
		for (int i = from; i < argument.length; i++) {
			// The index is set before each substitution, which writes into that element.
			array.index = i - from;
			new SISDArraySubstitutionUnit(new ProcessUnit[]{ array, argument[i] }, engine).process();
		}
	}
}
