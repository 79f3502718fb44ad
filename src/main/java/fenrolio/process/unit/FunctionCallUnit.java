package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.object.ProcessStruct;

/**
 * 関数呼び出しのユニット。<br>
 * process() calls the kernel with the argument units and keeps the returned value, so the
 * getters inherited from ProcessUnit (which run process() first) give the result of one call.
 * The value type is the type of the kernel's return unit. A kernel that is still running
 * (recursion) is called through a clone. An array result is handed back whole: this unit takes
 * its shape, operateArray() makes the call, setIndexedValue() loads element index of the result,
 * and process() does nothing while an element is read (processPermission false). A struct
 * result is the kernel's return unit itself (getStructValue, after the call). A Java
 * exception in the call is reported as this unit's run-time error (with the statement's line).
 */
public class FunctionCallUnit extends ProcessUnit {

	public FunctionCallKernel callKernel;

	/** 配列の戻り値（最後の呼び出しの結果） */
	private ProcessUnit arrayResult;

	/** 構造体の戻り値（最後の呼び出しの結果） */
	private ProcessUnit structResult;

	public FunctionCallUnit(ProcessUnit[] inputUnit, FunctionCallKernel callKernel, ProcessEngine processEngine) {
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		this.callKernel = callKernel;
		this.nodeType = FUNCTION_TYPE;
		// Without a dummy return unit, the unit keeps the default value type and is not an array.
		ProcessUnit dummy = callKernel.getDummyReturnUnit();
		if (dummy != null) {
			this.valueType = dummy.getValueType();
			this.arrayType = dummy.isArrayType();
			takeShape(dummy);
		}
		// An array result is read element by element after one call (operateArray), so reading
		// an element must not call again.
		this.automaticProcess = !arrayType;
	}

	public void process() {
		// processPermission is false while an element is being read, so no extra call is made.
		if (!processPermission) {
			return;
		}
		ProcessUnit result;
		try {
			// A running kernel is called through a clone, so recursion does not overwrite the
			// running call's variables.
			FunctionCallKernel kernel = callKernel.isProcessing() ? callKernel.createClone() : callKernel;
			result = kernel.call(inputUnit);
		} catch (ProcessRuntimeException | ProcessSyntaxException exception) {
			// Script errors are passed on unchanged, since they already carry their line.
			throw exception;
		} catch (RuntimeException exception) {
			// Any other Java exception becomes this unit's error. The values from the last call
			// are left in place.
			error("\u95a2\u6570\u300c " + callKernel.getFunctionName() + " \u300d\u306e\u51e6\u7406\u4e2d\u306b\u3001\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 ( " + exception + " )");
			return;
		}
		// A null result changes nothing, so the previous value stays.
		if (result != null && result.isArrayType()) {
			arrayResult = result;
			// The shape is taken from each result, so a call may return a different length than
			// the dummy.
			takeShape(result);
		} else if (result != null) {
			copyValue(result);
			// This is the kernel's return unit itself, so the next call changes what it holds.
			structResult = result;
		}
	}

	public ProcessUnit getStructValue() {
		process();
		return structResult;
	}

	public ProcessStruct getStruct() {
		ProcessUnit dummy = callKernel.getDummyReturnUnit();
		return (dummy == null) ? null : dummy.getStruct();
	}

	public void operateArray() {
		if (arrayType) {
			process();
		}
	}

	public void setIndexedValue() {
		if (arrayResult != null) {
			// The result is read at this unit's index.
			arrayResult.index = index;
			arrayResult.setIndexedValue();
			copyValue(arrayResult);
		}
	}

	private void takeShape(ProcessUnit array) {
		length = array.getLength();
		dimension = array.getDimension();
		capacity = array.getCapacity();
	}

	private void copyValue(ProcessUnit result) {
		valueType = result.getValueType();
		integerValue = result.integerValue;
		decimalValue = result.decimalValue;
		stringValue = result.stringValue;
		booleanValue = result.booleanValue;
		bigIntegerValue = result.bigIntegerValue;
		bigDecimalValue = result.bigDecimalValue;
		// Complex values have no plain field among those copied above, so they go through the
		// setters.
		if (valueType == COMPLEX_TYPE) {
			setComplexValue(result.getComplexValue());
		} else if (valueType == BIGCOMPLEX_TYPE) {
			setBigComplexValue(result.getBigComplexValue());
		}
	}

	public String getFormula() {
		// The whole call is written out unless getRank() is Integer.MAX_VALUE.
		return getFormula(Integer.MAX_VALUE);
	}

	public String getFormula(int rank) {
		if (getRank() == rank) {
			return getStringValue();
		}
		// The system prefix is removed, so a built-in shows under its script name.
		String name = callKernel.getFunctionName().replaceAll("SYSTEM_PROCESS_FPU_", "");
		String formula = name + "(";
		for (int i = 0; i < inputUnit.length; i++) {
			formula += inputUnit[i].getFormula(rank) + ((i < inputUnit.length - 1) ? "," : "");
		}
		return formula + ")";
	}
}
