package fenrolio.process;

import java.util.Arrays;
import java.util.List;
import fenrolio.process.decode.FormulaDecoder;
import fenrolio.process.decode.ProcessCodeLoader;
import fenrolio.process.kernel.ConnectionFunctionCallKernel;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.FunctionMacroKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.BigDecimalUnit;
import fenrolio.process.unit.BigIntegerUnit;
import fenrolio.process.unit.AndUnit;
import fenrolio.process.unit.ArrayAccessUnit;
import fenrolio.process.unit.ArrayAccessWrapperUnit;
import fenrolio.process.unit.ArrayAllocUnit;
import fenrolio.process.unit.ArrayFreeUnit;
import fenrolio.process.unit.ArrayReduceUnit;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.BracketUnit;
import fenrolio.process.unit.CalcCallUnit;
import fenrolio.process.unit.CastUnit;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.EqualUnit;
import fenrolio.process.unit.EvalCallUnit;
import fenrolio.process.unit.EvaluableUnit;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.GreaterEqualUnit;
import fenrolio.process.unit.GreaterThanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.LessEqualUnit;
import fenrolio.process.unit.LessThanUnit;
import fenrolio.process.unit.MinusUnit;
import fenrolio.process.unit.NotEqualUnit;
import fenrolio.process.unit.NullIntegerUnit;
import fenrolio.process.unit.NullProcessUnit;
import fenrolio.process.unit.OrUnit;
import fenrolio.process.unit.OverrideCallUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.ReferenceSubstitutionUnit;
import fenrolio.process.unit.ReferenceUnit;
import fenrolio.process.unit.SIMDAdditionUnit;
import fenrolio.process.unit.SIMDDecrementUnit;
import fenrolio.process.unit.SIMDDivisionUnit;
import fenrolio.process.unit.SIMDIncrementUnit;
import fenrolio.process.unit.SIMDMultiplicationUnit;
import fenrolio.process.unit.SIMDPostDecrementUnit;
import fenrolio.process.unit.SIMDPostIncrementUnit;
import fenrolio.process.unit.SIMDPowerUnit;
import fenrolio.process.unit.SIMDSubstitutionUnit;
import fenrolio.process.unit.SIMDSubtractionUnit;
import fenrolio.process.unit.SISDAdditionUnit;
import fenrolio.process.unit.SISDArraySubstitutionUnit;
import fenrolio.process.unit.SISDDecrementUnit;
import fenrolio.process.unit.SISDDivisionUnit;
import fenrolio.process.unit.SISDIncrementUnit;
import fenrolio.process.unit.SISDMultiplicationUnit;
import fenrolio.process.unit.SISDPostDecrementUnit;
import fenrolio.process.unit.SISDPostIncrementUnit;
import fenrolio.process.unit.SISDPowerUnit;
import fenrolio.process.unit.SISDRemainderUnit;
import fenrolio.process.unit.SISDSubstitutionUnit;
import fenrolio.process.unit.SISDSubtractionUnit;
import fenrolio.process.unit.StringUnit;
import fenrolio.process.unit.StructAllocUnit;
import fenrolio.process.unit.StructMemberAccessUnit;

/**
 * 式（文）の文字列から処理ユニットの木（回路）を構築するクラス。<br>
 * createCircuit splits the formula into tokens and parses them by precedence (assignment, then
 * the rows of BINARY_OPERATOR from the lowest, then unary and postfix operators, then operands;
 * an operator's unit is the SIMD one when an operand is an array); getRootProcessUnit() is the
 * tree's root, which the kernel runs. Names are looked up in the variables added to this circuit
 * (the latest first), then in the program's globals, then in the engine's; functions in the
 * program, then in the engine (driver kernels included), by name and isProcessableArgument. A failure
 * sets error and errorMessage and reports through the kernel (with its line), or to the engine
 * when there is no kernel; the root is then a NullProcessUnit.
 */
public class ProcessCircuit extends FormulaDecoder {

	public ProcessScope parentScope;

	private ProcessKernel processKernel;
	private ProcessProgram program;
	/**
	 * Searched from the end, so a variable added later hides an earlier one of the same name.
	 */
	private ProcessUnit[] variable = new ProcessUnit[0];
	/** この回路の宣言が作る変数（addVariable(unit, true)） */
	private ProcessUnit declared;
	private boolean constDefined = false;
	private boolean runtimeCompileSecurity = false;
	private boolean bracket = false;

	private boolean constOnly = true;
	private boolean rightHandConstOnly = true;
	/** 変数や関数への参照の数（定数のみの式かどうかの判定用） */
	private int reference = 0;
	/**
	 * Set when the formula starts with an assignment; rightHandConstOnly is then set by
	 * parseAssignment rather than copied from constOnly.
	 */
	private boolean assigned = false;

	/**
	 * token and position are swapped out while a macro body is parsed and restored after it.
	 */
	private String[] token;
	private int position;

	/**
	 * Binary operators by precedence, lowest row first; each row is left-associative. Tighter
	 * still: prefix - ! ++ -- and casts (type)x, then postfix ++ --.
	 */
	private static final String[][] BINARY_OPERATOR = { { "||" }, { "&&" }, { "==", "!=" }, { "<", ">", "<=", ">=" },
		{ "+", "-" }, { "*", "/", "%" }, { "^" } };

	/**
	 * Operators whose unit takes any number of operands: a run of one of them is one unit, so a
	 * chain a &lt; b &lt; c holds when every neighbouring pair does.
	 */
	private static final List<String> CHAIN_OPERATOR = Arrays.asList("||", "&&", "==", "!=", "<", ">", "<=", ">=", "^");

	/** Assignments, right-associative; a op= b is a = a op b. */
	private static final List<String> ASSIGNMENT = Arrays.asList("=", "+=", "-=", "*=", "/=", "%=");

