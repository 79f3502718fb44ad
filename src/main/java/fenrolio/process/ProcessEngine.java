package fenrolio.process;

import java.util.Arrays;
import java.io.File;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;

import fenrolio.process.kernel.ConnectionFunctionCallKernel;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.system.function.Function_SYSTEM_PROCESS_ARRAY;
import fenrolio.process.system.function.Function_abs;
import fenrolio.process.system.function.Function_beep;
import fenrolio.process.system.function.Function_beepW;
import fenrolio.process.system.function.Function_confirm;
import fenrolio.process.system.function.Function_digitD;
import fenrolio.process.system.function.Function_digitI;
import fenrolio.process.system.function.Function_digitNA;
import fenrolio.process.system.function.Function_digitVF;
import fenrolio.process.system.function.Function_digitVI;
import fenrolio.process.system.function.Function_fround;
import fenrolio.process.system.function.Function_getdigit;
import fenrolio.process.system.function.Function_length;
import fenrolio.process.system.function.Function_order;
import fenrolio.process.unit.BigDecimalUnit;
import fenrolio.process.unit.BigIntegerUnit;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * スクリプトの処理エンジン。<br>
 * One run: the registry of functions (driver kernels first, then the functions of each decoded
 * program), global variables, structs and root scopes; process() readies and runs them. It is
 * the only channel to the host (ProcessEngineDriveInterface): print, errors, console, files.
 */
public class ProcessEngine {

	/** 旧8進数リテラルを許す互換モード（ProcessCompatibilityException が設定） */
	public static boolean compatibilityMode = false;

	/** 構築中（またはこれまで）にエラーが報告された場合 true */
	public boolean error = false;

	/** 実行時エラーが発生し、処理の停止を待っている場合 true */
	public boolean errorWaitFor = false;

	/** 累積演算回数（ProcessEngineDriveManager が読み取ってリセットする） */
	public long operationCounter = 0;

	/**
	 * 実行中の文のカーネル (set by ProcessScope.scopeProcess). A unit without a kernel of its own,
	 * such as a variable, reports its run-time errors through it (ProcessUnit.error).
	 */
	public ProcessKernel runningKernel;

	private ProcessEngineDriveInterface drive;

	/**
	 * These arrays are only appended to and never reordered or shrunk. A count taken earlier, such
	 * as a program's accessable index, therefore keeps naming the same leading entries.
	 */
	private FunctionCallKernel[] function = new FunctionCallKernel[0];
	private ProcessUnit[] variable = new ProcessUnit[0];
	private ProcessStruct[] struct = new ProcessStruct[0];
	private ScopeCallKernel[] rootKernel = new ScopeCallKernel[0];

	/**
	 * varfloat の計算精度（既定は 30 桁、四捨五入）. digit keeps the rounding mode; the power
	 * library's loops end when an iterate repeats, which half-even rounding can keep from happening.
	 */
	private MathContext mathContext = new MathContext(30, RoundingMode.HALF_UP);

	private File mainProgramDirectory;
	private boolean exitRequested = false;
	private ProcessSecurity security = new ProcessSecurity();

	/** The prefix of the names of the system and file functions (the plain-name rule). */
	public static final String SYSTEM_PREFIX = "___";

	/**
	 * The system functions (process/system/function) are registered here, so every host has them.
	 */
	public ProcessEngine(ProcessEngineDriveInterface drive) {
		this.drive = drive;
		// The 17 system functions take indexes 0 to 16, so every accessable index covers them. The
		// search runs from the end, so any later function with the same name and arguments hides
		// one of them. The four abs kernels differ only in their unit type, and
		// isProcessableArgument picks among them.
		addFunctionProcessKernel(new FunctionCallKernel[] { new Function_SYSTEM_PROCESS_ARRAY(this), new Function_getdigit(this),
			new Function_digitNA(this), new Function_digitI(this), new Function_digitD(this), new Function_digitVI(this),
			new Function_digitVF(this), new Function_fround(this), new Function_beep(this), new Function_beepW(this),
			new Function_confirm(this), new Function_length(this), new Function_order(this), new Function_abs(this, new IntegerUnit()),
			new Function_abs(this, new DecimalUnit()), new Function_abs(this, new BigIntegerUnit()), new Function_abs(this, new BigDecimalUnit(this)) });
	}

	// ---------------------------------------------------------------- registry

	/**
	 * Registers a function (a script's or a driver's) and returns the number registered so far.
	 */
	public int addFunctionProcessKernel(FunctionCallKernel kernel) {
		// A kernel already bound to an engine keeps that engine; only an unbound kernel is bound
		// here.
		if (kernel.processEngine == null) {
			kernel.processEngine = this;
		}
		// The count returned is the new length: after the 17 system functions, the next kernel
		// registered returns 18.
		FunctionCallKernel[] grown = Arrays.copyOf(function, function.length + 1);
		grown[function.length] = kernel;
		function = grown;
		return function.length;
	}

