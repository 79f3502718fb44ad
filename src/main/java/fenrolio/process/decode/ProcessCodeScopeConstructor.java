package fenrolio.process.decode;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.FunctionMacroKernel;
import fenrolio.process.kernel.FunctionReturnKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.kernel.RoopContinueKernel;
import fenrolio.process.kernel.RoopReturnKernel;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.kernel.ScopeReturnKernel;
import fenrolio.process.scope.ElseIfScope;
import fenrolio.process.scope.ElseScope;
import fenrolio.process.scope.ForScope;
import fenrolio.process.scope.FunctionScope;
import fenrolio.process.scope.IfScope;
import fenrolio.process.scope.ProcessScope;
import fenrolio.text.BufferedStringOperator;
import fenrolio.text.StringSplitter;

/**
 * ブロックと文からカーネルを構築するクラス。<br>
 * Blocks are built innermost first: each "head { body }" becomes a ScopeCallKernel kept in a
 * buffer, and its text is replaced by "head SYSTEM_PROCESS_SCOPECALL&lt;n&gt;;" (n = its index in
 * the buffer), so every block is one statement of its outer block. A blank head is a plain block
 * whose token is the statement itself; any other head is kept before the token, where the token
 * stands for a value (an array initialiser "= {1,2}"). A control head (if, else if, else, for,
 * while) makes the block its scope (createControlScope) and is dropped. Each statement becomes a
 * kernel in constructKernel: a token statement is the buffered kernel again
 * (getBufferedProcessKernel), break / continue / return a jump kernel (createJumpKernel).
 * Line-address codes: a body starts with the code of the line of its '{', and the codes of the
 * text a token replaces stay after the token, so every statement finds the code of its line.
 */
public class ProcessCodeScopeConstructor {

	public boolean error = false;

	private ProcessEngine engine;
	private ProcessProgram program;
	private boolean errorDetection = true;

	private ScopeCallKernel[] bufferedKernel = new ScopeCallKernel[0];
	/**
	 * Shared by all scopes built here, so every scope gets its own number.
	 */
	private int scopeCounter = 0;
	/** 関数の本体を構築中なら true（return の種類を決める） */
	private boolean functionBody = false;
	/** 配列初期化子の誤り（次のカーネルが報告する） */
	private String initializerError;

	public static final String SCOPE_CALL = "SYSTEM_PROCESS_SCOPECALL";

	/**
	 * A control head: "if (c)", "else if (c)", "while (c)", "for (a; b; c)" (group 1 the keyword,
	 * group 2 what the parentheses hold), or "else".
	 */
	private static final Pattern CONTROL_HEAD = Pattern.compile("(?s)(if|else\\s+if|while|for)\\s*\\((.*)\\)|else");

	/**
	 * A jump statement: break, continue or return (group 1) and the expression after it (group 2).
	 */
	private static final Pattern JUMP = Pattern.compile("(?s)(break|continue|return)\\b\\s*(.*)");

	/**
	 * A block token that stands for a value (an array initialiser).
	 */
	private static final Pattern BLOCK_TOKEN = Pattern.compile(SCOPE_CALL + "[0-9]+");

	public ProcessCodeScopeConstructor(ProcessEngine engine, ProcessProgram program) {
		this.engine = engine;
		this.program = program;
	}

	public void setErrorDetection(boolean errorDetection) {
		this.errorDetection = errorDetection;
	}

	/**
	 * The block of the form (the root code, a struct body) as a kernel whose scope already holds
	 * one kernel per statement.
	 */
	public ScopeCallKernel constructScope(ProcessCodeScopeForm form) {
		// constructBlock runs first, so the scope's text holds only tokens in place of its blocks.
		ScopeCallKernel kernel = createBlock(new ProcessScope(constructBlock(form.program), ++scopeCounter, engine, program, this));
		kernel.setLineAddress(getLineAddressCode(form.program));
		return kernel;
	}

