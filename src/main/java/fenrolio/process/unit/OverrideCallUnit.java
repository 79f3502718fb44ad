/*
 * Replaces, at run time, the body of an existing program function with code loaded by name, and
 * reports success as a boolean. The inputs are the target function name, an array of argument
 * keywords and the name of the replacement code. createOverride runs from operateArray, or from
 * process when operateArray was not called. It builds argument variables, looks up the function,
 * and compiles a copy of its form with the new program text; if that fails it restores the
 * previous scope and form.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.decode.ProcessCodeLoader;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.decode.ProcessCodeScopeForm;
import fenrolio.process.decode.ProcessCodeVariableConstructor;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.scope.FunctionScope;

public class OverrideCallUnit extends ProcessUnit{
	boolean error = false;
	boolean OVERRIDE = false;
	ProcessProgram programInstance;
	public OverrideCallUnit(
		ProcessUnit[] inputUnit,
		ProcessEngine processEngine,
		ProcessProgram programInstance){
		
		OVERRIDE = true;
		nodeType = 201;
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		this.programInstance = programInstance;
		valueType = 105;
		arrayType = false;
		inputType = 102;
	}
	public long countOperator(){
		return 0;
	}
	
	public void createOverride(){
		String override = inputUnit[0].getStringValue();
		String functionName = inputUnit[2].getStringValue();
		String[] argKeywords;
		int[] length = inputUnit[1].getLength();
		
		// Only the first dimension of the keyword array is read, so the number of keywords is
		// length[0].
		argKeywords = new String[length[0]];
		int[] index = new int[1];
		for(int i = 0; i < argKeywords.length; i++){
			index[0] = i;
			inputUnit[1].setIndex(index);
			inputUnit[1].setIndexedValue();
			argKeywords[i] = inputUnit[1].getStringValue();
		}
		ProcessUnit[] line;
		line = new ProcessUnit[argKeywords.length];
		ProcessCodeVariableConstructor processCodeVariableConstructor 
			= new ProcessCodeVariableConstructor();
		for (int i = 0; i < line.length; i++){
			// Each keyword becomes a variable unit; together with the override name these units
			// are used to look up the target function.
			line[i] = processCodeVariableConstructor.construct(argKeywords[i], programInstance).unit;
		}
		processCodeVariableConstructor = null;
		
		ProcessCodeLoader processCodeLoader = new ProcessCodeLoader();
		String process = processCodeLoader.decode(functionName, "SYSTEM_PROCESS_OVERRIDE", false);
		processCodeLoader.dispose();
		processCodeLoader = null;
		FunctionCallKernel function = programInstance.getFunction(override, line);
		if (function == null){
			String error = 
				"動的オーバーライド対象の関数「 " + override + " 」が見つかりません。";
			processEngine.error(error);
			return;
		}
		
		// The flag is set before compiling and is left set even if compilation fails.
		function.override = true;
		// The copy keeps every location and signature field of the current form, so only the
		// program text differs.
		ProcessCodeScopeForm form = new ProcessCodeScopeForm();
		form.startIndex = function.form.startIndex;
		form.endIndex = function.form.endIndex;
		form.array = function.form.array;
		form.dimension = function.form.dimension;
		form.type = function.form.type;
		form.name = function.form.name;
		form.argument = function.form.argument;
		form.program = process;
		
		boolean compiled = false;
		// Captured before constructFunction so they can be put back below.
		FunctionScope oldScope = function.getFunctionScope();
		ProcessCodeScopeForm oldForm = function.form;
		ProcessCodeScopeConstructor processCodeScopeConstructor = new ProcessCodeScopeConstructor(processEngine, programInstance);
		processCodeScopeConstructor.setErrorDetection(false);
		processCodeScopeConstructor.constructFunction(form, function);
		function.setErrorDetection(false);
		// Success needs construction without errors and, after ready(), no kernel error message on
		// the new scope.
		compiled = !processCodeScopeConstructor.error;
		processCodeScopeConstructor.disposeResource();
		processCodeScopeConstructor = null;
		if(compiled){
			function.getFunctionScope().setRuntimeCompileSecurity(true);
			function.getFunctionScope().ready();
			// If ready() leaves no scope, the result is false and the old scope is not restored.
			if (function.getFunctionScope() == null){
				setBooleanValue(false);
				return;
			}
			function.getFunctionScope().setErrorDetection(false);
			compiled = function.getFunctionScope().kernelErrorMessage == null;
		}
		// A body that does not compile leaves the function as it was.
		if(!compiled){
			function.setFunctionScope(oldScope);
			function.form = oldForm;
		}
		setBooleanValue(compiled);
	}
	public void process() {
		// When operateArray has already performed the override, process does not repeat it.
		if (!operateArrayCalled){
			createOverride();
		}
	}
	public boolean operateArrayCalled = false;
	public void operateArray(){
		operateArrayCalled = true;
		createOverride();
	}
	public String getFormula(int rank){
		String function = "override";
		//処理系拡張テストコードをはき出す
		if (function.startsWith("SYSTEM_PROCESS_FPU_")){
			function = function.replaceAll("SYSTEM_PROCESS_FPU_", "");
		}
		if (getRank() == rank){
			return getStringValue();
		}
		String ret = "";
		if (rank ==  getRank() + 1){
			ret = "[ " + function + "(";
		}else{
			ret = function + "(";
		}
		//関数の引数をはき出す
		for (int i = 0; i < inputUnit.length && i < 1; i++){
			// The three arguments are appended once.
			ret = ret + 
			"\"" + inputUnit[0].getStringValue() + "\", " + 
			"\"" + inputUnit[1].getName() + "\", " + 
			"\"" + inputUnit[2].getStringValue() + "\"";
		}
		//式の部分が狭いときに表記が変わる
		if (rank ==  getRank() + 1){
			ret = ret + ") = " + getStringValue() + " ]";
		}else{
			ret = ret + ")";
		}
		return ret;
	}
}