	/**
	 * Registers every kernel a driver provides (its getKernel()).
	 */
	public void addFunctionProcessKernel(FunctionCallKernel[] kernel) {
		for (int i = 0; i < kernel.length; i++) {
			addFunctionProcessKernel(kernel[i]);
		}
	}

	public int countFunction() {
		return function.length;
	}

	/**
	 * The last of the first accessableIndex functions with this name that accepts the arguments,
	 * so a later definition hides an earlier one; null when none does.
	 */
	public FunctionCallKernel getFunction(String name, ProcessUnit[] argument, int accessableIndex) {
		// An index past the end is clamped to the number registered.
		return findFunction(function, Math.min(accessableIndex, function.length), name, argument);
	}

	/**
	 * The plain-name rule: when no function with the name accepts the arguments, the one named
	 * "___" + name is looked for (the system and file functions: digit is ___digit, load ___load).
	 * A string driver's kernel answers for every name its driver accepts.
	 */
	public static FunctionCallKernel findFunction(FunctionCallKernel[] list, int count, String name, ProcessUnit[] argument) {
		// The search runs from the last registered, so the latest definition wins. A connection
		// kernel is asked by name only, without the arguments, and its answer comes before any
		// function registered earlier.
		for (int i = count - 1; 0 <= i; i--) {
			if (list[i].getFunctionName().equals(name) && list[i].isProcessableArgument(argument)) {
				return list[i];
			}
			FunctionCallKernel connected = (list[i] instanceof ConnectionFunctionCallKernel) ? ((ConnectionFunctionCallKernel) list[i]).getFunction(name) : null;
			if (connected != null) {
				return connected;
			}
		}
		// Recursion is at most one level deep: "digit" falls back to "___digit", and that name
		// already carries the prefix, so it ends with null.
		return name.startsWith(SYSTEM_PREFIX) ? null : findFunction(list, count, SYSTEM_PREFIX + name, argument);
	}

	/**
	 * Every function with this name (event handlers such as onButtonClick), or null.
	 */
	public FunctionCallKernel[] getAllFunctionCallKernel(String name) {
		return getAllFunctionCallKernel(name, null);
	}

	/**
	 * Every function with this name that accepts the arguments (any when argument is null), or
	 * null; with none, those of "___" + name (the plain-name rule of findFunction).
	 */
	public FunctionCallKernel[] getAllFunctionCallKernel(String name, ProcessUnit[] argument) {
		// This collects in registration order, unlike findFunction, and connection kernels are not
		// asked.
		FunctionCallKernel[] found = new FunctionCallKernel[0];
		for (int i = 0; i < function.length; i++) {
			if (function[i].getFunctionName().equals(name) && (argument == null || function[i].isProcessableArgument(argument))) {
				FunctionCallKernel[] grown = Arrays.copyOf(found, found.length + 1);
				grown[found.length] = function[i];
				found = grown;
			}
		}
		if (found.length == 0) {
			return name.startsWith(SYSTEM_PREFIX) ? null : getAllFunctionCallKernel(SYSTEM_PREFIX + name, argument);
		}
		return found;
	}

	/**
	 * Registers a global variable and returns the number registered so far.
	 */
	public int addVariable(ProcessUnit unit) {
		// Duplicates are kept here. getVariable returns the first, so for globals the earliest
		// registration wins, the reverse of the function lookup.
		ProcessUnit[] grown = Arrays.copyOf(variable, variable.length + 1);
		grown[variable.length] = unit;
		variable = grown;
		return variable.length;
	}

	public int countVariable() {
		return variable.length;
	}

	/**
	 * The first of the first accessableIndex globals with this name, or null.
	 */
	public ProcessUnit getVariable(String name, int accessableIndex) {
		int count = Math.min(accessableIndex, variable.length);
		for (int i = 0; i < count; i++) {
			// A global without a name never matches; name itself must not be null.
			if (name.equals(variable[i].getName())) {
				return variable[i];
			}
		}
		return null;
	}

	public void addStruct(ProcessStruct processStruct) {
		ProcessStruct[] grown = Arrays.copyOf(struct, struct.length + 1);
		grown[struct.length] = processStruct;
		struct = grown;
	}

	public ProcessStruct getStructByType(String type) {
		for (int i = 0; i < struct.length; i++) {
			if (struct[i].getType().equals(type)) {
				return struct[i];
			}
		}
		return null;
	}

	public void addRootProcessKernel(ScopeCallKernel kernel) {
		ScopeCallKernel[] grown = Arrays.copyOf(rootKernel, rootKernel.length + 1);
		grown[rootKernel.length] = kernel;
		rootKernel = grown;
	}

	// ---------------------------------------------------------------- run