	/**
	 * The function of the form: its body as a FunctionScope, one declaration kernel per parameter
	 * of form.argument (split on the commas outside a generic type's &lt; &gt;), and a variable "return" of the function's type (none for a type such as
	 * void), which "return value" assigns. A form of the type "function" ("function name:type(..)
	 * {..}") is a macro (FunctionMacroKernel), named by what stands before the ':'.
	 */
	public FunctionCallKernel constructFunction(ProcessCodeScopeForm form) {
		// Set only while the body is built, so return there becomes a FunctionReturnKernel; the
		// parameters below are built with it off.
		functionBody = true;
		FunctionScope scope = new FunctionScope(constructBlock(form.program), ++scopeCounter, engine, program, this);
		functionBody = false;
		boolean macro = form.type.equals("function");
		// A macro "name:type" is named by what stands before the ':'.
		scope.setFunctionName(macro ? form.name.split(":")[0] : form.name);
		String[] argument = new StringSplitter().escapedSplit(form.argument, ',', '"', '<', '>');
		for (int i = 0; i < argument.length; i++) {
			if (hasStatement(argument[i])) {
				// Set for each parameter, so its final value comes from the last nonblank one.
				scope.params = 0 <= argument[i].indexOf("...");
				ProcessKernel kernel = constructKernel(argument[i].replace("...", ""), i, scope);
				scope.argumentKernel = Arrays.copyOf(scope.argumentKernel, scope.argumentKernel.length + 1);
				scope.argumentKernel[scope.argumentKernel.length - 1] = kernel;
			}
		}
		String dimension = "";
		// For example dimension 2 with type int gives "int[][] return".
		for (int i = 0; i < form.dimension; i++) {
			dimension += "[]";
		}
		ProcessCodeVariableForm returnForm = macro ? null : new ProcessCodeVariableConstructor().construct(form.type + dimension + " return", program);
		if (returnForm != null) {
			scope.returnUnit = returnForm.unit;
			scope.returnUnit.setProcessEngine(engine);
		}
		FunctionCallKernel kernel = macro ? new FunctionMacroKernel(scope, 0, scope.scopeNumber, engine) : new FunctionCallKernel(scope, 0, scope.scopeNumber, engine);
		kernel.setLineAddress(getLineAddressCode(form.program));
		kernel.setProgram(program);
		return kernel;
	}

	/**
	 * Builds the body of form again into an existing function kernel (override).
	 */
	public FunctionCallKernel constructFunction(ProcessCodeScopeForm form, FunctionCallKernel function) {
		// Only the new scope is moved into the existing kernel, so whatever refers to that kernel
		// keeps it.
		FunctionCallKernel built = constructFunction(form);
		function.setFunctionScope(built.getFunctionScope());
		function.form = form;
		function.ready = false;
		return function;
	}

	/**
	 * Replaces every block of code, innermost first, by its token, and returns the result.
	 */
	public String constructBlock(String code) {
		ProcessCodeScopeDetector detector = new ProcessCodeScopeDetector();
		// Found again after each replacement, since the replacement shifts every index after it.
		int[] range = detector.getBottomScopeIndex(new BufferedStringOperator(code));
		while (range != null) {
			int headStart = getStatementStart(code, range[0]);
			String head = code.substring(headStart, range[0]);
			String body = ProcessCodeLoader.getLineAddressCodeAt(code, range[0]) + code.substring(range[0] + 1, range[1] - 1);
			// Line-address codes are stripped before the head is matched.
			Matcher control = CONTROL_HEAD.matcher(ProcessCodeLoader.removeLineAddressCode(head).trim());
			boolean isControl = control.matches();
			ScopeCallKernel kernel = createBlock(isControl ? createControlScope(control, body) : new ProcessScope(body, ++scopeCounter, engine, program, this));
			kernel.setLineAddress(getLineAddressCode(head));
			kernel.programLine = isControl ? control.group() : null;
			// A head the scope could not take (a for without its three parts) is reported with its line.
			if (kernel.processScope.kernelErrorMessage != null) {
				kernel.error(kernel.processScope.kernelErrorMessage);
			}
			// A control head is cut together with its block; any other head, such as "int a[] = ",
			// stays before the token.
			int cut = isControl ? headStart : range[0];
			code = code.substring(0, cut) + SCOPE_CALL + bufferKernel(kernel) + ";"
					+ ProcessCodeLoader.getLineAddressCodes(code.substring(cut, range[1])) + code.substring(range[1]);
			range = detector.getBottomScopeIndex(new BufferedStringOperator(code));
		}
		return code;
	}

