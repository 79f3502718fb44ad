/*
 * Holds a formula decoder's settings and working state as public fields, with no behaviour of its
 * own. These cover the built units and root unit, a processing mode defaulting to BINARY64, cache
 * capacity counters, an error flag and message, and the formula text. The circuit, kernel and
 * scope numbers start at Integer.MAX_VALUE.
 */
package fenrolio.process.decode;

import fenrolio.process.ProcessEngine;
import fenrolio.process.unit.ProcessUnit;

public class FormulaDecoder {
	public ProcessUnit[] processUnit;
	public ProcessUnit rootUnit;
	public static int BINARY64 = 1064;
	public static int VARIABLE = 1010;
	public int processMode = BINARY64;
	public boolean FUNCTION_VARIABLE_CAST = false;
	private int cacheInitialCapacity = 8;
	public int cacheCapacity = cacheInitialCapacity;
	public int cacheRegistered = 0;
	public boolean avoidInteger = false;
	private String[] cutCode = { "SYSTEM_ESCAPE_LENGTH_EQUAL", "=", "+", "-",
			"*", "/", "%", "^", "&&", "||", "<", ">", "!", "$", "(", ")", "[",
			"]", "," }; // 代入演算子の例外処理
	public boolean error = false; // 構築中エラーフラグ
	private int counter = 0; // 演算ユニット構築用カウンタ
	public String formulaLine = ""; // 式文字列
	public int circuitNumber = Integer.MAX_VALUE;
	public int kernelNumber = Integer.MAX_VALUE;
	public int scopeNumber = Integer.MAX_VALUE;
	public String errorMessage = "";
	public ProcessEngine processEngine;
}