	/**
	 * Operator tokens, longer ones first.
	 */
	private static final String[] OPERATOR = { "+=", "-=", "*=", "/=", "%=", "==", "!=", "<=", ">=", "&&", "||", "++", "--",
		"=", "+", "-", "*", "/", "%", "^", "<", ">", "!", "&", "(", ")", "[", "]", ",", "." };

	/**
	 * Scalar value types and the eval result kinds for them: eval gives a string array, or the
	 * scalar of the type of the variable it is assigned to.
	 */
	private static final int[] VALUE_TYPE = { ProcessUnit.DECIMAL_TYPE, ProcessUnit.INTEGER_TYPE, ProcessUnit.STRING_TYPE,
		ProcessUnit.BIGDECIMAL_TYPE, ProcessUnit.BIGINTEGER_TYPE, ProcessUnit.BOOLEAN_TYPE, ProcessUnit.COMPLEX_TYPE, ProcessUnit.BIGCOMPLEX_TYPE };
	/**
	 * Entry k is the eval kind for VALUE_TYPE[k]. createSubstitution finds k with
	 * Arrays.binarySearch, which needs VALUE_TYPE in ascending order of the type constants.
	 */
	private static final int[] EVAL_RETURN_TYPE = { EvalCallUnit.DECIMAL_SCALAR, EvalCallUnit.INTEGER_SCALAR, EvalCallUnit.STRING_SCALAR,
		EvalCallUnit.BIGDECIMAL_SCALAR, EvalCallUnit.BIGINTEGER_SCALAR, EvalCallUnit.BOOLEAN_SCALAR, EvalCallUnit.COMPLEX_SCALAR, EvalCallUnit.BIGCOMPLEX_SCALAR };

	/**
	 * Matches the whole token, after a vi or vf suffix is cut: 42, 0b101, 0o17, 0x1F.
	 */
	private static final String INTEGER = "0[bB][01]+|0[oO][0-7]+|0[xX][0-9a-fA-F]+|[0-9]+";
	/**
	 * Matches 1., .5, 1.5e-3 and 2E10. A plain 12 is an INTEGER instead.
	 */
	private static final String DECIMAL = "([0-9]+\\.[0-9]*|\\.[0-9]+)([eE][+-]?[0-9]+)?|[0-9]+[eE][+-]?[0-9]+";

	public ProcessCircuit(String formula, int circuitNumber, int kernelNumber, int scopeNumber, ProcessEngine processEngine) {
		this.formulaLine = formula;
		this.circuitNumber = circuitNumber;
		this.kernelNumber = kernelNumber;
		this.scopeNumber = scopeNumber;
		this.processEngine = processEngine;
		// register() doubles the array when it is full.
		this.processUnit = new ProcessUnit[cacheCapacity];
	}

	public void setProcessKernel(ProcessKernel kernel) {
		this.processKernel = kernel;
	}

	public void setProgram(ProcessProgram program) {
		this.program = program;
	}

	public void setKernelNumber(int kernelNumber) {
		this.kernelNumber = kernelNumber;
	}

	public void setScopeNumber(int scopeNumber) {
		this.scopeNumber = scopeNumber;
	}

	/** 整数リテラルを小数として扱う場合 true */
	public void setIntegerToFloat(boolean avoidInteger) {
		this.avoidInteger = avoidInteger;
	}

	/** 括弧で囲まれた式を BracketUnit で包む場合 true（式の評価過程の表示用） */
	public void useBracketUnit(boolean bracket) {
		this.bracket = bracket;
	}

	public void setRuntimeCompileSecurity(boolean security) {
		this.runtimeCompileSecurity = security;
	}

	/** この回路が const 宣言の初期化式である場合 true */
	public void setConst(boolean constDefined) {
		this.constDefined = constDefined;
	}

	public void addVariable(ProcessUnit unit) {
		ProcessUnit[] grown = Arrays.copyOf(variable, variable.length + 1);
		grown[variable.length] = unit;
		variable = grown;
	}

	/**
	 * declared marks the variable that the circuit's own declaration makes; it is looked up like
	 * the others, and its initialiser may assign it although it is const, and binds it when it is
	 * a reference.
	 */
	public void addVariable(ProcessUnit unit, boolean declared) {
		addVariable(unit);
		if (declared) {
			this.declared = unit;
		}
	}

	public ProcessUnit getRootProcessUnit() {
		return rootUnit;
	}

	/** 変数や関数を参照しない（定数のみの）式なら true */
	public boolean isConstOnly() {
		return constOnly;
	}

	/** 最も外側の代入の右辺が定数のみなら true（代入がなければ式全体） */
	public boolean isRightHandConstOnly() {
		return rightHandConstOnly;
	}

	public void createCircuit() {
		createCircuit(formulaLine);
	}

	/** 数値リテラルを 64bit 2進数型（int / float）として構築する */
	public void createCircuit_BINARY64(String formula) {
		processMode = BINARY64;
		createCircuit(formula);
	}

	/** 数値リテラルを可変精度型（varint / varfloat）として構築する */
	public void createCircuit_VARIABLE(String formula) {
		processMode = VARIABLE;
		createCircuit(formula);
	}

