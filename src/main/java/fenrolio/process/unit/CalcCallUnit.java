package fenrolio.process.unit;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;

/**
 * <h1>Calc() call type unit.</h1>
 * <p>
 * This class is for calc() method of the program.
 * </p>
 */
public class CalcCallUnit extends ProcessUnit
{
	/**
	 * Set when the last createEvalCircuit call produced a circuit error; it is reset at the start
	 * of every build.
	 */
	boolean			error				= false;
	boolean			EVAL				= false;
	ProcessProgram	programInstance;
	ProcessCircuit	evalCircuit;
	public ProcessUnit	evalLocalVariable[];
	int				processMode;
	SubstitutionUnit	substUnit;
	ProcessUnit		substInputUnit[];
	ProcessUnit		returnUnit;
	ProcessUnit		rootUnit;
	
	/**
	 * Number format codes: 0 builds the circuit with integers kept, 1 builds it in binary64 with
	 * integers as floats, and 2 builds it in variable precision.
	 */
	public static int	FORMAT_DEFAULT		= 0;
	public static int	FORMAT_FLOAT		= 1;
	public static int	FORMAT_VARFLOAT		= 2;
	public int		numberTypeFormat	= FORMAT_DEFAULT;
	
	public boolean	operateArrayCalled	= false;
	
	/**
	 * CalcCallUnit constructor.
	 * 
	 * @param inputUnit
	 *                input process units
	 * @param processEngine
	 *                processEngine process engine class.
	 * @param programInstance
	 *                program instance.
	 */
	public CalcCallUnit(ProcessUnit[] inputUnit, ProcessEngine processEngine, ProcessProgram programInstance)
	{
		EVAL = true;
		nodeType = 201;
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		this.programInstance = programInstance;
		// The result is a one-dimensional string array. Its length of 1 is only a placeholder
		// until calc() sets it to the trace line count.
		valueType = 102;
		arrayType = true;
		dimension = 1;
		length = new int[] { 1 };
		capacity = 1;
		inputType = 102;
		// rootUnit starts as an empty string array, so getCalcTrace still has a unit to read if
		// circuit creation fails.
		returnUnit = new StringUnit("", processEngine);
		rootUnit = new StringArrayUnit(processEngine);
		// the value type of the second argument selects the number format
		if (2 <= inputUnit.length)
		{
			if (inputUnit[1].getValueType() == 100)
			{
				numberTypeFormat = FORMAT_FLOAT;
			}
			if (inputUnit[1].getValueType() == 103)
			{
				numberTypeFormat = FORMAT_VARFLOAT;
			}
		}
		else
		{
			numberTypeFormat = FORMAT_DEFAULT;
		}
	}

	/**
	 * The setNumberTypeFormat sets function call format to treat integer and decimal result.
	 * 
	 * @param numberTypeFormat
	 *                Selection of treat int and float as same (0: default), treat integer
	 *                as float (1: binary64), or treat integer as variable float (2).
	 *                Default is FORMAT_DEFAULT
	 */
	public void setNumberTypeFormat(int numberTypeFormat)
	{
		this.numberTypeFormat = numberTypeFormat;
	}
	
	// countOperator()
	/**
	 * The method countOperator() returns always 0.
	 */
	public long countOperator()
	{
		
		return 0;
	}
	
	/**
	 * This method creates the eval circuit of the first input and stores its calculation trace.
	 */
	public void calc()
	{
		// The whole circuit is rebuilt from the first input's string on every call, so repeated
		// calls recompile the source text.
		createEvalCircuit(inputUnit[0].getStringValue());
		array = getCalcTrace();
		dimension = 1;
		setLength(new int[] { array.length });
	}
	
	// process()
	/**
	 * The method process() calculates the trace unless it was already done by
	 * getLength() or operateArray().
	 */
	public void process()
	{
		
		// These flags stop a second rebuild when getLength or operateArray has already computed
		// the trace during this evaluation.
		if (!(operateArrayCalled || getLengthCalled))
		{
			calc();
		}
	}
	
