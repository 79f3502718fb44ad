package fenrolio.process;

import java.util.Arrays;
import fenrolio.process.decode.ProcessCodeGenericsTokenizer;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.object.ProcessObject;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.unit.ProcessUnit;

/**
 * 1つのソース（ファイル、ライブラリの断片、override のコード）を表すクラス。<br>
 * NAME and CODE come from ProcessObject; FIELD holds the global variables and METHOD the
 * functions of this program, in the order they were added.
 */
public class ProcessProgram extends ProcessObject {

	/** ルートスコープのカーネル */
	public ScopeCallKernel KERNEL;

	/** このプログラムから参照できるエンジン登録関数の数 */
	public int FUNCTION_ACCESSABLE_INDEX;

	/** このプログラムから参照できるエンジン登録変数の数 */
	public int VARIABLE_ACCESSABLE_INDEX;

	private ProcessStruct[] STRUCT = new ProcessStruct[0];

	public ProcessProgram(String NAME, String CODE) {
		super(NAME, CODE);
	}

	public String getName() {
		return NAME;
	}

	/**
	 * A second variable with the same name is not added, so getVariable keeps returning the unit
	 * registered first.
	 */
	public void addVariable(ProcessUnit unit) {
		if (getVariable(unit.getName()) != null) {
			return;
		}
		ProcessUnit[] grown = Arrays.copyOf(FIELD, FIELD.length + 1);
		grown[FIELD.length] = unit;
		FIELD = grown;
	}

	public ProcessUnit getVariable(String name) {
		for (int i = 0; i < FIELD.length; i++) {
			// Unnamed units are skipped; a null name never matches.
			if (FIELD[i].getName() != null && FIELD[i].getName().equals(name)) {
				return FIELD[i];
			}
		}
		return null;
	}

	public void addFunction(FunctionCallKernel kernel) {
		FunctionCallKernel[] grown = Arrays.copyOf(METHOD, METHOD.length + 1);
		grown[METHOD.length] = kernel;
		METHOD = grown;
	}

	/**
	 * The first function with this name that accepts the arguments, or null.
	 */
	public FunctionCallKernel getFunction(String name, ProcessUnit[] argument) {
		// findFunction searches from the last added, so a later function hides an earlier one with
		// the same name and arguments. The "___" fallback applies here too.
		return ProcessEngine.findFunction(METHOD, METHOD.length, name, argument);
	}

	public void addStruct(ProcessStruct struct) {
		ProcessStruct[] grown = Arrays.copyOf(STRUCT, STRUCT.length + 1);
		grown[STRUCT.length] = struct;
		STRUCT = grown;
	}

	/**
	 * Any text may be asked for (the first token of every statement is), and null is the quiet
	 * answer when no struct has that type name. A generic type Name&lt;A,B&gt; is the struct
	 * Name made with those parameters (ProcessStruct.getStruct).
	 */
	public ProcessStruct getStruct(String type) {
		// "Map<K,V>" looks up the struct "Map" and passes the top-level parameters. Text without
		// '<' is the name as a whole.
		int open = type.indexOf('<');
		String name = (open < 0) ? type : type.substring(0, open);
		for (int i = 0; i < STRUCT.length; i++) {
			if (STRUCT[i].getType().equals(name)) {
				return STRUCT[i].getStruct(ProcessCodeGenericsTokenizer.getTopLevelParameters(type));
			}
		}
		return null;
	}
}