	public void createCircuit(String formula) {
		formulaLine = formula;
		error = false;
		errorMessage = "";
		reference = 0;
		assigned = false;
		try {
			token = tokenize(formula);
			position = 0;
			// An empty or all-blank formula gives a NullProcessUnit root, not an error.
			rootUnit = (token.length == 0) ? register(new NullProcessUnit()) : parseAssignment();
			// Tokens left over, as in "a b", are an error.
			expectEnd();
			// Only names and calls count. A formula of literals, true, false or NULL is const
			// only.
			constOnly = (reference == 0);
			if (!assigned) {
				rightHandConstOnly = constOnly;
			}
			rootUnit.setRoot();
			rootUnit.countOperator();
		} catch (ProcessRuntimeException exception) {
			// A unit refused its inputs while it was set up, and has reported it.
			error = true;
			rootUnit = new NullProcessUnit();
		} catch (RuntimeException exception) {
			// A Java exception (the old-style octal literal's dialog without a display) is reported
			// as FunctionCallUnit reports one, with this statement.
			error = true;
			// A CircuitException carries its own message. Any other exception gets the general
			// message with the exception's text.
			errorMessage = (exception instanceof CircuitException) ? exception.getMessage()
					: "\u51e6\u7406\u4e2d\u306b\u3001\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 ( " + exception + " )";
			rootUnit = new NullProcessUnit();
			// The kernel reports with the statement's line; without a kernel the engine reports
			// it.
			if (processKernel != null) {
				processKernel.error(errorMessage);
			} else {
				processEngine.error(errorMessage);
			}
		}
	}

	// ---------------------------------------------------------------- tokens