	boolean	getLengthCalled = false;
	// recalculates the trace so that the length matches its line count
	public int[] getLength()
	{
		if (arrayType)
		{
			// The trace is recalculated before the length is reported, because the number of lines
			// is only known after the circuit is built.
			calc();
		}
		getLengthCalled = true;
		return super.getLength();
	}
	public void operateArray()
	{
		if (!getLengthCalled)
		{
			calc();
			setLength(new int[] { array.length });
			operateArrayCalled = true;
		}
	}
	// getCalcTrace()
	/**
	 * The method getCalcTrace() returns the formulas of the calc() circuit for each rank,
	 * from the highest rank down to 0.
	 */
	public String[] getCalcTrace()
	{
		
		int maxRank = rootUnit.getMaxRank();
		String log = "";
		String eol = System.getProperty("line.separator");
		// Ranks run from maxRank+1 down to 0, giving maxRank+2 entries. For example, maxRank 2
		// gives 4 lines, for ranks 3, 2, 1 and 0.
		String[] calcText = new String[maxRank + 2];
		int i = 0;
		for (int rank = maxRank + 1; 0 <= rank; rank--)
		{
			calcText[i] = "" + rootUnit.getFormula(rank);
			i++;
		}
		return calcText;
	}
	String[] array;
	// setIndexedValue()
	/**
	 * The method setIndexedValue() sets index value to the output unit.
	 */
	public void setIndexedValue()
	{
		
		// index is expected to lie between 0 and array.length-1; it indexes the trace built by
		// calc() directly.
		stringValue = array[index];
	}
	
	// setIndex(int[])
	/**
	 * The method setIndex(int[]) sets the index and the indexed value of this unit.
	 *
	 * @param subIndex
	 *                index array; only the first element is used.
	 */
	public void setIndex(int[] subIndex)
	{
		
		index = subIndex[0];
		setIndexedValue();
	}
	
	/**
	 * This method creates eval() circuits.
	 * 
	 * @param preCommand
	 *                string of command to create eval() circuits.
	 */
	public void createEvalCircuit(String preCommand)
	{
		
		// Real line breaks are removed first, so that only escaped sequences such as backslash-n
		// become line breaks in the later pass.
		preCommand = preCommand.replaceAll("\\r\\n", "");
		preCommand = preCommand.replaceAll("\\n\\r", "");
		preCommand = preCommand.replaceAll("\\r", "");
		preCommand = preCommand.replaceAll("\\n", "");
		preCommand = preCommand.replaceAll(System.getProperty("line.separator"), "");
		if (evalCircuit != null)
		{
			// Any previous circuit releases its resources before it is replaced, so repeated calls
			// do not hold on to old circuits.
			evalCircuit.nullResource();
			evalCircuit = null;
		}
		evalCircuit = new ProcessCircuit(preCommand, 8192, 8192, 8192, processEngine);
		evalCircuit.setRuntimeCompileSecurity(true);
		evalCircuit.setProgram(programInstance);
		if (evalLocalVariable != null)
		{
			for (int i = 0; i < evalLocalVariable.length; i++)
			{
				evalCircuit.addVariable(evalLocalVariable[i]);
			}
		}
		String eol = System.getProperty("line.separator");
		// Escaped backslashes and quotes are swapped for placeholder tokens first, so a sequence
		// such as \\n is not mistaken for a newline escape. Each token is restored afterwards.
		preCommand = replace(preCommand, "\\\\", "SYSTEM_PROCESS_DECODE_DUALESCAPE");
		preCommand = replace(preCommand, "\\\"", "SYSTEM_PROCESS_DECODE_DOUBLEQUATESCAPE");
		preCommand = replace(preCommand, "\\'", "SYSTEM_PROCESS_DECODE_SINGLEQUATESCAPE");
		preCommand = replace(preCommand, "\\r\\n",eol);
		preCommand = replace(preCommand, "\\n\\r",eol);
		preCommand = replace(preCommand, "\\r",eol);
		preCommand = replace(preCommand, "\\n",eol);
		preCommand = replace(preCommand, "\\t","\t");
		
		preCommand = replace(preCommand, "SYSTEM_PROCESS_DECODE_SINGLEQUATESCAPE", "'");
		// The double-quote escape is restored with its backslash, while the single-quote escape
		// loses its backslash.
		preCommand = replace(preCommand, "SYSTEM_PROCESS_DECODE_DOUBLEQUATESCAPE", "\\\"");
		preCommand = replace(preCommand, "SYSTEM_PROCESS_DECODE_DUALESCAPE", "\\");
		
		error = false;
		evalCircuit.error = false;
		evalCircuit.useBracketUnit(true);
		evalCircuit.setProgram(programInstance);
		if (numberTypeFormat == FORMAT_DEFAULT)
		{
			evalCircuit.setIntegerToFloat(false);
			evalCircuit.createCircuit(preCommand);
		}
		else if (numberTypeFormat == FORMAT_FLOAT)
		{
			evalCircuit.setIntegerToFloat(true);
			evalCircuit.createCircuit_BINARY64(preCommand);
		}
		else if(numberTypeFormat ==FORMAT_VARFLOAT)
		{
			evalCircuit.setIntegerToFloat(true);
			evalCircuit.createCircuit_VARIABLE(preCommand);
		}
		evalCircuit.setProgram(programInstance);
		processEngine.error = false;
		// On a build error rootUnit keeps its previous value, so the trace still shows the last
		// successful circuit.
		if (evalCircuit.error)
		{
			returnUnit.setStringValue("");
			error = true;
		}
		else
		{
			rootUnit = evalCircuit.getRootProcessUnit();
		}
		evalCircuit.setProgram(programInstance);
	}
	
