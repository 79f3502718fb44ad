/*
 * Expands a macro function call as text instead of running it. processMacro puts the call's
 * argument texts in place of the parameter names in the function's source, and folds any variadic
 * tail into the "..." marker. It then cuts the result down to one expression string. The
 * constructor marks the FunctionScope as a macro and records whether its last parameter is
 * variadic; processMacro and isProcessableArgument both read that flag. The execution hooks
 * inherited from FunctionCallKernel are empty or return null or false here.
 */
package fenrolio.process.kernel;

import java.util.StringTokenizer;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.scope.FunctionScope;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.text.StringReplacer;

/*************************************************************************************************************************
 * 	プロセスの「macro」関数
 *************************************************************************************************************************/

public class FunctionMacroKernel extends FunctionCallKernel {
	public FunctionScope functionScope; /* 「ProcessEngine」のユーザプロセス関数の「ProcessScope」 */
	public String functionName = ""; /* 実行関数名 */
	/**
	 * True when the last declared parameter is variadic; that parameter is then left out of name
	 * substitution and matched to the "..." marker instead.
	 */
	private boolean anyVaradiac = false;
	public ProcessUnit returnUnit;
	
	
	//コンストラクタ
	public FunctionMacroKernel() {}
	
	public FunctionMacroKernel(FunctionScope functionScope, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
		this.kernelNumber = kernelNumber;
		this.scopeNumber = scopeNumber;
		this.processEngine = processEngine;
		
		this.setFunctionScope(functionScope);
		// The macro flag is set on the shared scope object itself, not on a copy held by this
		// kernel.
		functionScope.macro = true;
		
		this.mainCircuit = new ProcessCircuit("", 1024, this.kernelNumber, this.scopeNumber, this.processEngine);
		this.mainCircuit.setProcessKernel(this);
		this.mainCircuit.createCircuit("");
		
		this.kernelType = FUNCTION_MACRO_TYPE;
		if (functionScope.isParams() == true) {
			anyVaradiac = true;
		}
	}
	
	public void setAnyVaradiac(boolean anyVaradiac) {
		this.anyVaradiac = anyVaradiac;
	}
	
	/**
	 * Returns the macro source with arguments substituted, cut at the last ";", stripped up to the
	 * first "#", and with a leading return turned into a parenthesised expression. preArguments
	 * must hold at least as many entries as there are non-variadic parameters, or reading
	 * preArguments[i] throws.
	 */
	public String processMacro(String[] preArguments) {
		String[] preVariableName = new String[functionScope.argumentKernel.length];
		
		int length = preVariableName.length;
		// The variadic parameter gets no name substitution, so only the first n-1 names are paired
		// with arguments.
		if (anyVaradiac == true) {
			length = length - 1;
		}
		
		String[] variableName = new String[length];
		String[] argument = new String[length];
		
		for (int i = 0; i < length; i++) {
			// A missing argument kernel, variable unit or name yields a placeholder name instead
			// of null, so no null name is passed to the replacer.
			if (functionScope.argumentKernel[i] == null || functionScope.argumentKernel[i].getVariableProcessUnit() == null || functionScope.argumentKernel[i].getVariableProcessUnit().getName() == null) {
				preVariableName[i] = "SYSTEM_PROCESS_MACRO_NO_ARGUMENTS";
			}
			else {
				preVariableName[i] = functionScope.argumentKernel[i].getVariableProcessUnit().getName();
			}
			
			variableName[i] = preVariableName[i];
			argument[i] = preArguments[i];
		}
		
		StringReplacer stringReplacer = new StringReplacer(form.program);
		String parsedLine = stringReplacer.replace(variableName, argument);
		stringReplacer.dispose();
		stringReplacer = null;
		
		String changedParsedLine = null;
		
		if (anyVaradiac == true) {
			// Example: parameters (a, ...) give two argument kernels. With preArguments
			// {"x","y","z"}, length2 is 3-1 = 2 and copying starts at index 1, so the tail is
			// "y,z". With no extra arguments the loop does not run and "..." becomes an empty
			// string.
			int length2 = preArguments.length - (preVariableName.length - 1);
			int copyArgumentIndex = preVariableName.length - 1;
			
			changedParsedLine = "";
			for (int i = 0; i < length2; i++) {
				changedParsedLine += preArguments[copyArgumentIndex + i];
				if (i != (length2 - 1)) {
					changedParsedLine += ",";
				}
			}
			
			// replace copies the replacement literally, so "$" or "\" inside an argument is kept
			// as written.
			parsedLine = parsedLine.replace("...", changedParsedLine);
			changedParsedLine = null;
		}
		
		//末尾の「;」を取り除く
		int endLinePosition = parsedLine.lastIndexOf(";");
		// Cutting at the final ";" also drops any text after it, so "n+1;" becomes "n+1".
		if (0 <= endLinePosition) {
			parsedLine = parsedLine.substring(0, endLinePosition);
		}

		// returnを使うことを許可
		// ex) function f:int(int n){ return n+1; }
		// ex) nや１など文字列の前にreturnを使用することを許可
		// ex) function f:int(int n) { n+1; }
		// ex) function f:int() { return 1 ; }
		
		// 「#」までを取り除く
		endLinePosition = parsedLine.indexOf("#");
		// Everything up to and including the first "#" is dropped.
		if (0 <= endLinePosition) {
			parsedLine = parsedLine.substring(endLinePosition + 1, parsedLine.length());
		}
		
		// トークンを分割
		StringTokenizer tokenizer = new StringTokenizer(parsedLine);
		String top = "";
		if (tokenizer.hasMoreTokens() == true) {
			top = tokenizer.nextToken();
			// returnから始まっている場合
			if (top.startsWith("return") == true) {
				// The separator after "return" may be "=", a space or a tab. Adding 7 skips the
				// six letters plus that separator, so "return n+1" becomes "(n+1)". If none of the
				// three forms occurs in the line, the line stays unchanged.
				endLinePosition = parsedLine.indexOf("return=");
				if (endLinePosition < 0) {
					endLinePosition = parsedLine.indexOf("return ");
				}
				if (endLinePosition < 0) {
					endLinePosition = parsedLine.indexOf("return\t");
				}
				
				if (0 <= endLinePosition) {
					String sub = parsedLine.substring(endLinePosition + 7, parsedLine.length());
					parsedLine = "(" + sub + ")";
				}
			}
		}
		
		tokenizer = null;
		top = null;
		
		//マクロプロセス定義行リターン
		return parsedLine;
	}
	
