package fenrolio.process.kernel;

import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.unit.StringArrayUnit;
import fenrolio.process.unit.StringUnit;

/*************************************************************************************************************************
 * 	文字列で処理するドライバー（GeneralProcessConnectionInterface）の関数のカーネル
 *************************************************************************************************************************/

/**
 * A driver that answers isProcessable(name) and process(name, String[] args) is registered
 * through one of these (engine.addFunctionProcessKernel(new ConnectionFunctionCallKernel(driver))).
 * The engine's lookup asks it for each name (getFunction): a name the driver accepts gets a kernel
 * of its own, which takes any arguments, hands their values as strings to process(name, args) and
 * returns the first string of the result ("" when there is none) as a string, or, where the call
 * is assigned to an array (setArrayResult), every string of the result as a string array.
 */
public class ConnectionFunctionCallKernel extends ExternalFunctionCallKernel {

	public GeneralProcessConnectionInterface connection;

	public ConnectionFunctionCallKernel(GeneralProcessConnectionInterface connection) {
		this.connection = connection;
		// The kernel accepts any number of arguments of any type, and call() receives the caller's
		// own units.
		this.vardirect = true;
		this.vartype = true;
		// The result is a single string unless setArrayResult() changes it.
		this.returnUnit = new StringUnit("", null);
	}

	/**
	 * The kernel of the driver's function of that name, or null when the driver has none.
	 */
	public FunctionCallKernel getFunction(String name) {
		if (!connection.isProcessable(name)) {
			return null;
		}
		// The registered kernel has no name of its own. Each accepted name gets a new kernel with
		// its own name and return unit, and the engine is copied because the constructor does not
		// set it.
		ConnectionFunctionCallKernel kernel = new ConnectionFunctionCallKernel(connection);
		kernel.setFunctionName(name);
		kernel.processEngine = processEngine;
		return kernel;
	}

	/**
	 * Makes this function return every string of its result, as a string array.
	 */
	public void setArrayResult() {
		// Replaces the string result, so this must happen before call() runs.
		returnUnit = new StringArrayUnit(processEngine);
		returnUnit.setLength(new int[] { 0 });
	}

	public void call() {
		String[] value = new String[argumentUnit.length];
		for (int i = 0; i < value.length; i++) {
			// Every argument is converted to a string, whatever its type.
			value[i] = argumentUnit[i].getStringValue();
		}
		String[] result = connection.process(getFunctionName(), value);
		if (returnUnit.isArrayType()) {
			// A null result gives length 0, so the loop below never reads result.
			returnUnit.setLength(new int[] { (result == null) ? 0 : result.length });
			for (int i = 0; i < returnUnit.getCapacity(); i++) {
				returnUnit.index = i;
				returnUnit.setStringValue(result[i]);
			}
		} else {
			// A null or empty result gives "".
			returnUnit.setStringValue((result == null || result.length == 0) ? "" : result[0]);
		}
	}
}