	/**
	 * The scope of a matched control head over body: IfScope, ElseIfScope, ElseScope (whose
	 * condition "true" is never read) or ForScope; while (c) is a ForScope "; c ;".
	 */
	private ProcessScope createControlScope(Matcher head, String body) {
		String keyword = head.group(1);
		int number = ++scopeCounter;
		// A null keyword is a bare else.
		if (keyword == null || keyword.endsWith("if")) {
			IfScope scope = (keyword == null) ? new ElseScope(body, number, engine, program, this)
					: keyword.equals("if") ? new IfScope(body, number, engine, program, this) : new ElseIfScope(body, number, engine, program, this);
			scope.setCondition((keyword == null) ? "true" : head.group(2));
			return scope;
		}
		ForScope scope = new ForScope(body, number, engine, program, this);
		// while (c) becomes "; c ;", an empty start and step around the condition.
		scope.setCondition(keyword.equals("for") ? head.group(2) : ";" + head.group(2) + ";");
		return scope;
	}

	private ScopeCallKernel createBlock(ProcessScope scope) {
		ScopeCallKernel kernel = new ScopeCallKernel(scope, 0, scope.scopeNumber, engine);
		kernel.setProgram(program);
		return kernel;
	}

	private int bufferKernel(ScopeCallKernel kernel) {
		ScopeCallKernel[] grown = Arrays.copyOf(bufferedKernel, bufferedKernel.length + 1);
		grown[bufferedKernel.length] = kernel;
		bufferedKernel = grown;
		return bufferedKernel.length - 1;
	}

