/*
 * Compiles a ProcessProgram's source into kernels registered with the program and the
 * ProcessEngine. defineClass models the source into scope forms and registers every struct form
 * with both. construct models the source again, builds the top-level scope kernel from form 0, and
 * builds a function kernel for each non-struct form. It then registers the top-level variables and
 * makes each variable kernel share the program's unit of that name. Failures are reported through
 * the engine, whose error flag is checked after each step.
 */
package fenrolio.process.decode;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.unit.ProcessUnit;

public class ProcessCodeConstructor {
	public ProcessEngine engine;
	public boolean error;

	public ProcessCodeConstructor(ProcessEngine engine) {
		this.engine = engine;
	}

	public void disposeResource() {
		engine = null;
	}

	public boolean hasError() {
		return error;
	}

	public void defineClass(ProcessProgram program) {
		String programLine = program.CODE;
		program.getName();
		ProcessCodeFunctionModeler modeler = new ProcessCodeFunctionModeler();
		ProcessCodeScopeForm[] functionForm = modeler.getForm(programLine);
		// A null result means the braces could not be matched into scopes; the error goes to the
		// engine and no struct is registered.
		if (functionForm == null) {
			engine.error(
					"関数やブロックスコープを正常に解釈できませんでした。「 { 」 と 「 } 」 の数や対応関係が正しくない可能性があります。");
			return;
		}
		if (engine.error) {
			return;
		}
		// Form 0 is the top-level scope, which construct builds, so the scan starts at 1.
		for (int i = 1; i < functionForm.length; i++) {
			String type = functionForm[i].getType();
			if (type.equals("struct")) {
				ProcessStruct processStruct = new ProcessStruct(
						functionForm[i], program, engine);
				if (functionForm[i].getAccessPermission() != null) {
					processStruct.setAccessPermission(functionForm[i]
							.getAccessPermission());
				}
				program.addStruct(processStruct);
				engine.addStruct(processStruct);
			}
		}
	}

	/**
	 * Returns the index just before the first '=' outside square brackets, or the string length
	 * when there is none. For "a[i=0]=5", the '=' at 3 is nested and skipped, and the one at 6
	 * gives 5.
	 */
	public static int getLHSEndIndex(String str) {
		char[] s = str.toCharArray();
		int l = s.length;
		int nest = 0;
		for (int i = 0; i < l; i++) {
			if (s[i] == '[') {
				nest++;
			} else if (s[i] == ']') {
				nest--;
			}
			if (nest == 0 && s[i] == '=') {
				return i - 1;
			}
		}
		return l;
	}

	public void construct(ProcessProgram program) {
		String programLine = program.CODE;
		String programName = program.getName();
		// Both indexes start at the engine's current counts and are advanced by the return values
		// of the engine's add calls below.
		program.FUNCTION_ACCESSABLE_INDEX = engine.countFunction();
		program.VARIABLE_ACCESSABLE_INDEX = engine.countVariable();
		ProcessCodeFunctionModeler modeler = new ProcessCodeFunctionModeler();
		ProcessCodeScopeForm[] functionForm = modeler.getForm(programLine);
		if (engine.error) {
			return;
		}
		ProcessCodeScopeConstructor scopeConstructor = new ProcessCodeScopeConstructor(
				engine, program);
		ScopeCallKernel processKernel = scopeConstructor
				.constructScope(functionForm[0]);
		if (engine.error) {
			return;
		}
		program.KERNEL = processKernel;
		engine.addRootProcessKernel(processKernel);
		String testFunctionString = ";";
		for (int i = 1; i < functionForm.length; i++) {
			String type = functionForm[i].type;
			for (int j = 0; j < functionForm[i].dimension; j++) {
				type = type + "[]";
			}
			type = type + " ";
			String functionString = type + functionForm[i].name;
			functionString = functionString + "( ";
			functionString = functionString + functionForm[i].argument;
			functionString = functionString + " )";
			String type2 = functionForm[i].getType();
			// Struct forms get no function kernel here; defineClass registers them.
			if (type2.equals("struct")) {
				continue;
			}
			FunctionCallKernel functionKernel = scopeConstructor
					.constructFunction(functionForm[i]);
			// A null kernel stops construction, leaving the remaining forms and all variables
			// unregistered.
			if (functionKernel == null) {
				return;
			}
			functionKernel.fileName = programName; // ファイル名を記録
			if (engine.error) {
				return;
			}
			functionKernel.form = functionForm[i];
			if (program != null) {
				functionKernel.setProgram(program);
				program.addFunction(functionKernel);
			}
			testFunctionString += functionForm[i].name + ";";
			if (engine != null) {
				program.FUNCTION_ACCESSABLE_INDEX = engine
						.addFunctionProcessKernel(functionKernel);
			}
		}

		scopeConstructor.disposeResource();
		scopeConstructor = null;
		testFunctionString = null;
		int length = processKernel.getProcessScope().processKernel.length;
		String testString = ";";
		for (int i = 0; i < length; i++) {
			ProcessKernel kernel = processKernel.getProcessScope().processKernel[i];
			// In the first pass, each top-level variable becomes a field define and is added to
			// both the program and the engine before any name lookup.
			if (kernel.getKernelType() == ProcessKernel.VARIABLE_TYPE) {
				kernel.setFieldDefine(true);
				ProcessUnit unit = kernel.getVariableProcessUnit();
				testString = testString + unit.getName() + ";";
				program.addVariable(unit);
				program.VARIABLE_ACCESSABLE_INDEX = engine.addVariable(unit);
			}
		}
		for (int i = 0; i < length; i++) {
			ProcessKernel kernel = processKernel.getProcessScope().processKernel[i];
			if (kernel.getKernelType() == ProcessKernel.VARIABLE_TYPE) {
				ProcessUnit unit1 = kernel.getVariableProcessUnit();
				// In the second pass, when the program holds a different unit under this name, as
				// after a repeated declaration, the kernel is pointed at that unit. The two units
				// must agree in value type, in array-ness and, for struct values, in struct.
				ProcessUnit unit2 = program.getVariable(unit1.getName());
				if (unit1 != unit2) {
					kernel.setVariableProcessUnit(unit2);
					boolean type = true;
					if (unit1.getValueType() == unit2.getValueType()) {
						if (unit1.isArrayType() != unit2.isArrayType()) {
							type = false;
						}
						// 200: 構造体型
						if (unit1.getValueType() == ProcessUnit.STRUCT_TYPE
								&& unit1.getStruct() != unit2.getStruct()) {
							type = false;
						}
					} else {
						type = false;
					}
					if (!type) {
						String error = "グローバル変数「 " + program.getName() + "."
								+ unit1.name + " 」"
								+ "が、異なる型で重複宣言されています。"
								+ "宣言を上書きするには、同じ型に揃える必要があります。";
						// Every top-level variable kernel with that name gets the error, and
						// construction stops at the first conflict.
						for (int j = 0; j < length; j++) { // 両方の変数をエラーにする
							ProcessKernel kernel2 = processKernel
									.getProcessScope().processKernel[j];
							if (kernel2.getKernelType() == ProcessKernel.VARIABLE_TYPE) {
								String variableName = kernel2
										.getVariableProcessUnit().getName();
								if (variableName.equals(unit2.getName())) {
									kernel2.error(error);
								}
							}
						}
						return;
					}
				}
			}
		}
	}
}