	private String[] tokenize(String formula) {
		String[] list = new String[0];
		int length = formula.length();
		int i = 0;
		while (i < length) {
			char letter = formula.charAt(i);
			int end;
			if (Character.isWhitespace(letter) || letter == '\u3000') {
				i++;
				continue;
			} else if (letter == '"') {
				end = i + 1;
				while (end < length && formula.charAt(end) != '"') {
					// A backslash skips the next character, so \" does not end the string. A
					// trailing backslash can push end past length, which is then reported as an
					// unclosed string.
					end += (formula.charAt(end) == '\\') ? 2 : 1;
				}
				if (length <= end) {
					throw new CircuitException("\u6587\u5b57\u5217\u306e\u300c \" \u300d\u304c\u9589\u3058\u3089\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
				}
				// The token keeps both quotes; parseOperand strips them.
				end++;
			} else if (Character.isDigit(letter) || (letter == '.' && i + 1 < length && Character.isDigit(formula.charAt(i + 1)))) {
				// In a hex literal the e is a digit. "0x1e-2" is 0x1e minus 2, but "1e-2" is one
				// token.
				boolean hex = formula.startsWith("0x", i) || formula.startsWith("0X", i);
				end = i;
				// Suffixes (vi, vf) and malformed text such as "1.2.3" are taken into the token
				// too; createNumberLiteral rejects what it cannot read.
				while (end < length && (isNamePart(formula.charAt(end)) || formula.charAt(end) == '.'
						|| (!hex && (formula.charAt(end) == '+' || formula.charAt(end) == '-')
							&& (formula.charAt(end - 1) == 'e' || formula.charAt(end - 1) == 'E')))) {
					end++;
				}
			} else if (isNamePart(letter)) {
				end = i;
				while (end < length && isNamePart(formula.charAt(end))) {
					end++;
				}
			} else {
				end = -1;
				// The loop stops at the first match, which is why OPERATOR lists longer operators
				// first.
				for (int o = 0; o < OPERATOR.length && end < 0; o++) {
					if (formula.startsWith(OPERATOR[o], i)) {
						end = i + OPERATOR[o].length();
					}
				}
				if (end < 0) {
					throw new CircuitException("\u4f7f\u7528\u3067\u304d\u306a\u3044\u6587\u5b57\u300c " + letter + " \u300d\u304c\u3042\u308a\u307e\u3059\u3002");
				}
			}
			String[] grown = Arrays.copyOf(list, list.length + 1);
			grown[list.length] = formula.substring(i, end);
			list = grown;
			i = end;
		}
		return list;
	}

	private static boolean isNamePart(char letter) {
		return Character.isLetterOrDigit(letter) || letter == '_';
	}

	private String next() {
		if (token.length <= position) {
			// The formula ended where more was needed, as in "a +".
			throw new CircuitException("\u5f0f\u304c\u9014\u4e2d\u3067\u7d42\u308f\u3063\u3066\u3044\u307e\u3059\u3002");
		}
		return token[position++];
	}

	private void expectEnd() {
		if (position < token.length) {
			throw new CircuitException("\u300c " + token[position] + " \u300d\u3092\u89e3\u91c8\u3067\u304d\u307e\u305b\u3093\u3002");
		}
	}

	private void expect(String expected) {
		if (!next().equals(expected)) {
			throw new CircuitException("\u300c " + expected + " \u300d\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
		}
	}

	// ---------------------------------------------------------------- parse

	/**
	 * assignment := binary [ ASSIGNMENT assignment ] (right-associative). The assignment that
	 * starts the formula is its outermost one, whose right-hand side isRightHandConstOnly judges.
	 */
	private ProcessUnit parseAssignment() {
		// start == 0 marks the assignment that begins the formula. Nested ones, like b = c in a =
		// b = c, start later.
		int start = position;
		ProcessUnit left = parseBinary(0);
		if (position < token.length && ASSIGNMENT.contains(token[position])) {
			String operator = token[position++];
			// References counted while the right-hand side is parsed. In "x = 2 + 3" none are, so
			// rightHandConstOnly is true while constOnly is false because of x.
			int before = reference;
			ProcessUnit right = parseAssignment();
			if (start == 0) {
				assigned = true;
				rightHandConstOnly = (reference == before);
			}
			// Checked after the right-hand side is parsed, so an error inside it is reported
			// first.
			requireVariable(left, operator);
			if (!operator.equals("=")) {
				// "a += b" becomes a = a + b. The left unit is both the target and the first
				// operand.
				right = createOperatorUnit(operator.substring(0, 1), new ProcessUnit[] { left, right });
			}
			return createSubstitution(left, right);
		}
		return left;
	}

	/**
	 * The operators of one row: a run of one CHAIN_OPERATOR gathers its operands into one unit,
	 * any other operator takes the unit so far as its left operand.
	 */
	private ProcessUnit parseBinary(int level) {
		if (level == BINARY_OPERATOR.length) {
			return parseUnary();
		}
		// Example: "a < b < c" gives one LessThanUnit over a, b, c. "a + b + c" gives (a + b) + c,
		// because + is not a chain operator.
		ProcessUnit[] operand = { parseBinary(level + 1) };
		String run = null;
		while (position < token.length && isOperatorOf(level, token[position])) {
			String operator = token[position++];
			// A different operator, or a non-chain one, closes the run. Its unit becomes the first
			// operand of the next, so "a < b > c" is (a < b) > c.
			if (run != null && !(operator.equals(run) && CHAIN_OPERATOR.contains(operator))) {
				operand = new ProcessUnit[] { createOperatorUnit(run, operand) };
			}
			run = operator;
			operand = Arrays.copyOf(operand, operand.length + 1);
			operand[operand.length - 1] = parseBinary(level + 1);
		}
		return (run == null) ? operand[0] : createOperatorUnit(run, operand);
	}

	/**
	 * unary := ( "-" | "!" | "++" | "--" | "(" type ")" | "alloc" | "free" ) unary
	 * | operand { "[" assignment "]" } { "." member { "[" assignment "]" } } { "++" | "--" }.
	 * !x is x != true.
	 */
	private ProcessUnit parseUnary() {
		// "" when no token is left, so no branch matches and parseOperand reports the early end.
		String text = (position < token.length) ? token[position] : "";
		// alloc and free are keywords only before a name. "alloc(...)" is an ordinary call.
		if ((text.equals("alloc") || text.equals("free")) && position + 1 < token.length && isNamePart(token[position + 1].charAt(0))) {
			position++;
			return createAllocation(text, parseUnary());
		}
		if (text.equals("-") || text.equals("!") || text.equals("++") || text.equals("--")) {
			position++;
			ProcessUnit unit = parseUnary();
			if (text.equals("-")) {
				return register(new MinusUnit(unit, processEngine));
			}
			// Prefix ++ and -- require a variable (createStepUnit).
			return text.equals("!") ? createOperatorUnit("!=", new ProcessUnit[] { unit, createName("true") }) : createStepUnit(text, true, unit);
		}
		// "(" type ")" is a cast only when the middle token names a known type; otherwise the
		// parentheses group an expression.
		if (text.equals("(") && position + 2 < token.length && token[position + 2].equals(")")
				&& ProcessUnit.stringToValueType(token[position + 1]) != ProcessUnit.UNKNOWN_TYPE) {
			int type = ProcessUnit.stringToValueType(token[position + 1]);
			position += 3;
			// The cast takes the whole following unary, so "(int)a + b" casts only a.
			return register(new CastUnit(parseUnary(), type, processEngine));
		}
		// Order: indices, then members (each with its own indices), then postfix ++ and --.
		ProcessUnit unit = parseIndex(parseOperand());
		while (position < token.length && token[position].equals(".")) {
			position++;
			unit = parseIndex(createMemberAccess(unit, next()));
		}
		while (position < token.length && (token[position].equals("++") || token[position].equals("--"))) {
			unit = createStepUnit(token[position++], false, unit);
		}
		return unit;
	}

	private static boolean isOperatorOf(int level, String text) {
		for (int i = 0; i < BINARY_OPERATOR[level].length; i++) {
			if (BINARY_OPERATOR[level][i].equals(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * operand := "(" assignment ")" | literal | name | name "(" arguments ")"
	 */
	private ProcessUnit parseOperand() {
		String text = next();
		char first = text.charAt(0);
		if (text.equals("(")) {
			ProcessUnit unit = parseAssignment();
			expect(")");
			// BracketUnit only shows the evaluation steps; without it the inner unit stands in its
			// place.
			return bracket ? register(new BracketUnit(unit, processEngine)) : unit;
		} else if (first == '"') {
			return createStringLiteral(text.substring(1, text.length() - 1));
		} else if (Character.isDigit(first) || first == '.') {
			return createNumberLiteral(text);
		} else if (isNamePart(first)) {
			if (position < token.length && token[position].equals("(")) {
				// start is the first token after "(", kept so a macro can re-read its argument
				// text.
				int start = ++position;
				return createCall(text, parseArguments(), start);
			}
			return createName(text);
		}
		throw new CircuitException("\u300c " + text + " \u300d\u3092\u89e3\u91c8\u3067\u304d\u307e\u305b\u3093\u3002");
	}

	/**
	 * operand [ i ]...: an element (ArrayAccessUnit) with as many indices as the array has
	 * dimensions (more are reported when it runs), a sub-array (ArrayReduceUnit) with fewer.
	 */
	private ProcessUnit parseIndex(ProcessUnit array) {
		ProcessUnit[] index = new ProcessUnit[0];
		while (position < token.length && token[position].equals("[")) {
			position++;
			index = Arrays.copyOf(index, index.length + 1);
			index[index.length - 1] = parseAssignment();
			expect("]");
		}
		if (index.length == 0) {
			return array;
		} else if (!array.isArrayType()) {
			throw new CircuitException("\u300c " + array.getFormula() + " \u300d\u306f\u914d\u5217\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002");
		} else if (index.length < array.getDimension()) {
			ArrayReduceUnit reduce = new ArrayReduceUnit(processEngine);
			reduce.setIndexUnit(index);
			reduce.setArrayUnit(array);
			return register(reduce);
		}
		ArrayAccessUnit access = new ArrayAccessUnit(processEngine);
		access.setIndexUnit(index);
		access.setArrayUnit(array);
		return register(access);
	}

	private ProcessUnit[] parseArguments() {
		ProcessUnit[] argument = new ProcessUnit[0];
		// "f()" has no arguments.
		if (position < token.length && token[position].equals(")")) {
			position++;
			return argument;
		}
		String separator = ",";
		while (separator.equals(",")) {
			ProcessUnit[] grown = Arrays.copyOf(argument, argument.length + 1);
			grown[argument.length] = parseAssignment();
			argument = grown;
			// Each argument must be followed by "," or ")". "f(a,)" fails when ")" is parsed as an
			// argument.
			separator = next();
			if (!separator.equals(",") && !separator.equals(")")) {
				throw new CircuitException("\u300c ) \u300d\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
			}
		}
		return argument;
	}

	// ---------------------------------------------------------------- units

	/**
	 * Keeps the unit in this circuit's list and joins it to the kernel (for its error messages)
	 * and the engine. Variables are never registered: they are shared by many circuits.
	 */
	private ProcessUnit register(ProcessUnit unit) {
		// Doubles the capacity, so registering n units costs about log n copies.
		if (cacheRegistered == cacheCapacity) {
			cacheCapacity = cacheCapacity * 2;
			processUnit = Arrays.copyOf(processUnit, cacheCapacity);
		}
		processUnit[cacheRegistered++] = unit;
		// The kernel may be null, for a circuit built without one.
		unit.setProcessKernel(processKernel);
		// A unit that already has an engine keeps it.
		if (unit.processEngine == null) {
			unit.setProcessEngine(processEngine);
		}
		return unit;
	}

	/**
	 * The unit of a binary operator over its operands (two, or a chain's); SIMD when an operand is
	 * an array. % has no SIMD unit. EqualUnit compares two, so a == b == c is (a == b) &amp;&amp; (b == c).
	 */
	private ProcessUnit createOperatorUnit(String operator, ProcessUnit[] input) {
		boolean simd = false;
		for (int i = 0; i < input.length; i++) {
			// A single array operand makes the whole operator SIMD.
			simd = simd || input[i].isArrayType();
		}
		ProcessUnit unit;
		if (operator.equals("+")) {
			unit = simd ? new SIMDAdditionUnit(input, processEngine) : new SISDAdditionUnit(input, processEngine);
		} else if (operator.equals("-")) {
			unit = simd ? new SIMDSubtractionUnit(input, processEngine) : new SISDSubtractionUnit(input, processEngine);
		} else if (operator.equals("*")) {
			unit = simd ? new SIMDMultiplicationUnit(input, processEngine) : new SISDMultiplicationUnit(input, processEngine);
		} else if (operator.equals("/")) {
			unit = simd ? new SIMDDivisionUnit(input, processEngine) : new SISDDivisionUnit(input, processEngine);
		} else if (operator.equals("%")) {
			// Always SISD, even with array operands.
			unit = new SISDRemainderUnit(input, processEngine);
		} else if (operator.equals("^")) {
			unit = simd ? new SIMDPowerUnit(input, processEngine) : new SISDPowerUnit(input, processEngine);
		} else if (operator.equals("==") && 2 < input.length) {
			ProcessUnit[] pair = new ProcessUnit[input.length - 1];
			for (int i = 0; i < pair.length; i++) {
				pair[i] = createOperatorUnit("==", new ProcessUnit[] { input[i], input[i + 1] });
			}
			return createOperatorUnit("&&", pair);
		} else if (operator.equals("==")) {
			unit = new EqualUnit(input, processEngine);
		} else if (operator.equals("!=")) {
			unit = new NotEqualUnit(input, processEngine);
		} else if (operator.equals("<")) {
			unit = new LessThanUnit(input, processEngine);
		} else if (operator.equals(">")) {
			unit = new GreaterThanUnit(input, processEngine);
		} else if (operator.equals("<=")) {
			unit = new LessEqualUnit(input, processEngine);
		} else if (operator.equals(">=")) {
			unit = new GreaterEqualUnit(input, processEngine);
		} else if (operator.equals("&&")) {
			unit = new AndUnit(input, processEngine);
		} else {
			// Only "||" reaches here from the parser.
			unit = new OrUnit(input, processEngine);
		}
		return register(unit);
	}

	/**
	 * ++ or -- (prefix: the new value, postfix: the old one) on a variable.
	 */
	private ProcessUnit createStepUnit(String operator, boolean prefix, ProcessUnit target) {
		// Checked before any unit is made, so a literal fails here.
		requireVariable(target, operator);
		boolean simd = target.isArrayType();
		ProcessUnit unit;
		if (operator.equals("++")) {
			unit = prefix ? (simd ? new SIMDIncrementUnit(target, processEngine) : new SISDIncrementUnit(target, processEngine))
					: (simd ? new SIMDPostIncrementUnit(target, processEngine) : new SISDPostIncrementUnit(target, processEngine));
		} else {
			unit = prefix ? (simd ? new SIMDDecrementUnit(target, processEngine) : new SISDDecrementUnit(target, processEngine))
					: (simd ? new SIMDPostDecrementUnit(target, processEngine) : new SISDPostDecrementUnit(target, processEngine));
		}
		return register(unit);
	}

	/**
	 * The target must be a variable, an element or a member, and neither a const variable (save in
	 * its own declaration) nor an element of one.
	 */
	private void requireVariable(ProcessUnit target, String operator) {
		// A unit without a name, such as a literal or an operator's result, is refused unless it
		// is an element, a sub-array or a member.
		if (target.getName() == null && !(target instanceof ArrayAccessUnit || target instanceof ArrayReduceUnit || target instanceof StructMemberAccessUnit)) {
			throw new CircuitException("\u6f14\u7b97\u5b50\u300c " + operator + " \u300d\u306e\u5bfe\u8c61\u306b\u306f\u3001\u5909\u6570\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		}
		// For an element, the const flag is the array's.
		ProcessUnit variable = (target instanceof ArrayAccessUnit) ? ((ArrayAccessUnit) target).getArrayUnit() : target;
		// The exception holds only while compiling a const initialiser, and only for the variable
		// that the declaration makes.
		if (variable.isConst() && !(constDefined && target == declared)) {
			throw new CircuitException("\u5b9a\u6570\u300c " + variable.getName() + " \u300d\u306e\u5024\u306f\u5909\u66f4\u3067\u304d\u307e\u305b\u3093\u3002");
		}
	}

	/**
	 * SISDArraySubstitutionUnit for an element, SIMDSubstitutionUnit for a whole array (or a
	 * scalar given an array, which must hold one element) and for a member or a reference (it
	 * writes through their setters), SISDSubstitutionUnit for a scalar. A reference variable's
	 * own initialiser binds it to the variable or element (ReferenceSubstitutionUnit).
	 * The context chooses the result of some calls: eval assigned to a scalar gives the scalar's
	 * type, a string driver's function assigned to an array every string it returns.
	 */
	private ProcessUnit createSubstitution(ProcessUnit target, ProcessUnit source) {
		ProcessUnit[] input = { target, source };
		// A reference's own initialiser binds it rather than copying a value. Its source must
		// itself be assignable; "&" names the operator in the message.
		if (target == declared && target instanceof ReferenceUnit) {
			requireVariable(source, "&");
			return register(new ReferenceSubstitutionUnit(input, processEngine));
		}
		// Negative when the target's type is not in VALUE_TYPE; eval then keeps its default
		// result.
		int kind = Arrays.binarySearch(VALUE_TYPE, target.getValueType());
		// getClass() excludes subclasses such as EvaluableUnit, which keep their own result type.
		if (source.getClass() == EvalCallUnit.class && !target.isArrayType() && 0 <= kind) {
			((EvalCallUnit) source).setEvalReturnType(EVAL_RETURN_TYPE[kind]);
		} else if (target.isArrayType() && source instanceof FunctionCallUnit && ((FunctionCallUnit) source).callKernel instanceof ConnectionFunctionCallKernel) {
			((ConnectionFunctionCallKernel) ((FunctionCallUnit) source).callKernel).setArrayResult();
			// The call unit made before setArrayResult is replaced by one made after it, over the
			// same inputs and kernel.
			input[1] = register(new FunctionCallUnit(source.inputUnit, ((FunctionCallUnit) source).callKernel, processEngine));
			source = input[1];
		}
		// The element test comes first, since an element of an array is assigned one value at a
		// time.
		return register((target instanceof ArrayAccessUnit) ? new SISDArraySubstitutionUnit(input, processEngine)
				: (target.isArrayType() || source.isArrayType() || target instanceof ReferenceUnit) ? new SIMDSubstitutionUnit(input, processEngine) : new SISDSubstitutionUnit(input, processEngine));
	}

	/**
	 * s.name: the member of the struct s (StructMemberAccessUnit, found again each time it is used).
	 */
	private ProcessUnit createMemberAccess(ProcessUnit struct, String name) {
		// Struct arrays and NULL structs have no members to reach.
		if (struct.getValueType() != ProcessUnit.STRUCT_TYPE || struct.isArrayType() || struct.getStruct() == null) {
			throw new CircuitException("\u300c " + struct.getFormula() + " \u300d\u306f\u69cb\u9020\u4f53\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002");
		}
		// Negative when the struct has no such member.
		int member = struct.getStruct().getVariableIndex(name);
		if (member < 0) {
			throw new CircuitException("\u69cb\u9020\u4f53\u300c " + struct.getStruct().getType() + " \u300d\u306b\u3001\u30e1\u30f3\u30d0\u5909\u6570\u300c " + name + " \u300d\u306f\u3042\u308a\u307e\u305b\u3093\u3002");
		}
		return register(new StructMemberAccessUnit(struct, member));
	}

	/**
	 * alloc a[n][m] gives the array a the lengths n, m (an ArrayAllocUnit in the place of the
	 * array, run by an ArrayAccessWrapperUnit); alloc s gives the struct s new members with the
	 * struct's default values (StructAllocUnit); free a leaves the array with no element and the
	 * struct NULL (ArrayFreeUnit).
	 */
	private ProcessUnit createAllocation(String keyword, ProcessUnit target) {
		// free takes any target, array or struct.
		if (keyword.equals("free")) {
			return register(new ArrayFreeUnit(processEngine, new ProcessUnit[] { target }));
		} else if (target.getValueType() == ProcessUnit.STRUCT_TYPE && !target.isArrayType() && !(target instanceof ArrayAccessUnit)) {
			return register(new StructAllocUnit(processEngine, new ProcessUnit[] { target }));
		} else if (!(target instanceof ArrayAccessUnit)) {
			throw new CircuitException("\u300c alloc \u300d\u306e\u5f8c\u306b\u306f\u3001\u914d\u5217\u3068\u5404\u6b21\u5143\u306e\u9577\u3055\u300c a[n] \u300d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		}
		// The indices written after the array become its new lengths, applied to an ArrayAllocUnit
		// in the array's place.
		ArrayAccessUnit lengths = new ArrayAccessUnit(processEngine);
		lengths.setIndexUnit(((ArrayAccessUnit) target).getIndexUnit());
		lengths.setArrayUnit(register(new ArrayAllocUnit(processEngine, new ProcessUnit[] { ((ArrayAccessUnit) target).getArrayUnit() })));
		return register(new ArrayAccessWrapperUnit(processEngine, register(lengths)));
	}

	/**
	 * The escapes \n \r \t \\ \" \' become their characters (a line break becomes the
	 * platform's line separator, as in eval).
	 */
	private ProcessUnit createStringLiteral(String text) {
		StringBuilder value = new StringBuilder();
		String lineSeparator = System.getProperty("line.separator");
		for (int i = 0; i < text.length(); i++) {
			char letter = text.charAt(i);
			// A backslash at the very end is kept as it is.
			if (letter == '\\' && i + 1 < text.length()) {
				char escaped = text.charAt(++i);
				if (escaped == 'n' || escaped == 'r') {
					char pair = (escaped == 'n') ? 'r' : 'n';
					// "\r\n" or "\n\r" is one line separator, so "a\r\nb" gives a, one separator,
					// b.
					if (i + 2 < text.length() && text.charAt(i + 1) == '\\' && text.charAt(i + 2) == pair) {
						i += 2;
					}
					value.append(lineSeparator);
				} else if (escaped == 't') {
					value.append('\t');
				} else if (escaped == '\\' || escaped == '"' || escaped == '\'') {
					value.append(escaped);
				} else {
					// An unknown escape keeps its backslash: "\q" stays "\q".
					value.append(letter).append(escaped);
				}
			} else {
				value.append(letter);
			}
		}
		ProcessUnit unit = new StringUnit(value.toString(), processEngine);
		unit.setConst(true);
		return register(unit);
	}

	/**
	 * Decimal, 0b, 0o and 0x integers, decimals with '.' or an exponent, and the suffixes vi
	 * (varint) and vf (varfloat). setIntegerToFloat makes integer literals float, and the
	 * VARIABLE mode makes literals varint or varfloat.
	 */
	private ProcessUnit createNumberLiteral(String text) {
		boolean varint = text.endsWith("vi");
		boolean varfloat = text.endsWith("vf");
		// "10vi" becomes "10"; "10" and "10vf" keep the cut text for parsing.
		String number = (varint || varfloat) ? text.substring(0, text.length() - 2) : text;
		boolean integer = number.matches(INTEGER);
		// vi needs an integer, so "1.5vi" is rejected while "1.5vf" is accepted.
		if (!(integer || number.matches(DECIMAL)) || (varint && !integer)) {
			throw new CircuitException("\u6570\u5024\u300c " + text + " \u300d\u3092\u89e3\u91c8\u3067\u304d\u307e\u305b\u3093\u3002");
		}
		// 0b, 0o and 0x literals become decimal digits through IntegerUnit first, because
		// BigIntegerUnit, BigDecimalUnit and Double.parseDouble get the text as it stands.
		if (integer && 2 < number.length() && !Character.isDigit(number.charAt(1))) {
			IntegerUnit prefixed = new IntegerUnit(0, processEngine);
			prefixed.setIntegerValue(number);
			number = Long.toString(prefixed.integerValue);
		}
		boolean variable = (processMode == VARIABLE);
		ProcessUnit unit;
		// vi always gives varint. In VARIABLE mode an unsuffixed integer is varint unless
		// setIntegerToFloat is on, which makes it varfloat.
		if (varint || (integer && !avoidInteger && !varfloat && variable)) {
			unit = new BigIntegerUnit(number, processEngine);
		} else if (varfloat || variable) {
			unit = new BigDecimalUnit(number, processEngine);
		} else if (integer && !avoidInteger) {
			unit = new IntegerUnit(0, processEngine);
			unit.setIntegerValue(number);
		} else {
			// Decimal text, or integer text with setIntegerToFloat: "3" becomes 3.0.
			unit = new DecimalUnit(Double.parseDouble(number), processEngine);
		}
		unit.setConst(true);
		return register(unit);
	}

	/**
	 * true, false, NULL (a struct with no members), or a variable.
	 */
	private ProcessUnit createName(String name) {
		// true, false and NULL are not counted as references.
		if (name.equals("true") || name.equals("false")) {
			ProcessUnit unit = new BooleanUnit(name.equals("true"), processEngine);
			unit.setConst(true);
			return register(unit);
		}
		if (name.equals("NULL")) {
			return register(new NullIntegerUnit(processEngine));
		}
		// Counted before the lookup, so a name found anywhere makes the formula non-const.
		reference++;
		for (int i = variable.length - 1; 0 <= i; i--) {
			if (name.equals(variable[i].getName())) {
				return variable[i];
			}
		}
		ProcessUnit unit = (program == null) ? null : program.getVariable(name);
		if (unit == null) {
			// The second argument is VARIABLE_ACCESSABLE_INDEX with a program and countVariable()
			// without one.
			unit = processEngine.getVariable(name, (program == null) ? processEngine.countVariable() : program.VARIABLE_ACCESSABLE_INDEX);
		}
		if (unit == null) {
			throw new CircuitException("\u5909\u6570\u300c " + name + " \u300d\u306f\u5ba3\u8a00\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
		}
		return unit;
	}

	/**
	 * SYSTEM_PROCESS_initialize(x) (a declaration without initialiser), or a function call; a
	 * macro's call is its expansion, compiled in its place (expandMacro).
	 */
	private ProcessUnit createCall(String name, ProcessUnit[] argument, int start) {
		// Every call counts, eval and SYSTEM_PROCESS_initialize included.
		reference++;
		// Only with exactly one argument; otherwise the name is looked up like any function.
		if (name.equals("SYSTEM_PROCESS_initialize") && argument.length == 1) {
			return register(new InitializeUnit(argument[0]));
		}
		ProcessUnit evaluation = createEvaluation(name, argument);
		if (evaluation != null) {
			return register(evaluation);
		}
		FunctionCallKernel kernel = (program == null) ? null : program.getFunction(name, argument);
		if (kernel == null) {
			kernel = processEngine.getFunction(name, argument, (program == null) ? processEngine.countFunction() : program.FUNCTION_ACCESSABLE_INDEX);
		}
		if (kernel == null) {
			String type = "";
			for (int i = 0; i < argument.length; i++) {
				type += argument[i].valueTypeToString(argument[i].getValueType()) + (argument[i].isArrayType() ? "[]" : "") + ((i < argument.length - 1) ? ", " : "");
			}
			// Tells an unknown name apart from known names whose parameters do not fit. The
			// message lists the argument types, with [] for arrays.
			if (processEngine.getAllFunctionCallKernel(name) == null) {
				throw new CircuitException("\u95a2\u6570\u300c " + name + " \u300d\u306f\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
			}
			throw new CircuitException("\u95a2\u6570\u300c " + name + " \u300d\u306b\u3001\u5f15\u6570 ( " + type + " ) \u3092\u6e21\u3057\u3066\u547c\u3073\u51fa\u3059\u4e8b\u306f\u3067\u304d\u307e\u305b\u3093\u3002");
		}
		if (kernel instanceof FunctionMacroKernel) {
			// A macro gives no call unit; its expansion is compiled in its place.
			return expandMacro((FunctionMacroKernel) kernel, start);
		}
		return register(new FunctionCallUnit(argument, kernel, processEngine));
	}

	/**
	 * eval(text[, number]) compiles and runs text as a formula when it runs (EvalCallUnit; a float
	 * or varfloat number makes its literals of that type), evaltr gives the trace of that
	 * evaluation (CalcCallUnit), evaluable whether text compiles (EvaluableUnit); their formula
	 * sees the variables this one sees. override(name, parameters[], body) gives a function a new
	 * body (OverrideCallUnit). null for any other call.
	 */
	private ProcessUnit createEvaluation(String name, ProcessUnit[] argument) {
		// Only with three arguments. Any other override call is an ordinary function call.
		if (name.equals("override") && argument.length == 3) {
			return new OverrideCallUnit(argument, processEngine, program);
		} else if (argument.length < 1 || 2 < argument.length) {
			return null;
		} else if (name.equals("evaltr")) {
			CalcCallUnit trace = new CalcCallUnit(argument, processEngine, program);
			// The array as it is now. addVariable makes a new array, so variables added later are
			// not seen.
			trace.evalLocalVariable = variable;
			return trace;
		}
		EvalCallUnit eval = name.equals("eval") ? new EvalCallUnit(argument, processEngine, program)
				: name.equals("evaluable") ? new EvaluableUnit(argument, processEngine, program) : null;
		if (eval != null) {
			eval.evalLocalVariable = variable;
		}
		return eval;
	}

	/**
	 * The macro's body with each parameter replaced by the text of its argument (in parentheses,
	 * so it keeps its precedence), compiled as one operand. The arguments are the tokens from
	 * start up to the call's ")", split on the commas outside brackets.
	 */
	private ProcessUnit expandMacro(FunctionMacroKernel macro, int start) {
		String[] argument = new String[0];
		String text = "";
		int depth = 0;
		// Tokens from just after "(" to the call's ")". The ")" at position - 1 closes the last
		// argument. f(a, g(b, c)) gives "(a )" and "(g ( b , c ) )".
		for (int i = start; i < position; i++) {
			if (depth == 0 && (token[i].equals(",") || i == position - 1)) {
				argument = Arrays.copyOf(argument, argument.length + 1);
				argument[argument.length - 1] = "(" + text + ")";
				text = "";
				continue;
			}
			depth += (token[i].equals("(") || token[i].equals("[")) ? 1 : (token[i].equals(")") || token[i].equals("]")) ? -1 : 0;
			text += token[i] + " ";
		}
		// The body is parsed with this circuit's parser, so the outer tokens are saved and
		// restored after it.
		String[] outerToken = token;
		int outerPosition = position;
		// For "f()" the loop still yields one "()" argument, so no arguments are passed instead.
		token = tokenize(ProcessCodeLoader.removeLineAddressCode(macro.processMacro(start == position - 1 ? new String[0] : argument)));
		position = 0;
		// The body must be one whole expression; expectEnd rejects leftover tokens.
		ProcessUnit unit = parseAssignment();
		expectEnd();
		token = outerToken;
		position = outerPosition;
		return unit;
	}

	// ---------------------------------------------------------------- resources

	/**
	 * Drops the references this circuit holds. Its units are not disposed one by one: through
	 * their inputs they reach variables that other circuits share.
	 */
	public void nullResource() {
		for (int i = 0; i < processUnit.length; i++) {
			processUnit[i] = null;
		}
		cacheRegistered = 0;
		rootUnit = null;
		// A new empty array, since eval units were given the old one.
		variable = new ProcessUnit[0];
		declared = null;
		processKernel = null;
		program = null;
		parentScope = null;
	}

	public void disposeResource() {
		nullResource();
	}

	/**
	 * Thrown while a formula is built, with the message to report.
	 */
	private static class CircuitException extends RuntimeException {
		CircuitException(String message) {
			super(message);
		}
	}

	/**
	 * SYSTEM_PROCESS_initialize(x): gives the variable its initial state each time the
	 * declaration runs (ProcessUnit.initialize; struct defaults, for instance). An array has new
	 * elements already (ProcessKernel.formatArray), and a reference keeps what it stands for.
	 */
	private static class InitializeUnit extends ProcessUnit {
		InitializeUnit(ProcessUnit variable) {
			this.inputUnit = new ProcessUnit[]{ variable };
			this.nodeType = FUNCTION_TYPE;
			this.valueType = variable.getValueType();
			this.arrayType = variable.isArrayType();
		}

		public void process() {
			if (!inputUnit[0].isArrayType() && !(inputUnit[0] instanceof ReferenceUnit)) {
				inputUnit[0].initialize();
			}
		}
	}
}
