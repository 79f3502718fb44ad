package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * 関数呼び出しのユニット。<br>
 * process() calls the kernel with the argument units and keeps the returned value, so the
 * getters inherited from ProcessUnit (which run process() first) give the result of one call.
 * The value type is the type of the kernel's return unit (scalar results only so far). A
 * kernel that is still running (recursion) is called through a clone.
 */
public class FunctionCallUnit extends ProcessUnit {

	public FunctionCallKernel callKernel;

	public FunctionCallUnit(ProcessUnit[] inputUnit, FunctionCallKernel callKernel, ProcessEngine processEngine) {
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		this.callKernel = callKernel;
		this.nodeType = 201;
		ProcessUnit dummy = callKernel.getDummyReturnUnit();
		if (dummy != null) {
			this.valueType = dummy.getValueType();
			this.arrayType = dummy.isArrayType();
		}
	}

	public void process() {
		FunctionCallKernel kernel = callKernel.isProcessing() ? callKernel.createClone() : callKernel;
		ProcessUnit result = kernel.call(inputUnit);
		if (result != null && !result.isArrayType()) {
			valueType = result.getValueType();
			integerValue = result.integerValue;
			decimalValue = result.decimalValue;
			stringValue = result.stringValue;
			booleanValue = result.booleanValue;
			bigIntegerValue = result.bigIntegerValue;
			bigDecimalValue = result.bigDecimalValue;
			if (valueType == COMPLEX_TYPE) {
				setComplexValue(result.getComplexValue());
			} else if (valueType == BIGCOMPLEX_TYPE) {
				setBigComplexValue(result.getBigComplexValue());
			}
		}
	}

	public String getFormula() {
		return getFormula(Integer.MAX_VALUE);
	}

	public String getFormula(int rank) {
		if (getRank() == rank) {
			return getStringValue();
		}
		String name = callKernel.getFunctionName().replaceAll("SYSTEM_PROCESS_FPU_", "");
		String formula = name + "(";
		for (int i = 0; i < inputUnit.length; i++) {
			formula += inputUnit[i].getFormula(rank) + ((i < inputUnit.length - 1) ? "," : "");
		}
		return formula + ")";
	}
}