	/**
	 * Readies the structs (their members, then the members' constant values), the script
	 * functions and the root scopes (compiling every statement), then, when no error was
	 * reported, runs the root scopes in the order their programs were decoded. The host hears
	 * processNormallyEnded or processAbnormallyEnded.
	 */
	public void process(String[] arguments) {
		// The per-run flags are reset, but error is not. An error reported earlier, while
		// decoding, makes this run abnormal without running anything.
		exitRequested = false;
		errorWaitFor = false;
		runningKernel = null;
		boolean abnormal = error;
		try {
			// Every struct is readied before any of them initializes its members' values.
			for (int i = 0; i < struct.length && !abnormal; i++) {
				struct[i].ready();
			}
			// abnormal is not refreshed inside these readying loops. An error reported while
			// readying lets the remaining ready calls go on, and only a thrown exception stops
			// them.
			for (int i = 0; i < struct.length && !abnormal; i++) {
				struct[i].initMemberVariable();
			}
			for (int i = 0; i < function.length && !abnormal; i++) {
				// Driver kernels are left alone. A script function gets its program's root scope
				// as parent before ready.
				if (!(function[i] instanceof ExternalFunctionCallKernel)) {
					function[i].setParentScope(function[i].getProgram().KERNEL.processScope);
					function[i].ready();
				}
			}
			for (int i = 0; i < rootKernel.length && !abnormal; i++) {
				rootKernel[i].ready();
			}
			// Errors reported while compiling are picked up here, so no root scope runs after one.
			abnormal = error;
			// exit() in one program also skips the root scopes of the programs decoded after it.
			for (int i = 0; i < rootKernel.length && !abnormal && !exitRequested; i++) {
				rootKernel[i].process();
			}
		} catch (ProcessRuntimeException exception) {
			abnormal = true;
		} catch (ProcessSyntaxException exception) {
			abnormal = true;
		} catch (RuntimeException exception) {
			// A Java exception is reported as FunctionCallUnit reports one, with the running statement.
			abnormal = true;
			// The exception's toString is appended in parentheses.
			String message = "\u51e6\u7406\u4e2d\u306b\u3001\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 ( " + exception + " )";
			if (runningKernel != null) {
				runningKernel.error(message);
			} else {
				error(message);
			}
		}
		// errorWaitFor alone makes the end abnormal, even when no exception escaped.
		if (abnormal || error || errorWaitFor) {
			drive.processAbnormallyEnded();
		} else {
			drive.processNormallyEnded();
		}
	}

	/**
	 * Asks the run to stop: every scope stops before its next statement.
	 */
	public void exit() {
		exitRequested = true;
	}

	public boolean isExitRequested() {
		return exitRequested;
	}

	// ---------------------------------------------------------------- host channel

	/**
	 * Marks the run as failed and hands the message to the host.
	 */
	public void error(String message) {
		// Nothing in this class clears this flag, so a later process call on the same engine also
		// ends abnormally.
		error = true;
		ProcessErrorEvent event = new ProcessErrorEvent();
		event.setSource(this);
		event.setErrorMessage(message);
		drive.processErrorDetected(event);
	}

	public void print(String message) {
		drive.processPrint(message);
	}

	/**
	 * A line typed on the host's console, waiting until one is there.
	 */
	public String getConsoleText() {
		// Polls every 10 ms while the host answers null. ScriptProcessor never answers null, so it
		// returns after one call there.
		String text = drive.processConsoleRequested();
		while (text == null) {
			sleep(10);
			text = drive.processConsoleRequested();
		}
		return text;
	}

	public void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public ProcessSecurity getSecurity() {
		return security;
	}

	public void setMainProgramDirectory(File directory) {
		this.mainProgramDirectory = directory;
	}

	/**
	 * A relative path is taken from the main program's directory.
	 */
	public File getResourceFile(String path) {
		File file = new File(path);
		// Without a main program directory, a relative path stays relative to the process's
		// working directory. With one, "data/a.txt" is taken inside that directory.
		if (!file.isAbsolute() && mainProgramDirectory != null) {
			file = new File(mainProgramDirectory, path);
		}
		return file;
	}

	/**
	 * A URL as written, or else the resource file's URL.
	 */
	public URL getResourceURL(String path) {
		try {
			// A scheme must come before "://". A path that starts with it, index 0, is treated as
			// a file.
			if (0 < path.indexOf("://")) {
				return new URL(path);
			}
			return getResourceFile(path).toURI().toURL();
		} catch (MalformedURLException e) {
			// A malformed URL gives null, which verifyURL refuses.
			return null;
		}
	}

	/**
	 * Whether the io engines may open the URL; every URL is allowed here (see ProcessSecurity).
	 */
	public static boolean verifyURL(URL url) {
		return url != null;
	}

	// ---------------------------------------------------------------- precision

	public Object getMathContext() {
		return mathContext;
	}

	public void setMathContext(MathContext mathContext) {
		this.mathContext = mathContext;
	}

	/**
	 * A precision of 0, the unlimited MathContext, is reported as 0.
	 */
	public int getProcessDigit() {
		return mathContext.getPrecision();
	}
}