	/**
	 * This method replaces every occurrence of a literal string.
	 * 
	 * @param rawString
	 *                source string.
	 * @param fromString
	 *                literal string to be replaced.
	 * @param toString
	 *                replacement string.
	 */
	public String replace(String rawString, String fromString, String toString)
	{
		
		String returnString = "";
		String[] splitString = splitString(rawString, fromString);
		int i;
		for (i = 0; i < splitString.length - 1; i++)
		{
			returnString = returnString + splitString[i] + toString;
		}
		returnString = returnString + splitString[i];
		return returnString;
	}
	
	/**
	 * This method splits a string at every occurrence of a literal separator.
	 * 
	 * @param rawString
	 *                source string.
	 * @param regExString
	 *                literal separator string.
	 */
	public String[] splitString(String rawString, String regExString)
	{
		
		String[] retStr;
		int recurrence = 0;
		// A string with no separator gives a one-element array holding the input unchanged. An
		// empty separator must not be passed here.
		if (rawString.indexOf(regExString) < 0)
		{
			retStr = new String[1];
			retStr[0] = rawString;
			return retStr;
		}
		int fromIndex = 0;
		int nextFromIndex = 0;
		int i = 0;
		if ((fromIndex = rawString.indexOf(regExString)) >= 0)
		{
			recurrence++;
		}
		while ((nextFromIndex = rawString.indexOf(regExString, fromIndex + regExString.length())) > 0)
		{
			recurrence++;
			fromIndex = nextFromIndex;
		}
		// N separators split the input into N+1 pieces. For example, "a,b,c" split on "," gives
		// {"a","b","c"}.
		retStr = new String[recurrence + 1];
		fromIndex = 0;
		nextFromIndex = 0;
		i = 0;
		nextFromIndex = rawString.indexOf(regExString);
		retStr[i++] = rawString.substring(0, nextFromIndex);
		fromIndex = nextFromIndex;
		while (i < recurrence)
		{
			nextFromIndex = rawString.indexOf(regExString, nextFromIndex + regExString.length());
			retStr[i++] = rawString.substring(fromIndex + regExString.length(), nextFromIndex);
			fromIndex = nextFromIndex;
		}
		nextFromIndex = rawString.indexOf(regExString, nextFromIndex + regExString.length());
		retStr[i++] = rawString.substring(fromIndex + regExString.length(), rawString.length());
		return retStr;
	}
	
	// getFormula(int)
	/**
	 * The method getFormula() returns a mathematical formula of the unit.
	 *
	 * @param level
	 *                formula generation level.
	 */
	public String getFormula(int level)
	{
		String functionName = "evaltr";
		if (functionName.startsWith("SYSTEM_PROCESS_FPU_"))
		{
			functionName = functionName.replaceAll("SYSTEM_PROCESS_FPU_", "");
		}
		if (this.getRank() == level)
		{
			return this.getStringValue();
		}
		String prefix = "";
		String result;
		if (level == this.getRank() + 1)
		{
			prefix = prefix + "[ ";
			result = prefix + functionName + "(";
		}
		else
		{
			result = prefix + functionName + "(";
		}
		for (int i = 0; i < inputUnit.length && i < 1; i++)
		{
			result = result + "\"" + inputUnit[0].getStringValue() + "\"";
		}
		if (level == this.getRank() + 1)
		{
			result = result + ") = " + this.getStringValue() + " ]";
		}
		else
		{
			result = result + ")";
		}
		return result;
	}
}
