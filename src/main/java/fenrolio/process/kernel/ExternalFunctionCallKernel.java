package fenrolio.process.kernel;

import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.unit.ProcessUnit;

/*************************************************************************************************************************
 * 	ドライバーやシステムが提供する関数（Java で書かれた関数）のカーネル
 *************************************************************************************************************************/

/**
 * Base of every Function_* class. argumentUnit holds the parameter prototypes and returnUnit
 * the result; a subclass sets them and the name in its constructor and overrides call().
 * Calling convention of call(ProcessUnit[]):
 * <ul>
 * <li>vardirect: argumentUnit becomes the caller's units themselves (any count; vartype: any
 * type);</li>
 * <li>variadic without vardirect: every argument is packed, as a string, into the string array
 * argumentUnit[0];</li>
 * <li>otherwise each argument is copied into its prototype with assignment rules.</li>
 * </ul>
 */
public class ExternalFunctionCallKernel extends FunctionCallKernel {

	public ProcessUnit[] argumentUnit = new ProcessUnit[0];
	public ProcessUnit returnUnit;

	public boolean variadic = false;
	public boolean vardirect = false;
	public boolean vartype = false;

	/** The parameters without a shape of their own (found at the first call): each call gives them its argument's. */
	private boolean[] shapeless;

	public ExternalFunctionCallKernel() {
		this.driverProcess = true;
	}

	public void setVariadic(boolean variadic) {
		this.variadic = variadic;
	}

	/**
	 * 関数の処理。サブクラスで実装する。
	 */
	public void call() {
	}

	public ProcessUnit call(ProcessUnit[] argument) {
		if (vardirect) {
			// The prototypes set by the constructor are replaced by the caller's units, so
			// anything call() writes to argumentUnit[i] reaches the caller's units.
			argumentUnit = argument;
		} else if (variadic) {
			// argumentUnit[0] must be an array prototype. It receives every argument from index 0
			// on.
			packArgument(argumentUnit[0], argument, 0, processEngine);
		} else {
			// This is worked out once, before any copy has given the prototypes a length; on later
			// calls every prototype would already have one.
			if (shapeless == null) {
				shapeless = new boolean[argumentUnit.length];
				for (int i = 0; i < argumentUnit.length; i++) {
					shapeless[i] = argumentUnit[i].getLength() == null;
				}
			}
			for (int i = 0; i < argumentUnit.length; i++) {
				if (shapeless[i]) {
					// Clearing the length lets this call's argument set the shape, instead of
					// keeping the previous call's shape.
					argumentUnit[i].length = null;
				}
				// This assumes argument has at least argumentUnit.length entries, which
				// isProcessableArgument checks.
				copyArgument(argumentUnit[i], argument[i], processEngine);
			}
		}
		call();
		return returnUnit;
	}

	/**
	 * Variadic kernels take any arguments; the others need the prototypes' count, value types and
	 * array-ness. Kernels with other rules override this.
	 */
	public boolean isProcessableArgument(ProcessUnit[] argument) {
		if (variadic || vardirect) {
			return true;
		}
		if (argument.length != argumentUnit.length) {
			return false;
		}
		for (int i = 0; i < argument.length; i++) {
			// A null argument is always rejected. vartype skips only the value-type test; whether
			// each argument is an array must still match its prototype.
			if (argument[i] == null
					|| (!vartype && argument[i].getValueType() != argumentUnit[i].getValueType())
					|| argument[i].isArrayType() != argumentUnit[i].isArrayType()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A driver function has no line of its own: while a statement runs, its error is reported with
	 * that statement, as a unit's is (ProcessUnit.error), and ends the run.
	 */
	public void error(String message) {
		// With no engine, or no statement running, the error is reported the base way.
		ProcessKernel reporter = (processEngine == null) ? null : processEngine.runningKernel;
		if (reporter == null) {
			super.error(message);
			return;
		}
		// errorWaitFor is set before the statement reports the error.
		processEngine.errorWaitFor = true;
		reporter.error(message);
		// The exception unwinds out of call(), so the function's remaining steps do not run.
		throw new ProcessRuntimeException();
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public ProcessUnit getReturnUnit() {
		return returnUnit;
	}

	public boolean isProcessing() {
		return false;
	}

	public void ready() {
	}
}