	/**
	 * The kernel of a block token "SYSTEM_PROCESS_SCOPECALL&lt;n&gt;" (blanks around it allowed),
	 * or null.
	 */
	public ProcessKernel getBufferedProcessKernel(String token) {
		String number = ProcessCodeLoader.removeLineAddressCode(token).trim();
		if (!number.startsWith(SCOPE_CALL)) {
			return null;
		}
		try {
			// A token whose number does not parse or is out of the buffer's range gives null.
			return bufferedKernel[Integer.parseInt(number.substring(SCOPE_CALL.length()))];
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The kernel of one statement of scope: a block token gives its buffered kernel (with the line
	 * of its head), anything else a ProcessKernel of the statement without line-address codes and
	 * outer blanks, whose line-address code is the one just before the statement's first character.
	 */
	public ProcessKernel constructKernel(String statement, int kernelNumber, ProcessScope scope) {
		ProcessKernel kernel = getBufferedProcessKernel(statement);
		if (kernel == null) {
			// The initializer is replaced before the jump is matched, so "return {1,2}" works.
			String line = createArrayInitializer(ProcessCodeLoader.removeLineAddressCode(statement).trim());
			Matcher jump = JUMP.matcher(line);
			kernel = jump.matches() ? createJumpKernel(jump.group(1), jump.group(2), kernelNumber, scope)
					: new ProcessKernel(line, kernelNumber, scope.scopeNumber, engine, program);
			// Taken from the statement as given, since line holds no codes any more.
			kernel.setLineAddress(getLineAddressCode(statement));
		}
		kernel.setKernelNumber(kernelNumber);
		kernel.setErrorDetection(errorDetection);
		// Set by createArrayInitializer just above; cleared so that only this kernel reports it.
		if (initializerError != null) {
			kernel.error(initializerError);
			initializerError = null;
		}
		if (kernel.hasError()) {
			error = true;
		}
		return kernel;
	}

	/**
	 * The statement with each block token in it (an array initialiser "= {{1,2},{3,4}}") replaced
	 * by SYSTEM_PROCESS_ARRAY_INITIALIZER(dimension, lengths.., values.., "INITIALIZER_CODE={..}"),
	 * whose string array the assignment converts to the target's type (the error message shows the
	 * braces again). Blocks whose rows differ in length are noted in initializerError.
	 */
	private String createArrayInitializer(String statement) {
		Matcher token = BLOCK_TOKEN.matcher(statement);
		StringBuffer line = new StringBuffer();
		while (token.find()) {
			ProcessCodeArrayBlockConstructor constructor = new ProcessCodeArrayBlockConstructor();
			ProcessCodeArrayBlockForm form = constructor.getArrayBlockForm(token.group(), this);
			String call = "SYSTEM_PROCESS_ARRAY_INITIALIZER(" + form.dimension;
			for (int i = 0; i < form.length.length; i++) {
				call += "," + form.length[i];
			}
			for (int i = 0; i < form.node.length; i++) {
				call += "," + form.node[i];
			}
			// Backslashes are doubled before quotes are escaped, else the backslashes added for
			// the quotes would be doubled too: a"b becomes a\"b.
			call += ",\"INITIALIZER_CODE={" + form.toBracketString().replace("\\", "\\\\").replace("\"", "\\\"") + "}\")";
			// quoteReplacement keeps '$' and '\' in call from being read as group references.
			token.appendReplacement(line, Matcher.quoteReplacement(call));
			if (constructor.hasError()) {
				initializerError = constructor.getErrorMessage();
			}
		}
		return token.appendTail(line).toString();
	}

	/**
	 * break ends the nearest loop (RoopReturnKernel), continue its pass (RoopContinueKernel);
	 * return leaves the function inside a function body (FunctionReturnKernel, a value is assigned
	 * as "return=value"), and else the block it stands in (ScopeReturnKernel). The value is
	 * evaluated first.
	 */
	private ProcessKernel createJumpKernel(String keyword, String value, int kernelNumber, ProcessScope scope) {
		ProcessKernel kernel;
		if (keyword.equals("break")) {
			kernel = new RoopReturnKernel(scope, value, kernelNumber, scope.scopeNumber, engine);
		} else if (keyword.equals("continue")) {
			kernel = new RoopContinueKernel(scope, value, kernelNumber, scope.scopeNumber, engine);
		} else {
			// An empty value gives "" rather than "return=".
			kernel = functionBody ? new FunctionReturnKernel(scope, value.isEmpty() ? "" : "return=" + value, kernelNumber, scope.scopeNumber, engine)
					: new ScopeReturnKernel(scope, value, kernelNumber, scope.scopeNumber, engine);
			// Only return kernels are initialised here.
			kernel.init();
		}
		kernel.setProgram(program);
		return kernel;
	}

	/**
	 * Where the statement that holds index starts: just after the last '{' or '}' before it, or
	 * the last ';' outside parentheses (a for head holds two), outside string literals.
	 */
	private static int getStatementStart(String code, int index) {
		int start = 0;
		int depth = 0;
		boolean inQuote = false;
		for (int i = 0; i < index; i++) {
			char letter = code.charAt(i);
			if (inQuote && letter == '\\') {
				i++;
			} else if (letter == '"') {
				inQuote = !inQuote;
			} else if (!inQuote && (letter == '(' || letter == ')')) {
				depth += (letter == '(') ? 1 : -1;
			} else if (!inQuote && (letter == '{' || letter == '}' || (letter == ';' && depth == 0))) {
				start = i + 1;
				depth = 0;
			}
		}
		return start;
	}

	/**
	 * The line-address code ("line@name") that stands just before the first character of the
	 * statement, or null when there is none.
	 */
	public static String getLineAddressCode(String statement) {
		String code = null;
		int i = 0;
		while (i < statement.length()) {
			char letter = statement.charAt(i);
			int length = (letter == '$') ? ProcessCodeLoader.getLineAddressCodeLength(statement, i) : 0;
			if (0 < length) {
				// The code without its '$' and '#', "$3@main#" giving "3@main"; of several codes
				// in a row the last one wins.
				code = statement.substring(i + 1, i + length - 1);
				i += length;
			} else if (Character.isWhitespace(letter) || letter == '\u3000') {
				i++;
			} else {
				break;
			}
		}
		return code;
	}

	/**
	 * Whether the text holds anything but line-address codes and blanks.
	 */
	public static boolean hasStatement(String text) {
		return ProcessCodeLoader.removeLineAddressCode(text).trim().length() != 0;
	}

	public void disposeResource() {
		engine = null;
		program = null;
		// After this, every block token gives null.
		bufferedKernel = new ScopeCallKernel[0];
	}
}