	@Override
	public void setFunctionScope(FunctionScope functionScope) {
		this.functionScope = functionScope;
		functionName = functionScope.getFunctionName();
		this.functionScope = functionScope;
	}
	
	@Override
	public ProcessUnit getDummyReturnUnit() {
		return null;
	}
	
	@Override
	public FunctionCallKernel createClone() {
		return null;
	}
	
	@Override
	public boolean isProcessing() {
		return false;
	}
	
	@Override
	public ProcessUnit getReturnUnit() {
		return null;
	}
	
	@Override
	public boolean isProcessableArgument(ProcessUnit[] argumentProcessUnit, String[] argumentNameList) {
		// The argument names are ignored; only the units decide.
		return isProcessableArgument(argumentProcessUnit);
	}
	
	@Override
	public boolean isProcessableArgument(ProcessUnit[] argumentProcessUnit) {
		boolean bool = false;
		
		if (anyVaradiac == true) {
			bool = functionScope.isProcessableArgument(argumentProcessUnit, true);
		}
		else {
			bool = functionScope.isProcessableArgument(argumentProcessUnit);
		}
		
		return bool;
	}
	
	@Override
	public void setParentScope(ProcessScope parent) {
	}
	
	@Override
	public void nullResource() {
		// Unlike disposeResource, this drops the unit references without disposing them, and
		// releases the scope through its own nullResource.
		if (functionScope != null) {
			functionScope.nullResource();
			functionScope = null;
		}
		
		functionName = null;
		
		if (this.processUnit != null) {
			counter = 0;
			
			for (int i = 0; i < processUnit.length; i++) {
				if (processUnit[i] != null) {
					processUnit[i] = null;
				}
			}
		}
		
		rootUnit = null;
		
		if (mainCircuit != null) {
			mainCircuit.nullResource();
			mainCircuit = null;
		}
		
		programLine = null;
		processFormula = null;
		
		kernelID = null;
		kernelName = null;
	}
	
	@Override
	public void disposeResource() {
		if (functionScope != null) {
			functionScope.disposeResource();
			functionScope = null;
		}
		
		functionName = null;
		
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
	}
	
	@Override
	public String getArgumentDescription() {
		// After nullResource or disposeResource the scope is null, so this error text is returned.
		if (functionScope != null) {
			return functionScope.getArgumentDescription();
		}
		else {
			return "ERROR NULL_SCOPE";
		}
	}
	
	@Override
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
		functionScope.setFunctionName(functionName);
	}
	
	@Override
	public String getFunctionName() {
		return functionName;
	}
	
	@Override
	public FunctionScope getFunctionScope() {
		return functionScope;
	}
	
	@Override
	public void addVariable(ProcessUnit processUnit) {
	}
	
	@Override
	public void ready() {
	}
	
	/**
	 * Macro calls are not executed through process or call; these overrides do nothing or return
	 * null.
	 */
	@Override
	public void process() {
	}
	
	@Override
	public ProcessUnit call(ProcessUnit[] argumentProcessUnit) {
		return null;
	}
	
	@Override
	public void call_DIRECT(ProcessUnit[] argumentProcessUnit) {
	}
}
