/*
 * Holds one node of an evaluation tree: a value kept in parallel representation fields (long,
 * double, BigInteger, BigDecimal, String, boolean, and double or BigDecimal complex pairs), with
 * valueType naming the current field. The eight scalar getters first call process() when
 * automaticProcess is set, then convert from that field on demand. Child units in inputUnit form a
 * tree that setRank, getMaxRank, countOperator, setProcessMode and disposeResource walk
 * recursively, and setBestInputType and setValueType widen the children's value types into this
 * node's type. Array units keep their shape in length, dimension and capacity; setIndex flattens a
 * multi-dimensional index row-major into index, and every indexed getter and setter stores index
 * and calls the setIndexedValue hook before the plain accessor. Errors build up in errorMessage
 * and go to error(), which throws when a kernel can be found and otherwise returns, so many
 * methods end in fallback return values.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.ProcessCompatibilityException;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.object.ProcessStruct;

/**
 * 処理ユニットクラスです。
 */
public class ProcessUnit {
	/**
	 * カーネルです。
	 */
	public ProcessKernel kernel;
	/**
	 * 入力ユニットです。
	 */
	public ProcessUnit[] inputUnit;
	/**
	 * Engine used for struct-type lookup, error reporting, the errorWaitFor flag and building
	 * bigDecimalCore; several paths dereference it without a null check.
	 */
	public ProcessEngine processEngine;
	
	public ProcessUnit inputUnit0;
	public ProcessUnit inputUnit1;
	public ProcessUnit inputUnit2;

	
	
	/**
	 * エラーメッセージです。
	 */
	public String errorMessage = null;
	/**
	 * ユニットの識別文字列です。
	 */
	public String id = null;
	/**
	 * ユニットの変数名文字列です。
	 */
	public String name = null;

	/**
	 * 値の取得時に自動で処理を行うかどうかです。
	 */
	public boolean automaticProcess = true;

	/**
	 * Shared BigInteger constants built from decimal strings.
	 */
	public static final BigInteger bi_ten = new BigInteger("10");
	public static final BigInteger bi_zero = new BigInteger("0");
	public static final BigInteger bi_one = new BigInteger("1");
	/**
	 * BigDecimal constants built from strings, so each has a fixed scale: 1e1 has scale -1, 1e-1
	 * and 0.0 and 1.0 have scale 1. bd_zero supplies the imaginary part when real values are
	 * widened to varcomplex.
	 */
	public static final BigDecimal bd_ten = new BigDecimal("1e1");
	public static final BigDecimal bd_one_over_ten = new BigDecimal("1e-1");
	public static final BigDecimal bd_zero = new BigDecimal("0.0");
	public static final BigDecimal bd_one = new BigDecimal("1.0");

	/**
	 * Access codes are stored and returned unchanged by setAccessPermission and
	 * getAccessPermission. This class never checks them. PRIVATE shares the number 200 with
	 * STRUCT_TYPE and VALUE_TYPE, so compare it only against accessPermission.
	 */
	public static final int PUBLIC = 100;
	public static final int PRIVATE = 200;
	public static final int PROTECTED = 300;
	/**
	 * Starts as PUBLIC until setAccessPermission changes it.
	 */
	public int accessPermission = PUBLIC;

	/**
	 * 整数値です。
	 */
	public long integerValue = 0;
	/**
	 * 小数値です。
	 */
	public double decimalValue = 0;
	/**
	 * 可変精度の整数値です。
	 */
	public BigInteger bigIntegerValue;
	/**
	 * 可変精度の小数値です。
	 */
	public BigDecimal bigDecimalValue;

	/**
	 * 文字列値です。
	 */
	public String stringValue = "";
	/**
	 * 真偽値です。
	 */
	public boolean booleanValue = false;

	/**
	 * 複素数値です。
	 */
	private double[] complexValue;

	/**
	 * 可変精度複素数値です。
	 */
	private BigDecimal[] bigComplexValue;

	/**
	 * No branch of stringToValueType produces this code, and valueTypeToString returns null for
	 * it, as it does for any code without a branch.
	 */
	public static final int NULL_INTEGER_TYPE = -100;
	/**
	 * 不明な型です。
	 */
	public static final int UNKNOWN_TYPE = Integer.MAX_VALUE;
	/**
	 * 小数型です。
	 */
	public static final int DECIMAL_TYPE = 100;
	/**
	 * 整数型です。
	 */
	public static final int INTEGER_TYPE = 101;
	/**
	 * 文字列型です。
	 */
	public static final int STRING_TYPE = 102;
	/**
	 * 可変精度小数型です。
	 */
	public static final int BIGDECIMAL_TYPE = 103;
	/**
	 * 可変精度整数型です。
	 */
	public static final int BIGINTEGER_TYPE = 104;
	/**
	 * 真偽型です。
	 */
	public static final int BOOLEAN_TYPE = 105;
	/**
	 * 可変型です。
	 */
	public static final int VAR_TYPE = 106;
	/**
	 * 複素型です。
	 */
	public static final int COMPLEX_TYPE = 140;
	/**
	 * 可変精度複素型です。
	 */
	public static final int BIGCOMPLEX_TYPE = 141;
	/**
	 * 構造型です。
	 */
	public static final int STRUCT_TYPE = 200;

	/**
	 * 配列型です。
	 */
	public boolean arrayType = false;

	/**
	 * 通常処理です。
	 */
	public static final int STANDARD_PROCESS = 10001;

	/**
	 * 値の型です。
	 */
	public int valueType = UNKNOWN_TYPE;
	/**
	 * 入力の型です。
	 */
	public int inputType = UNKNOWN_TYPE;

	/**
	 * Node kinds are held in nodeType, which is separate from valueType, so VALUE_TYPE equalling
	 * STRUCT_TYPE's 200 causes no clash as long as each is compared against its own field.
	 */
	public static final int VALUE_TYPE = 200;
	public static final int FUNCTION_TYPE = 201;

	/**
	 * ノードの種類です。
	 */
	public int nodeType = VALUE_TYPE;

	/**
	 * 以下の要素の特殊性の種類です。
	 */
	public static final int STANDARD_TYPE = 10001;
	/**
	 * Held in specialType. STANDARD_TYPE and STANDARD_PROCESS share the value 10001.
	 */
	public static final int ARRAY_ACCESS_TYPE = 10002;

	/**
	 * この要素の特殊性です。設定しない場合は通常型です。
	 */
	public int specialType = STANDARD_TYPE;

	/**
	 * 階層ランクです。上から順（小さい方から大きい方）に0,1,2,3とつながります。
	 */
	public int rank = 0;

	/**
	 * 値のロックです。
	 */
	public boolean valueLock = false;
	/**
	 * 型のロックです。
	 */
	public boolean typeLock = false;

	/**
	 * Cache of the last countOperator result for this subtree; it is reset to 0 for value nodes
	 * and for nodes without inputs.
	 */
	public long operator = 0;

	/**
	 * 配列のインデックスです。
	 */
	public int index = 0;

	/**
	 * 配列の確保数です。
	 */
	public int capacity;

	/**
	 * 配列の次元です。
	 */
	public int dimension;
	/**
	 * 配列の各次元の長さを格納した配列です。
	 */
	public int[] length;

	/**
	 * エラーメッセージを設定してエラーを出力し、例外を投げます。
	 * @param string エラーメッセージ
	 */
	public void throwError( String string ) {
		// Replaces any earlier message instead of appending, unlike the other error paths in this
		// class, so only this text is kept.
		errorMessage = string;
		error ( string );

		// Reached only when error() returned, which happens when no kernel could be found. It
		// makes sure throwError never returns normally on any path.
		throw new ProcessRuntimeException ();
	}

	/**
	 * デフォルト設定済みの変数か評価します。
	 * @return 初期化されていればtrue、されていない場合はfalse
	 */
	public boolean isDefaulted(){
		// Fixed default here: this class never reports itself as defaulted, and setDefaulted below
		// stores nothing.
		return false;
	}
	
	/**
	 * デフォルト設定済みの変数か設定します。
	 */
	public void setDefaulted( boolean bool ){
		
	}
	
	/**
	 * 配列が空か判定します。
	 */
	public boolean isArrayNull(){
		// Fixed default: this class has no array storage of its own to be empty.
		return false;
	}
	
	/**
	 * 初期化処理です。
	 */
	public void initialize () {

	}

	/**
	 * 配列の次元を返します。
	 * @return 配列の次元
	 */
	public int getArrayDimension() {
		// Same value as getDimension; dimension is set only by setLength, which setUniversalLength
		// and copyLength call.
		return dimension;
	}

	/**
	 * 配列の次元を返します。
	 * @return 配列の次元
	 */
	public int getDimension() {
		return dimension;
	}

	/**
	 * 配列の次元番目における設定されている長さを返します。
	 * @param i 次元
	 * @return 配列の次元番目における設定されている長さ
	 */
	public int getArrayLength ( int i ) {
		// Dimensions are numbered from 1, so with dimension 2, i = 2 reads length[1]. An i of 0, a
		// negative i, or one above dimension goes to the error path.
		if ( 1 <= i && i <= dimension ) return length[i-1];

		// errorMessage is null on a fresh unit and after disposeResource; seeding it with ""
		// avoids Java's null concatenation putting the text "null" in front of the message.
		if ( errorMessage == null ) errorMessage = "";

		errorMessage += "\t" + dimension + "次元配列「" + name + "」に対して、" + i + "次元アクセスを行う事はできません。";
		// Two separators leave a blank line after this message when several messages build up in
		// errorMessage.
		errorMessage += System.getProperty ( "line.separator" );

		errorMessage += System.getProperty ( "line.separator" );

		// Passes the whole accumulated errorMessage, so earlier messages on this unit are reported
		// again. If error() returns, the caller gets a length of 0.
		error ( errorMessage );
		return 0;
	}

	/**
	 * 構造体の変数がすべて初期化し終わったかどうか
	 * @return　すべて初期化し終わったかどうか
	 */
	public boolean isMemberInitialized(){
		// Fixed defaults for struct and rank queries; this class has no members and no universal
		// rank.
		return false;
	}
	
	/**
	 * ユニバーサルランクか判定します。
	 * @return ユニバーサルランクの場合：true そうでない場合：false
	 */
	public boolean isUniversalRank() {
		return false;
	}

	/**
	 * 配列の確保数を返します。
	 * @return 配列の確保数
	 */
	public int getCapacity() {
		// Product of all dimension lengths as computed by setLength, or the flattened product from
		// setUniversalLength.
		return capacity;
	}

	/**
	 * 配列型に設定します。
	 * @param bool 設定したい型 true：配列型 false：配列型ではない
	 */
	public void setArrayType(  boolean bool ) {
		arrayType = bool;
	}

	/**
	 * 配列型であるか判断します。
	 * @return true 配列型である　false 配列型ではない
	 */
	public boolean isArrayType() {
		return arrayType;
	}

	/**
	 * 配列の領域を各次元に指定して確保します。
	 * @param length 配列の確保領域の次元サイズ
	 */
	public void alloc( int[] length ) {

	}

	/**
	 * 配列の領域を解放します。
	 */
	public void free() {

	}

	/**
	 * 指定したインデックスで表される次元のみ、領域を解放します。すべて解放した場合、配列の領域自体も解放されます。
	 */
	public void indexedFree() {

	}

	/**
	 * 指定したインデックスで表される次元のみ、配列の領域を確保します。
	 * @param accessList 各次元で確保する領域のサイズのリスト
	 */
	public void indexedAlloc( int[] accessList ) {

	}

	/**
	 * 演算の回数の計算を行います。
	 * @return 演算の回数
	 */
	public long countOperator() {

		// A value node performs no operations, so it counts 0 even if inputUnit is set.
		if ( nodeType == VALUE_TYPE ) {
			operator = 0;
			return 0;
		}

		// A function node with no input array also counts 0 and caches that in operator.
		if ( inputUnit == null ) {
			operator = 0;
			return 0;
		}

		long result =0;
		// n inputs are joined by n - 1 operations, e.g. 3 inputs give 2. An empty array would give
		// -1, so the result is clamped to 0.
		result += inputUnit.length - 1;
		if ( result < 0 ) result = 0;

		// Adds each child's own count recursively. Null slots are skipped but still count toward
		// length - 1. For a+(b*c): the root has 2 inputs (1), the product child has 2 inputs (1),
		// and the leaves give 0, so the total is 2.
		for ( int i = 0; i < inputUnit.length; i++ ) {
			if ( inputUnit[i] != null ) {
				result += inputUnit[i].countOperator();
			}
		}

		// Cached on every node visited, so after a call on the root every function node in the
		// tree holds the count for its own subtree.
		operator = result;
		return result;
	}

	/**
	 * このユニットへのアクセス制限を返します。
	 * @return 整数で表したアクセス制限
	 */
	public int getAccessPermission() {

		// Returns whatever setAccessPermission stored, defaulting to PUBLIC; no check against the
		// three constants is made.
		return accessPermission;

	}

	/**
	 * このユニットへのアクセス制限を設定します。
	 * @param i 整数でアクセス制限を設定します。
	 */
	public void setAccessPermission( int i ) {

		accessPermission = i;

	}

	/**
	 * このユニットの参照を設定します。
	 * @param _ProcessUnit 代入する参照ユニット
	 */
	public void setReference( ProcessUnit _ProcessUnit ) {

		// Reference changes are always refused in this class; the message is appended to
		// errorMessage rather than replacing it.
		if ( errorMessage == null ) errorMessage = "";

		errorMessage += "変数「 " + name + " 」の参照は変更できません。";
		errorMessage += System.getProperty ( "line.separator" );

		errorMessage += System.getProperty ( "line.separator" );

		// If error() returns (no kernel found), the method ends with the reference unchanged and
		// no exception.
		error ( errorMessage );

		return;
	}

	/**
	 * このユニットの参照先を返します。
	 * @return このユニットの参照先
	 */
	public ProcessUnit getReference() {

		// A plain unit is its own referent.
		return this;

	}

	/**
	 * Maps a type keyword to a value-type code: float and double give DECIMAL_TYPE, int and long
	 * give INTEGER_TYPE, bool and boolean give BOOLEAN_TYPE, and string, varfloat, varint, complex
	 * and varcomplex map one to one. Matching is case-sensitive, and null gives UNKNOWN_TYPE.
	 */
	public int stringToValueType( String str, boolean skipStructLookup ){
		
		if ( str == null ){ return UNKNOWN_TYPE; }
		
		if ( str.equals ( "float" ) || str.equals ( "double" ) ) {

			return DECIMAL_TYPE;

		} else if ( str.equals ( "int" ) || str.equals ( "long" ) ) {

			return INTEGER_TYPE;

		} else if ( str.equals ( "string" ) ) {

			return STRING_TYPE;

		} else if ( str.equals ( "varfloat" ) ) {

			return BIGDECIMAL_TYPE;

		} else if ( str.equals ( "varint" ) ) {

			return BIGINTEGER_TYPE;

		} else if ( str.equals ( "bool" ) || str.equals ( "boolean" ) ) {

			return BOOLEAN_TYPE;

		} else if ( str.equals ( "complex" ) ) {

			return COMPLEX_TYPE;

		} else if ( str.equals ( "varcomplex" ) ) {

			return BIGCOMPLEX_TYPE;

		} else {
			
			// Names outside the built-in list are looked up in the engine only when skipStructLookup is
			// false, so processEngine must be set on that path. With skipStructLookup true, no lookup is
			// made.
			if( !skipStructLookup ){
				// A name known to the engine as a struct type gives STRUCT_TYPE; any other name
				// gives UNKNOWN_TYPE.
				if ( processEngine.getStructByType ( str ) != null ) {

					return STRUCT_TYPE;

				} else {

					return UNKNOWN_TYPE;

				}				
			}else{
				return BOOLEAN_TYPE;
			}
		}
	}
	
	/**
	 * 値型と文字列とを変換します。
	 * @param type 値型
	 * @return 文字列型
	 */
	public String valueTypeToString ( int type ) {
		// Reverse of the keyword mapping. Aliases collapse, so "double", "long" and "boolean" come
		// back as "float", "int" and "bool". Any code without a branch, including UNKNOWN_TYPE,
		// gives null.
		if ( type == DECIMAL_TYPE ) {
			return "float";
		} else if ( type == INTEGER_TYPE ) {
			return "int";
		} else if ( type == BIGDECIMAL_TYPE ) {
			return "varfloat";
		} else if ( type == BIGINTEGER_TYPE ) {
			return "varint";
		} else if ( type == BOOLEAN_TYPE ) {
			return "bool";
		} else if ( type == STRING_TYPE ) {
			return "string";
		} else if ( type == COMPLEX_TYPE ) {
			return "complex";
		} else if ( type == BIGCOMPLEX_TYPE ) {
			return "varcomplex";
		} else if ( type == STRUCT_TYPE ) {
			return "struct";
		}
		return null;
	}

	/**
	 * 値型と文字列とを変換します。
	 * @param str 文字列
	 * @return 値型
	 */
	public static int stringToValueType ( String str ) {

		// Static form with the same built-in mapping but no struct lookup, so it needs no instance
		// or engine. Every name outside the built-in list, struct names included, gives
		// UNKNOWN_TYPE.
		if ( str == null ) return UNKNOWN_TYPE;
		if ( str.equals ( "float" ) || str.equals ( "double" ) ) {

			return DECIMAL_TYPE;

		} else if ( str.equals ( "int" ) || str.equals ( "long" ) ) {

			return INTEGER_TYPE;

		} else if ( str.equals ( "string" ) ) {

			return STRING_TYPE;

		} else if ( str.equals ( "varfloat" ) ) {

			return BIGDECIMAL_TYPE;

		} else if ( str.equals ( "varint" ) ) {

			return BIGINTEGER_TYPE;

		} else if ( str.equals ( "bool" ) || str.equals ( "boolean" ) ) {

			return BOOLEAN_TYPE;

		} else if ( str.equals ( "complex" ) ) {

			return COMPLEX_TYPE;

		} else if ( str.equals ( "varcomplex" ) ) {

			return BIGCOMPLEX_TYPE;

		} else {
			return UNKNOWN_TYPE;
		}

	}

	/**
	 * Empty hooks in this class; calling them here has no effect.
	 */
	public void upRefreshInformation() {

	}

	public void downRefreshInformation() {

	}

	public void reloadInputUnit() {

	}

	/**
	 * Stored kernel is the first choice for error() and is used by throwRuntimeError for source
	 * positions.
	 */
	public void setProcessKernel( ProcessKernel _ProcessKernel ) {
		kernel = _ProcessKernel;
	}

	/**
	 * エラーを出力します。
	 * @param str エラーメッセージ
	 */
	public void error( String str ) {
		// With a kernel (its own, or else the one the engine is running: a variable has none),
		// this never returns: it flags the engine, hands the message to the kernel and throws.
		// Without one, it reports to the engine, or to standard output when there is no engine,
		// and returns normally. So code after an error() call only runs when there is no kernel.
		ProcessKernel reporter = ( kernel != null || processEngine == null ) ? kernel : processEngine.runningKernel;
		// A non-null reporter means the error is fatal here: the flag is set, the kernel is told,
		// and the exception is thrown.
		if ( reporter != null ) {
			processEngine.errorWaitFor = true;
			ProcessRuntimeException pre = new ProcessRuntimeException ();
			reporter.error( str );
			throw pre;
		} else {
			if ( processEngine == null ) {
				// Last resort when neither a kernel nor an engine is set: the message goes to
				// standard output and execution continues.
				System.out.println( "何らかの原因により、エンジンにエラー情報を渡せなかったため、標準出力にエラーを出力します：" + str );
			} else {
				// Engine-level reporting; error() then returns, so the caller goes on to its
				// fallback value.
				processEngine.error( str );
			}
		}
	}

	/**
	 * Marks the engine as waiting on an error before reporting, so processEngine must be set. If
	 * error() throws, that exception propagates instead of the one built below.
	 */
	void throwRuntimeError( String errorMessage ) {
		processEngine.errorWaitFor = true;
		error ( errorMessage );
		ProcessRuntimeException pre = new ProcessRuntimeException ();
		// Attaches the kernel's current file and line to the exception so the failure can be
		// traced to script source.
		pre.sourceFile = kernel.getFileNameFromLineAddressCode ();
		pre.sourceLine = kernel.getLineCodeFromLineAddressCode ();

		throw pre;
	}

	/**
	 * Plain flag read and written through its accessors; nothing in this class consults it before
	 * processing.
	 */
	public boolean processPermission = true;

	/**
	 * 処理の許可を返します。
	 * @return 処理を許可する場合はtrue、許可しない場合はfalse
	 */
	public boolean getProcessPermission() {

		return processPermission;

	}

	/**
	 * 処理の許可を設定します。
	 * @param _boolean 処理を許可する場合はtrue、許可しない場合はfalse
	 */
	public void setProcessPermission( boolean _boolean ) {

		processPermission = _boolean;

	}

	/**
	 * プロセスエンジンを設定します。
	 * @param _ProcessEngine プロセスエンジン
	 */
	public void setProcessEngine( ProcessEngine _ProcessEngine ) {
		processEngine = _ProcessEngine;
	}

	/**
	 * プロセスエンジンを返します。
	 * @return プロセスエンジン
	 */
	public ProcessEngine getProcessEngine() {
		return processEngine;
	}

	/**
	 * 処理モードを設定し、子ユニットすべてに連鎖させます。
	 * @param i 処理モード
	 */
	public void setProcessMode( int i ) {

		// Only passes the mode down the tree; this class stores no mode of its own. Null child
		// slots are skipped.
		if ( inputUnit != null ) {
			for ( int p = 0; p < inputUnit.length; p++ ) {
				if ( inputUnit[p] != null ) {
					inputUnit[p].setProcessMode( i );
				}
			}
		}
	}

	/**
	 * 配列の各次元の長さを格納した配列を返します。
	 * @return 配列の各次元の長さを格納した配列
	 */
	public int[] getLength() {
		// Returns the internal array itself, so writes through it change this unit's shape without
		// updating capacity.
		return length;
	}

	/**
	 * 配列とその各次元の長さを設定し、配列を確保します。
	 * @param length 配列の各次元の長さを格納した配列
	 */
	public void setLength ( int[] length ) {

		// Copies the caller's array so later changes to it cannot alter this unit's shape. A null
		// argument throws NullPointerException here.
		int[] clone = new int[length.length];
		for ( int i = 0; i < length.length; i++ ) {
			clone[i] = length[i];
		}

		this.length = clone;
		// The number of dimensions is the number of entries, e.g. {2,3,4} gives dimension 3.
		this.dimension = length.length;

		/**
		 * 領域のサイズ決定
		 */
		int len = 1;

		// Capacity is the product of the lengths, e.g. {2,3,4} gives 24. An empty array gives 1, a
		// zero length gives 0, and an int product past Integer.MAX_VALUE wraps silently.
		for ( int i = 0; i < length.length; i++ ) {
			len *= this.length[i];
		}

		capacity = len;

		/**
		 * 配列の領域のフォーマット
		 */
		formatArray ( len );
	}

	/**
	 * 配列とその各次元の長さを設定し、配列を確保します。
	 * @param length 配列の各次元の長さを格納した配列
	 */
	public void copyLength ( int[] length ) {

		// A null shape means the storage is released through free(); this class's free() does
		// nothing.
		if ( length == null ) {
			free ();
			return;
		}

		// Copies before calling setLength, which copies again, so the caller's array is never
		// retained.
		int[] clone = new int[length.length];
		for ( int i = 0; i < length.length; i++ ) {
			clone[i] = length[i];
		}

		this.setLength ( clone );
	}

	/**
	 * ユニバーサル配列の各次元の長さを指定します。
	 * @param accesses 各次元の長さ
	 */
	public void setUniversalLength ( int[] accesses ) {

		//ユニバーサルランクで、複合アクセスの場合
		if ( length.length == 1 ) {

			// One-dimensional unit: the requested shape is flattened into the single dimension,
			// e.g. accesses {3,4} set length[0] and capacity to 12. length must already be set, or
			// this throws NullPointerException.
			int len = 1;

			for ( int i = 0; i < accesses.length; i++ ) {
				len = len * accesses[i];
			}

			// Written into the existing length array in place; dimension stays 1.
			length[0] = len;
			capacity = len;
			
			formatArray ( len );
		}

		//多次元アクセスの場合
		if ( length.length == accesses.length ) {

			// Same number of dimensions: the shape is replaced per dimension. For a 1-D unit given
			// one access, both blocks run and formatArray is called twice with the same length.
			// With any other count, e.g. a 2-D unit given three accesses, nothing changes.
			int[] clone = new int[accesses.length];
			for ( int i = 0; i < accesses.length; i++ ) {
				clone[i] = accesses[i];
			}

			setLength ( clone );
		}

	}

	/**
	 * 配列の各次元のインデックスをセットします。
	 * @param index セットしたいインデックス値を格納した配列
	 */
	public void setIndex ( int[] index ) {
		// Row-major flattening from the last dimension inward, with len as the running stride. For
		// length {2,3} and index {1,2}: i = 1 adds 1*2 and len becomes 3, then i = 0 adds 3*1, so
		// the flat index is 5. index must hold at least dimension entries; bounds are not checked.
		this.index = 0;

		int len = 1;
		for ( int i = dimension - 1; 0 <= i; i-- ) {
			this.index += len * index[i];
			len *= length[i];
		}
	}

	/**
	 * 配列の領域をフォーマット（初期化）します。
	 */
	public void formatArray( int capacity ){

	}
	
	/**
	 * 配列の領域に格納する値をロードします。
	 */
	public void loadArray(){

	}
	
	/**
	 * 配列の領域を運算処理します。
	 */
	public void operateArray(){

	}
	
	/**
	 * インデックス値を設定します。
	 */
	public void setIndexedValue() {

	}


	/**
	 * メモリの解放処理を行ないます。
	 */
	public void disposeResource() {
		// Recursive teardown of the tree. A NullPointerException from a null slot is swallowed,
		// and so is one raised deeper inside a child's disposal, in which case that slot is not
		// cleared.
		if ( inputUnit != null ) {
			for ( int i = 0; i < inputUnit.length; i++ ) {
				try {
					inputUnit[i].disposeResource();
					inputUnit[i] = null;
				} catch ( NullPointerException npe ) {
				}
			}
		}
		// After this, errorMessage is null, so hasError reports true for the disposed unit.
		stringValue = null;
		id = null;
		name = null;
		errorMessage = null;
	}

	/**
	 * ランクを返します。
	 * @return ランク
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * 子の中でランクが最も大きいものが持つランクを返します。
	 * @return 最もランクが大きい子の持つランク
	 */
	public int getMaxRank() {

		// Starts from this unit's own rank and takes the maximum over all descendants. After
		// setRoot on a+(b*c), the leaves b and c have rank 2, so the root returns 2.
		int maxRank = getRank ();

		if ( inputUnit != null ) {
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null ) {
					int inputMaxRank = inputUnit[i].getMaxRank ();
					if ( maxRank < inputMaxRank ) {
						maxRank = inputMaxRank;
					}
				}
			}
		}
		return maxRank;
	}

	/**
	 * エラーがあるかどうかを調べます。
	 * @return エラーがある：ture　エラーがない：false
	 */
	public boolean hasError() {
		try {
			// A null errorMessage throws here and is caught as true. Since the field starts null,
			// a unit whose message was never set to a string, even an empty one, reports an error.
			if ( errorMessage.length () != 0 ) {
				return true;
			} else {
				return false;
			}
		} catch ( NullPointerException npe ) {
			return true;
		}
	}

	/**
	 * エラーメッセージを返します。
	 * @return エラーメッセージ
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * ユニットのIDを返します。
	 * @return ユニットのID
	 */
	public String getID() {
		return id;
	}

	/**
	 * ユニットの名前を返します。
	 * @return ユニットの名前
	 */
	public String getName() {
		return name;
	}

	/**
	 * 値のロックを取得します。
	 * @return 値のロック
	 */
	public boolean isConst() {
		// isConst, setConst, lockValue, unLockValue and isLockValue all act on the single
		// valueLock field. The value setters in this class write regardless of it.
		return valueLock;
	}

	/**
	 * 値のロックを設定します。
	 * @param bool 値のロック
	 */
	public void setConst( boolean bool ) {
		valueLock = bool;
	}

	/**
	 * 値のロックを設定します。
	 * @param bool 値のロック
	 */
	public void lockValue( boolean bool ) {
		valueLock = bool;
	}

	/**
	 * 値をロックします。
	 */
	public void lockValue() {
		valueLock = true;
	}

	/**
	 * 値のロックを解除します。
	 */
	public void unLockValue() {
		valueLock = false;
	}

	/**
	 * 値のロックを取得します。
	 * @return 値のロック
	 */
	public boolean isLockValue() {
		return valueLock;
	}

	/**
	 * 型のロックを設定します。
	 * @param bool 型のロック
	 */
	public void lockType( boolean bool ) {
		// typeLock is checked only by the no-argument setValueType, which refuses to recompute the
		// type while it is set.
		typeLock = bool;
	}

	/**
	 * 型をロックします。
	 */
	public void lockType() {
		typeLock = true;
	}

	/**
	 * 構造体のメンバ変数として等値判定を行います。
	 * @param _ProcessUnit 比較したいユニット
	 * @return 値（形）等値の場合：true 値（形）非等値の場合：false
	 */
	public boolean equalsMember( ProcessUnit _ProcessUnit ) {
		// Fixed default: plain units never compare equal as struct members.
		return false;
	}

	/**
	 * 自身のユニットが根であることを宣言します。自身のランクを強制的に０にします。
	 */
	public void setRoot() {
		// Rank 0 here cascades down the tree through setRank, renumbering every descendant by
		// depth.
		setRank ( 0 );
	}

	/**
	 * ランクを設定します。
	 * 子ユニットには自身のランクに1を加えたランクを設定します。
	 * @param rank ランク
	 */
	public void setRank( int rank ) {
		// Each child gets its parent's rank plus 1, so ranks equal depth below the root. A child
		// shared by two parents keeps the rank from whichever parent reached it last.
		this.rank = rank;

		if ( inputUnit != null ) {
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null ) {
					inputUnit[i].setRank ( this.rank + 1 );
				}
			}
		}
	}

	/**
	 * ユニットのIDを設定します。
	 * @param string ユニットのID
	 */
	public void setID( String string ) {
		this.id = string;
	}

	/**
	 * ユニットの名前を設定します。
	 * @param string ユニットの名前
	 */
	public void setName( String string ) {
		this.name = string;
	}

	/**
	 * 値の型を設定します。
	 * @param _int 値の型
	 */
	public void setValueType( int _int ) {

		// Direct write with no typeLock check, unlike the no-argument setValueType.
		valueType = _int;
	}

	/**
	 * 入力の型を設定します。
	 * @param _int 入力の型
	 */
	public void setInputType( int _int ) {

		inputType = _int;
	}

	/**
	 * 値の型を返します。
	 * @return 値の型
	 */
	public int getValueType() {
		return valueType;
	}

	/**
	 * 入力の型を返します。
	 * @return 入力の型
	 */
	public int getInputType() {
		return inputType;
	}

	/**
	 * メンバの準備処理です。
	 */
	public void readyMember() {

	}

	/**
	 * 値の型を設定します。
	 */
	public void setType() {
		// Only inputType changes here; valueType is left as it is.
		setBestInputType();
	}

	/**
	 * 入力ユニットの型のうち最も適切な型を設定します。<br>
	 * <ol>
	 * 	<li>不明な型があった場合、エラーを出力します。</li>
	 * 	<li>すべてbool型の場合はbool型になります。</li>
	 * 	<li>1つでもstring型が含まれていた場合、string型になります。</li>
	 * 	<li>1つでも構造型が含まれていた場合、構造型になります。</li>
	 * 	<li>それ以外の場合、int型を基本とし、含まれる型に応じてfloat型、varint型、varfloat型、complex型、varcomplex型の順に選択します。</li>
	 * </ol>
	 */
	public void setBestInputType() {
		// inputUnit must be non-null, since every loop reads its length. Null slots are skipped in
		// all loops of this method.
		boolean unknownExist = false;
		for ( int i = 0; i < inputUnit.length; i++ ) {
			if ( inputUnit[i] != null )
				if ( inputUnit[i].getValueType () == UNKNOWN_TYPE ) {
					unknownExist = true;
				}
		}
		
		// Starts true and is only cleared by a non-bool input, so an empty or all-null input array
		// counts as all-bool and yields BOOLEAN_TYPE.
		boolean boolExist = true;
		for ( int i = 0; i < inputUnit.length; i++ ) {
			if ( inputUnit[i] != null )
				if ( inputUnit[i].getValueType () != BOOLEAN_TYPE ) {
					boolExist = false;
				}
		}

		boolean stringExist = false;
		for ( int i = 0; i < inputUnit.length; i++ ) {
			if ( inputUnit[i] != null )
				if ( inputUnit[i].getValueType () == STRING_TYPE ) {
					stringExist = true;
				}
		}

		boolean structExist = false;
		for ( int i = 0; i < inputUnit.length; i++ ) {
			if ( inputUnit[i] != null )
				if ( inputUnit[i].getValueType () == STRUCT_TYPE ) {
					structExist = true;
				}
		}

		// Order of precedence: any unknown input is an error, then all-bool, then any string, then
		// any struct, then numeric widening.
		if ( unknownExist ) {
			if ( errorMessage == null ) errorMessage = "";

			errorMessage += "データに不明な変数型のものが存在します: \"" + stringValue + "\"" + getErrorVariableName ();
			errorMessage += System.getProperty ( "line.separator" );
			// If error() returns, inputType keeps whatever value it had before.
			error ( errorMessage );

		} else if ( boolExist ) {

			setInputType ( BOOLEAN_TYPE );

		} else if ( stringExist ) {
			setInputType ( STRING_TYPE );

		} else if ( structExist ) {
			setInputType ( STRUCT_TYPE );

		} else {
			/**
			 * まずはint
			 */
			setInputType ( INTEGER_TYPE );

			/**
			 * まずはdouble
			 */
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == DECIMAL_TYPE ) {
						// Any double input lifts the result from int to float.
						setInputType ( DECIMAL_TYPE );
					}
			}

			/**
			 * その次はBigInteger、でも、もしそれが必要なかったら
			 * 見境なくBigDecimalに切り替える。
			 */
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == BIGINTEGER_TYPE ) {
						// The decimal loop has already run, so a varint next to a float widens to
						// varfloat, e.g. {float, varint} gives varfloat while {int, varint} gives
						// varint.
						if ( getInputType () == DECIMAL_TYPE
							 || getInputType () == BIGDECIMAL_TYPE ) {
							setInputType ( BIGDECIMAL_TYPE );
						} else {
							setInputType ( BIGINTEGER_TYPE );
						}
					}
			}

			/**
			 * BigDecimalはその次
			 */
			boolean isBigDecimal = false;
			// isBigDecimal is set only by an actual varfloat input, not by the varint-plus-float
			// widening above. So {float, varint, complex} ends as complex, while {varfloat,
			// complex} ends as varcomplex.
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == BIGDECIMAL_TYPE ) {
						setInputType( BIGDECIMAL_TYPE );
						isBigDecimal = true;
					}
			}

			/**
			 * その次は複素数系
			 */

			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == COMPLEX_TYPE ) {
						if ( isBigDecimal ) {
							setInputType ( BIGCOMPLEX_TYPE );
						} else {
							setInputType ( COMPLEX_TYPE );
						}
					}
			}

			// Any varcomplex input overrides every numeric choice above.
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == BIGCOMPLEX_TYPE ) {
						setInputType ( BIGCOMPLEX_TYPE );
					}
			}

			/**
			 * 文字列は最強です
			 */
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == STRING_TYPE ) {
						setInputType ( STRING_TYPE );
					}
			}

		}
	}

	/**
	 * ユニットの入力に対して、最適な型を設定します。
	 */
	public void setValueType() {
		// Same numeric widening as setBestInputType, but written to valueType, with no handling of
		// unknown, bool or struct inputs; bool inputs leave it at int. Every inputUnit slot must
		// be non-null here, because four of the loops do not skip nulls.
		if ( !typeLock ) {

			setValueType( INTEGER_TYPE );

			/**
			 * まずはdouble
			 */
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i].getValueType () == DECIMAL_TYPE ) {
					setValueType( DECIMAL_TYPE );
				}
			}

			/**
			 * その次はBigInteger、でも、もしそれが必要なかったら
			 * 見境なくBigDecimalに切り替える。
			 */
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i].getValueType () == BIGINTEGER_TYPE ) {
					if ( getValueType () == DECIMAL_TYPE
						 || getValueType () == BIGDECIMAL_TYPE ) {
						setValueType( BIGDECIMAL_TYPE );
					} else {
						setValueType( BIGINTEGER_TYPE );
					}
				}
			}

			/**
			 * BigDecimalはその次
			 */
			boolean isBigDecimal = false;
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i].getValueType () == BIGDECIMAL_TYPE ) {
					setValueType( BIGDECIMAL_TYPE );
					isBigDecimal = true;
				}
			}

			/**
			 * その次は複素数系
			 */

			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == COMPLEX_TYPE ) {
						if ( isBigDecimal ) {
							setValueType( BIGCOMPLEX_TYPE );
						} else {
							setValueType( COMPLEX_TYPE );
						}
					}
			}

			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i] != null )
					if ( inputUnit[i].getValueType () == BIGCOMPLEX_TYPE ) {
						setValueType( BIGCOMPLEX_TYPE );
					}
			}

			/**
			 * 文字列は最強です
			 */
			for ( int i = 0; i < inputUnit.length; i++ ) {
				if ( inputUnit[i].getValueType () == STRING_TYPE ) {
					setValueType( STRING_TYPE );
				}
			}
			
			// Keeps inputType in step with the type just chosen.
			inputType = valueType;
			
		} else {
			// A locked type is never recomputed; the error is reported and both type fields stay
			// as they were.
			if ( errorMessage == null ) errorMessage = "";

			errorMessage += "型変換に失敗しました。型がロックされています: \"" + stringValue + "\"" + getErrorVariableName ();
			errorMessage += System.getProperty ( "line.separator" );
			error ( errorMessage );
		}
	}

	/**
	 * 計算式の原型を返します。
	 * @return 計算式の原型
	 */
	public String getFormula () {
		// No formula text in this class, at any depth.
		return "";
	}

	public String getFormula ( int depth ) {
		return "";
	}

	/**
	 * インクリメント演算が可能な型に対して、インクリメント演算を行ないます。<br>
	 */
	public void incrementAt () {
		// The increment and decrement operations in this class only report that the type does not
		// support them. If error() returns, the value is left unchanged.
		error ( "インクリメント演算が不可能な型に対して、インクリメント演算が実行されました。 ( 内部オブジェクト：" + this + " )" );
	}


	/**
	 * デクリメント演算が可能な型に対して、デクリメント演算を行ないます。<br>
	 */
	public void decrementAt () {
		error ( "デクリメント演算が不可能な型に対して、デクリメント演算が実行されました。 ( 内部オブジェクト：" + this + " )" );
	}


	/**
	 * インクリメント演算が可能な型に対して、インクリメント演算を行ないます。<br>
	 */
	public void increment () {
		error ( "インクリメント演算が不可能な型に対して、インクリメント演算が実行されました。 ( 内部オブジェクト：" + this + " )" );
	}


	/**
	 * デクリメント演算が可能な型に対して、デクリメント演算を行ないます。<br>
	 */
	public void decrement () {
		error ( "デクリメント演算が不可能な型に対して、デクリメント演算が実行されました。 ( 内部オブジェクト：" + this + " )" );
	}


	/**
	 * 指定番目の整数値をセットします。
	 * @param i 指定値
	 * @param _int セットするint値
	 */
	public synchronized void setIntegerValue( int i, long _int ) {
		// Each indexed setter stores the flat index, lets setIndexedValue act on it (a no-op
		// here), then calls the plain setter. synchronized keeps the index and the write together
		// only for callers locking the same unit; the plain setters take no lock.
		index = i;
		setIndexedValue();
		setIntegerValue( _int );
	}


	/**
	 *  指定番目の小数値をセットします。
	 * @param i 指定値
	 * @param _double セットするdouble値
	 */
	public synchronized void setDecimalValue( int i, double _double ) {
		index = i;
		setIndexedValue();
		setDecimalValue( _double );
	}


	/**
	 * 指定番目の複素数値（実数値と虚数値）をセットします。
	 * @param i 指定値
	 * @param complex セットする複素数値
	 */
	public synchronized void setComplexValue( int i, double[] complex ) {
		index = i;
		setIndexedValue();
		setComplexValue( complex );

	}


	/**
	 * 指定番目の可変整数値をセットします。
	 * @param i 指定値
	 * @param _BigInteger セットするBigInteger値
	 */
	public synchronized void setBigIntegerValue( int i, BigInteger _BigInteger ) {
		index = i;
		setIndexedValue();
		setBigIntegerValue( _BigInteger );
	}


	/**
	 * 指定番目の可変小数値をセットします。
	 * @param i 指定値
	 * @param _BigDecimal セットするBigDecimal値
	 */
	public synchronized void setBigDecimalValue( int i, BigDecimal _BigDecimal ) {
		index = i;
		setIndexedValue();
		setBigDecimalValue( _BigDecimal );

	}


	/**
	 * 指定番目の可変複素数値を格納します。
	 * @param i 指定値
	 * @param complex セットする可変精度複素数値
	 */
	public synchronized void setBigComplexValue( int i, BigDecimal[] complex ) {

		index = i;
		setIndexedValue();
		setBigComplexValue( complex );

	}


	/**
	 * 指定番目の真偽値をセットします。
	 * @param i 指定値
	 * @param bool セットする真偽値
	 */
	public synchronized void setBooleanValue( int i, boolean bool ) {

		index = i;
		setIndexedValue();
		setBooleanValue( bool );

	}


	/**
	 * 指定番目の文字列値をセットします。
	 * @param i 指定値
	 * @param string セットする文字列値
	 */
	public synchronized void setStringValue( int i, String string ) {

		index = i;
		setIndexedValue();
		setStringValue( string );

	}


	/**
	 * 指定番目の構造体テーブル値をセットします。
	 * @param i 指定値
	 * @param _ProcessUnit セットする構造体テーブル値
	 */
	public synchronized void setStructValue( int i, ProcessUnit _ProcessUnit ) {

		index = i;
		setIndexedValue();
		setStructValue( _ProcessUnit );


	}


	/**
	 * 指定番目の整数値を返します。
	 * @param i 指定値
	 * @return 指定番目のint値
	 */
	public synchronized long getIntegerValue( int i ) {

		// Indexed getters follow the same order: store the index, call setIndexedValue, then the
		// plain getter, which may run process() first.
		index = i;
		setIndexedValue();
		return getIntegerValue();


	}


	/**
	 *  指定番目の小数値を返します。
	 * @param i 指定値
	 * @return 指定番目のdouble値
	 */
	public synchronized double getDecimalValue( int i ) {

		index = i;
		setIndexedValue();
		return getDecimalValue();

	}


	/**
	 * 指定番目の複素数値（実数値と虚数値）を返します。
	 * @param i 指定値
	 * @return 指定番目の複素数値
	 */
	public synchronized double[] getComplexValue( int i ) {


		index = i;
		setIndexedValue();
		return getComplexValue();

	}


	/**
	 * 指定番目の可変整数値を返します。
	 * @param i 指定値
	 * @return 指定番目のBigInteger値
	 */
	public synchronized BigInteger getBigIntegerValue( int i ) {

		index = i;
		setIndexedValue();
		return getBigIntegerValue();

	}


	/**
	 * 指定番目の可変小数値を返します。
	 * @param i 指定値
	 * @return 指定番目のBigDecimal値
	 */
	public synchronized BigDecimal getBigDecimalValue( int i ) {

		index = i;
		setIndexedValue();
		return getBigDecimalValue();


	}


	/**
	 * 指定番目の可変複素数値を返します。
	 * @param i 指定値
	 * @return 指定番目の可変精度複素数値
	 */
	public synchronized BigDecimal[] getBigComplexValue( int i ) {

		index = i;
		setIndexedValue();
		return getBigComplexValue();

	}


	/**
	 * 指定番目の真偽値を返します。
	 * @param i 指定値
	 * @return 指定番目の真偽値
	 */
	public synchronized boolean getBooleanValue( int i ) {

		index = i;
		setIndexedValue();
		return getBooleanValue();

	}


	/**
	 * 指定番目の文字列値を返します。
	 * @param i 指定値
	 * @return 指定番目の文字列値
	 */
	public synchronized String getStringValue( int i ) {

		index = i;
		setIndexedValue();
		return getStringValue();

	}


	/**
	 * 指定番目の構造体テーブル値を返します。
	 * @param i 指定値
	 * @return 指定番目の構造体テーブル値
	 */
	public synchronized ProcessUnit getStructValue( int i ) {

		index = i;
		setIndexedValue();
		return getStructValue();

	}


	/**
	 * Struct accessors in this class store nothing and return null.
	 */
	public void setStructValue( ProcessUnit _PrivateDblPU ) {

	}

	public ProcessUnit getStructValue() {
		return null;
	}

	public ProcessStruct getStruct() {
		return null;
	}

	public void setStruct( ProcessStruct ps ) {
	}

	public ProcessUnit[] getMemberVariable() {
		return null;
	}

	public void setDecimalValue( double _double ) {
		// Stores directly; valueType is not changed by any value setter, so the caller must set it
		// separately.
		decimalValue = _double;
	}

	public void setDecimalValue( String _String ) {
		try {
			// Unparseable text becomes NaN with no error report, e.g. "abc" gives NaN.
			decimalValue = java.lang.Double.parseDouble( _String );
		} catch ( java.lang.NumberFormatException e ) {
			decimalValue = Double.NaN;
		}
	}

	public void setIntegerValue( long _int ) {
		// Stores directly without checking valueLock.
		integerValue = _int;
	}

	/**
	 * 文字列の唯一値を数値に変換し、整数値にセットします。
	 * 0b                                                                   ...2進数として数値に変換する。long型として読み込む。
	 * 0o                                                                   ...8進数として数値に変換する。long型として読み込む。
	 * 0x                                                                   ...16進数として数値に変換する。long型として読み込む。
	 * 0, どのプレフィックスも存在しない時、2桁以上あれば8進数として変換する。 ...8進数として数値に変換する。long型として読み込む。
	 *                                                                      それ以外にはdec値として読み込み、エラーが出る場合は小数点値を読み込む。
	 * @param _String 文字列の唯一値
	 */
	public void setIntegerValue( String _String ) {
		
		try {
			// Binary prefix, e.g. "0b101" gives 5. The sign must come after the prefix, since the
			// digits go to Long.parseLong.
			if ( _String.startsWith( "0b" ) || _String.startsWith( "0B" ) ) {
				integerValue = Long.parseLong( _String.substring( 2, _String.length () ), 2 );
			} else if ( _String.startsWith( "0o" ) || _String.startsWith( "0O" ) ) {
				// Octal with an explicit prefix, e.g. "0o17" gives 15.
				integerValue = Long.parseLong( _String.substring( 2, _String.length () ), 8 );
			} else if ( _String.startsWith( "0x" ) || _String.startsWith( "0X" ) ) {
				// Long.decode reads the hex digits, e.g. "0x1F" gives 31. A signed form such as
				// "-0x1F" misses every prefix test, fails both parses and ends in throwError.
				integerValue = Long.decode( _String );
			} else if ( _String.startsWith( "0" ) && _String.indexOf ( "." ) < 0 && 2 <= _String.length() ) {
				ProcessCompatibilityException compatibilityWarning = new ProcessCompatibilityException();
				// When alert() returns false, the engine is told through error(); with a kernel
				// present this throws and nothing is stored.
				if( !compatibilityWarning.alert() ){
					ProcessRuntimeException exception = new ProcessRuntimeException();
					error( exception.getInfoMessage( ProcessRuntimeException.OLD_OCT_LITERAL_STRING ) );
				}
				integerValue = Long.decode( _String );
			} else {
				// Plain decimal. A null argument throws NullPointerException out of this method,
				// since only NumberFormatException is caught.
				integerValue = Long.parseLong( _String );
			}
		} catch ( NumberFormatException e ) {
			try {
				// Fallback for decimal and exponent forms, truncating toward zero, e.g. "1.9"
				// gives 1 and "1e3" gives 1000. A value beyond the long range keeps only its low
				// 64 bits.
				integerValue = new BigDecimal( _String ).longValue ();
			} catch ( NumberFormatException en ) {
				// Text that neither parse accepts stops the conversion with an exception.
				throwError( "int型へ変換できません: \"" + _String + "\"" + getErrorVariableName () );
			}
		}
	}

	public void setBigDecimalValue( String _String ) {
		// A NumberFormatException from the BigDecimal constructor is not caught here and reaches
		// the caller. Valid input is passed through getFixedDigitBigDecimal before it is stored.
		bigDecimalValue = getFixedDigitBigDecimal( new BigDecimal( _String ) );
	}


	public void setBigDecimalValue( BigDecimal _BigDecimal ) {
		// Every stored varfloat goes through getFixedDigitBigDecimal, so the digits kept depend on
		// bigDecimalCore.
		bigDecimalValue = getFixedDigitBigDecimal( _BigDecimal );
	}

	/**
	 * 文字列を可変精度整数値に変換してセットします。
	 * @param _String 数値を表す文字列
	 */
	public void setBigIntegerValue( String _String ) {


		try{
			// Integer text is taken exactly. Other numeric text falls back to BigDecimal and
			// truncates toward zero, e.g. "12.9" gives 12, "-2.5" gives -2 and "1e3" gives 1000.
			bigIntegerValue = new BigInteger( _String );
		} catch ( NumberFormatException e ) {
			try {
				bigIntegerValue = new BigDecimal( _String ).toBigInteger();
			} catch ( NumberFormatException en ) {
				throwError( "varint型へ変換できません: \"" + _String + "\"" + getErrorVariableName () );
			}
		}
	}

	/**
	 * 可変精度整数値をセットします。
	 * @param _BigInteger セットするBigInteger値
	 */
	public void setBigIntegerValue( BigInteger _BigInteger ) {
		bigIntegerValue = _BigInteger;
	}

	/**
	 * bool値をセットします。
	 * @param _boolean セットするbool値
	 */
	public void setBooleanValue( boolean _boolean ) {
		booleanValue = _boolean;
	}

	/**
	 * true、falseの文字列を受け取り、bool値にセットします。スペースやタブを許容します。
	 * @param _String セットする文字列のbool値
	 */
	public void setBooleanValue( String _String ) {

		// Spaces and tabs are removed anywhere, so " true\t" and "tr ue" both read as true.
		// Matching is case-sensitive and anything else leaves booleanValue unchanged with no
		// error.
		_String = _String.replaceAll( " ", "" );
		_String = _String.replaceAll( "\\t", "" );

		if ( _String.equals( "true" ) ) booleanValue = true;
		if ( _String.equals( "false" ) ) booleanValue = false;
	}

	public void setComplexValue( String _String ) {

		String complexText = _String;
		// Expects the form "(re,im)" and uses the first '(' and first ')'. For example "(1.5,-2)"
		// gives [1.5, -2.0]; Double.parseDouble trims, so "( 1 , 2 )" is accepted.
		int baseIndex = complexText.indexOf ( '(' );
		int lastBaseIndex = complexText.indexOf ( ')' );
		int commaIndex = complexText.indexOf ( ',' );

		if( baseIndex < 0 || lastBaseIndex < 0 || commaIndex < 0 ){
				throwError( "complex型へ変換できません: \"" + _String  + "\"" + getErrorVariableName () );
			}

		complexText = complexText.substring( baseIndex + 1 , lastBaseIndex );
		// A third comma, as in "(1,2,3)", makes three parts and is refused.
		String[] complexParts = complexText.split( "," );

		if( complexParts.length != 2 ){
			throwError( "complex型へ変換できません: \"" + complexText + "\"" + getErrorVariableName () );
		}

		try{

			// The field array is allocated once and then reused, so an array obtained earlier from
			// getComplexValue sees this overwrite.
			if( complexValue == null ) complexValue = new double[2];

			complexValue[0] = Double.parseDouble( complexParts[0] );
			complexValue[1] = Double.parseDouble( complexParts[1] );

		}catch( NumberFormatException ne ){
			throwError( "complex型へ変換できません: \"" + complexText + "\"" + getErrorVariableName () );
		}
	}

	/**
	 * 倍精度複素数を格納します。
	 * @param complex 倍精度複素数値
	 */
	public void setComplexValue( double[] complex ) {
		if( this.complexValue == null ) this.complexValue = new double[2];

		// Copies the two elements rather than keeping the caller's array; complex must have at
		// least two entries.
		this.complexValue[0] = complex[0];
		this.complexValue[1] = complex[1];
	}

	/**
	 * 実数値を倍精度複素数として格納します。
	 * @param real 実数値
	 */
	public void setComplexValue( double real ) {
		if( this.complexValue == null ) this.complexValue = new double[2];

		// A real number is stored as (real, 0).
		this.complexValue[0] = real;
		this.complexValue[1] = 0;
	}

	/**
	 * 可変精度複素数を格納します。
	 * @param _String 可変精度複素数を表す文字列
	 */
	public void setBigComplexValue( String _String ) {

		boolean roundToDigits = true;
		String complexText = _String;

		// The raw prefix keeps the parsed digits exactly; otherwise both parts are rounded through
		// getFixedDigitBigDecimal. The prefix contains no other '(', so the index search below
		// finds the one that opens the pair.
		if( complexText.startsWith( "SYSTEM_PROCESS_LITERAL_VARCOMPLEX_RAW(" ) ){
			roundToDigits = false;
		}

		int baseIndex = complexText.indexOf ( '(' );
		int lastBaseIndex = complexText.indexOf ( ')' );
			int commaIndex = complexText.indexOf ( ',' );

			if( baseIndex < 0 || lastBaseIndex < 0 || commaIndex < 0 ){
				throwError( "varcomplex型へ変換できません: \"" + _String  + "\"" + getErrorVariableName () );
			}

			complexText = complexText.substring( baseIndex + 1 , lastBaseIndex );
			// As in setComplexValue, exactly two comma-separated parts are needed. The BigDecimal
			// constructor does not trim, so "( 1, 2)" fails and is reported.
			String[] complexParts = complexText.split( "," );

			if( complexParts.length != 2 ){
				throwError( "varcomplex型へ変換できません: \"" + complexText + "\"" + getErrorVariableName () );
			}

			try{

				// Lazily allocated and reused, so a previously returned bigComplexValue array sees
				// the new parts.
				if( bigComplexValue == null ) bigComplexValue = new BigDecimal[2];

				if( roundToDigits ){
					bigComplexValue[0] = getFixedDigitBigDecimal( new BigDecimal ( complexParts[0] ) );
					bigComplexValue[1] = getFixedDigitBigDecimal( new BigDecimal ( complexParts[1] ) );
				}else{
					bigComplexValue[0] = new BigDecimal ( complexParts[0] );
					bigComplexValue[1] = new BigDecimal ( complexParts[1] );
				}


			}catch( NumberFormatException ne ){
				throwError( "varcomplex型へ変換できません: \"" + complexText + "\"" + getErrorVariableName () );
			}
	}

	/**
	 * 可変精度複素数を格納します。
	 * @param complex 可変精度複素数
	 */
	public void setBigComplexValue( BigDecimal[] complex  ) {
		try{
			if( this.bigComplexValue == null ) this.bigComplexValue = new BigDecimal[2];

			// Both parts are rounded through getFixedDigitBigDecimal before they are stored.
			this.bigComplexValue[0] = getFixedDigitBigDecimal( complex[0] );
			this.bigComplexValue[1] = getFixedDigitBigDecimal( complex[1] );

		}catch( Exception e ){
			// Any failure, such as a null or one-element array, is printed and leaves both parts
			// null. getStringValue, for one, then reports that no valid value is held.
			e.printStackTrace();
			this.bigComplexValue[0] = null;
			this.bigComplexValue[1] = null;
		}

	}

	/**
	 * 可変精度複素数を格納します。
	 * @param complex 可変精度複素数
	 */
	public void setBigComplexValue( BigDecimal complex  ) {

		if( this.bigComplexValue == null ) this.bigComplexValue = new BigDecimal[2];

		// A real varfloat is stored as (real, 0), with both parts rounded.
		this.bigComplexValue[0] = getFixedDigitBigDecimal( complex );
		this.bigComplexValue[1] = getFixedDigitBigDecimal( bd_zero );

	}

	/**
	 * 文字列値をセットします。
	 * @param _String セットする文字列値
	 */
	public void setStringValue( String _String ) {

		// valueType is unchanged; a string is interpreted only when a getter converts it according
		// to valueType.
		stringValue = _String;
	}


	/**
	 * オーバライドして使うメソッドです。
	 */
	public void process () {

	}

	/**
	 * 値を整数値として返します。
	 * @return 整数値
	 */
	public long getIntegerValue() {

		try{

			// process() runs before every read when automaticProcess is true, so the fields are
			// recomputed from the inputs first.
			if( automaticProcess ) process();

			/**
			 * 整数型の値を返す。
			 */
			if( getValueType() == INTEGER_TYPE ){

				return integerValue;

			}

			/**
			 * 小数型の値を返す。
			 */
			if( getValueType() == DECIMAL_TYPE ){

				// A Java cast truncates toward zero, e.g. 2.9 gives 2 and -2.9 gives -2. NaN gives
				// 0 and values beyond the long range saturate at Long.MIN_VALUE or MAX_VALUE.
				return (long)decimalValue;

			}

			/**
			 * BigInteger型の値を返す。
			 */
			if( getValueType() == BIGINTEGER_TYPE ){
				
				// longValue keeps only the low 64 bits, so values past the long range wrap. A null
				// field throws into the handler below.
				return bigIntegerValue.longValue();
			}

			/**
			 * BigDecimal型の値を返す。
			 */
			if( getValueType() == BIGDECIMAL_TYPE  ){
				// Truncates the fraction, then keeps the low 64 bits of the integer part.
				return bigDecimalValue.longValue();
			}

			/**
			 * 文字列型の値を返す。
			 */
			if( getValueType() == STRING_TYPE ){

				// Parsed with the same prefix rules as setIntegerValue(String), but the result is
				// returned without being stored.
				long str = 0;

				try {
					if ( stringValue.startsWith( "0b" ) || stringValue.startsWith( "0B" ) ) {
						str = Long.parseLong( stringValue.substring( 2, stringValue.length () ), 2 );
					} else if ( stringValue.startsWith( "0o" ) || stringValue.startsWith( "0O" ) ) {
						str = Long.parseLong( stringValue.substring( 2, stringValue.length () ), 8 );
					} else if ( stringValue.startsWith( "0x" ) || stringValue.startsWith( "0X" ) ) {
						str = Long.decode( stringValue );
					} else if ( stringValue.startsWith( "0" ) && stringValue.indexOf ( "." ) < 0 && 2 <= stringValue.length() ) {
						ProcessCompatibilityException compatibilityWarning = new ProcessCompatibilityException();
						if( !compatibilityWarning.alert() ){
							ProcessRuntimeException exception = new ProcessRuntimeException();
							error( exception.getInfoMessage( ProcessRuntimeException.OLD_OCT_LITERAL_STRING ) );
						}
						str = Long.decode( stringValue );

					} else {
						str = Long.parseLong( stringValue );
					}
				} catch ( NumberFormatException e ) {
					try {
						str = new BigDecimal( stringValue ).longValue ();
					} catch ( NumberFormatException en ) {
						throwError( "int型へ変換できません: \"" + stringValue + "\"" + getErrorVariableName () );
					}
				}
				return str;

			}

			/**
			 * bool型の場合は失敗
			 */
			if( getValueType() == BOOLEAN_TYPE ){
				// bool and both complex types have no integer form and stop with an exception.
				throwError( "int型へ変換できません: \"" + booleanValue + "\"" + getErrorVariableName () );
			}else if( getValueType() == COMPLEX_TYPE ){
				throwError( "int型へ変換できません: ( \"(" + complexValue[0] + "," + complexValue[1] + ")\" " + getErrorVariableName () );
			}else if( getValueType() == BIGCOMPLEX_TYPE ){
				throwError( "int型へ変換できません: ( \"(" + bigComplexValue[0].toString() + "," + bigComplexValue[1].toString() + ")\" ) " + getErrorVariableName () );
			}
		}catch ( NullPointerException npe ) {

				// Reached when the field for the current type is null, e.g. a varint unit that was
				// never given a value.
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "データが正常な値を保持していません。";
				errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
				errorMessage += getErrorVariableName ();
				error ( errorMessage );

				
		}
		// Fallback for types without a branch, such as UNKNOWN_TYPE or STRUCT_TYPE, and for a
		// reported null when error() returns.
		return 0;

	}


	/**
	 * 値を小数値として返します。
	 * @return 小数値
	 */
	public double getDecimalValue() {

		try{

			if( automaticProcess ) process();

			/**
			 * 小数型の値を返す。
			 */
			if( getValueType() == DECIMAL_TYPE ){

				return decimalValue;

			}

			/**
			 * 整数型の値を返す。
			 */
			if( getValueType() == INTEGER_TYPE ){

				// Widened to double, so integers above 2^53 in magnitude lose their low digits.
				return integerValue;

			}

			/**
			 * BigInteger型の値を返す。
			 */
			if( getValueType() == BIGINTEGER_TYPE ){
				// BigInteger.doubleValue gives Infinity for values beyond the double range rather
				// than failing.
				return bigIntegerValue.doubleValue();
			}

			/**
			 * BigDecimal型の値を返す。
			 */
			if( getValueType() == BIGDECIMAL_TYPE  ){
				return bigDecimalValue.doubleValue();
			}

			/**
			 * 文字列型の値を小数値に変換して返す。
			 */
			if( getValueType() == STRING_TYPE ){
				double str = 0;
				try {
					str = java.lang.Double.parseDouble ( stringValue );
				} catch ( java.lang.NumberFormatException e ) {
					// Unlike the integer getters, unparseable text quietly gives NaN with no
					// report.
					str = Double.NaN;
				}
				return str;

			}

			/**
			 * bool型の場合は、失敗のため、エラーを出します。
			 */
			if( getValueType()== BOOLEAN_TYPE ){
				throwError( "float型へ変換できません: \"" + booleanValue + "\"" + getErrorVariableName () );
			}else if( getValueType() == COMPLEX_TYPE ){
				throwError( "float型へ変換できません: \"(" + complexValue[0] + "," + complexValue[1] + ")\" ) " + getErrorVariableName () );
			}else if( getValueType() == BIGCOMPLEX_TYPE ){
				throwError( "float型へ変換できません: ( \"(" + bigComplexValue[0].toString() + "," + bigComplexValue[1].toString() + ")\" ) " + getErrorVariableName () );
			}
		}catch ( NullPointerException npe ) {

				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "データが正常な値を保持していません。";
				errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
				errorMessage += getErrorVariableName ();
				error ( errorMessage );

		}

		// Fallback for types without a branch and after a reported null value.
		return (double)0;

	}

	/**
	 * 値を可変精度整数値として返します。
	 * @return 可変精度の整数値
	 */
	public BigInteger getBigIntegerValue() {

		try{

			if( automaticProcess ) process();

			/**
			 * 整数型の値を返す。
			 */
			if( getValueType() == INTEGER_TYPE ){

				// Exact conversion through the decimal text of the long.
				return new BigInteger ( Long.toString( integerValue ) );

			}

			/**
			 * 小数型の値を返す。
			 */
			if( getValueType() == DECIMAL_TYPE ){

				// Truncated through a long first, so 1e20 saturates to Long.MAX_VALUE and NaN
				// becomes 0.
				return new BigInteger ( Long.toString( (long)decimalValue ) );

			}

			/**
			 * BigInteger型の値を返す。
			 */
			if( getValueType() == BIGINTEGER_TYPE ){
				if( bigIntegerValue != null){
					// Returns the stored object itself; BigInteger is immutable, so callers cannot
					// change this unit through it.
					return bigIntegerValue;
				}else{

					// A null varint is reported explicitly here rather than through the
					// NullPointerException handler, and 0 is returned if error() comes back.
					if ( errorMessage == null ) errorMessage = "";
					errorMessage += "データが正常な値を保持していません。";
					errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
					errorMessage += getErrorVariableName ();
					error ( errorMessage );

					return new BigInteger ( "0" );
				}
			}

			/**
			 * BigDecimal型の値を返す。
			 */
			if( getValueType() == BIGDECIMAL_TYPE  ){
				// Truncates toward zero, e.g. 7.9 gives 7.
				return bigDecimalValue.toBigInteger();
			}

			/**
			 * 文字列型の値を整数値に変換して返す。
			 */
			if( getValueType() == STRING_TYPE ){
				try {
					// Exact integer text first, then decimal text truncated, as in
					// setBigIntegerValue(String).
					return new BigInteger ( stringValue );
				} catch ( NumberFormatException e ) {
					try {
						return new BigDecimal ( stringValue ).toBigInteger();
					} catch ( NumberFormatException en ) {
						throwError( "varint型へ変換できません: \"" + stringValue + "\"" + getErrorVariableName () );
					}
				}

			}

			/**
			 * bool型の場合は、失敗のため、エラーを出します。
			 */
			if( getValueType()== BOOLEAN_TYPE ){
				throwError( "varint型へ変換できません: \"" + booleanValue + "\"" + getErrorVariableName () );
			}else if( getValueType() == COMPLEX_TYPE ){
				throwError( "varint型へ変換できません: ( \"(" + complexValue[0] + "," + complexValue[1] + ")\" ) " + getErrorVariableName () );
				error( errorMessage );
			}else if( getValueType() == BIGCOMPLEX_TYPE ){
				throwError( "varint型へ変換できません: ( \"(" + bigComplexValue[0].toString() + "," + bigComplexValue[1].toString() + ")\" ) " + getErrorVariableName () );
			}

		}catch ( NullPointerException npe ) {

				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "オペランド正常な値を保持していません。";
				errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
				errorMessage += getErrorVariableName ();
				error ( errorMessage );
				error ( errorMessage );
		}

		// Fallback value 0 for types without a branch and for reported failures.
		return new BigInteger ( "0" );
	}

	/**
	 * 値を可変精度小数値として返します。
	 * @return 可変精度小数値
	 */
	public BigDecimal getBigDecimalValue() {

		try{

		if( automaticProcess ) process();

		/**
		 * 整数型の値を返す。
		 */
		if( getValueType() == INTEGER_TYPE ){

			// Every result of this getter passes through getFixedDigitBigDecimal, so its digits
			// are limited the same way as stored varfloat values.
			return getFixedDigitBigDecimal( new BigDecimal ( Long.toString( integerValue ) ) );

		}

		/**
		 * 小数型の値を返す。
		 */
		if( getValueType() == DECIMAL_TYPE ){

			//ここでNaNだった場合は素直にエラーを返したい

			if( java.lang.Double.isNaN( decimalValue ) ){
				// NaN has no BigDecimal form. It is reported, and 0.0 is returned if error() comes
				// back.
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "変数「" + name + "」の値が NaN です。この値は varfloat型に変換できません。";
				errorMessage += System.getProperty ( "line.separator" );
				errorMessage += System.getProperty ( "line.separator" );
				error( errorMessage );
				return getFixedDigitBigDecimal( new BigDecimal ( "0.0" ) );
			}else if( decimalValue == java.lang.Double.POSITIVE_INFINITY
					|| decimalValue == java.lang.Double.NEGATIVE_INFINITY ){
				
				// Infinities are refused in the same way as NaN.
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "変数「" + name + "」の値が無限大です。この値は varfloat型に変換できません。";
				errorMessage += System.getProperty ( "line.separator" );
				errorMessage += System.getProperty ( "line.separator" );
				error( errorMessage );
				return getFixedDigitBigDecimal( new BigDecimal ( "0.0" ) );
			}

			// Built from Double.toString, so 0.1 becomes exactly 0.1 rather than its full binary
			// expansion.
			return getFixedDigitBigDecimal( new BigDecimal ( java.lang.Double.toString( decimalValue ) ) );
		}

		/**
		 * BigInteger型の値を返す。
		 */
		if( getValueType() == BIGINTEGER_TYPE ){

			return getFixedDigitBigDecimal( new BigDecimal ( bigIntegerValue ) );

		}

		/**
		 * BigDecimal型の値を返す。
		 */
		if( getValueType() == BIGDECIMAL_TYPE  ){

			// A null varfloat is reported explicitly with the variable name rather than through
			// the NullPointerException handler.
			if( bigDecimalValue != null){
				return getFixedDigitBigDecimal( bigDecimalValue );
			}else{

				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "変数「" + name + "」は正常な値を保持していません。";
				errorMessage += System.getProperty ( "line.separator" );
				errorMessage += System.getProperty ( "line.separator" );
				error( errorMessage );
				return getFixedDigitBigDecimal( new BigDecimal ( "0.0" ) );

			}

		}

			/**
			 * 文字列型の値を小数値に変換して返す。
			 */
		if( getValueType() == STRING_TYPE ){
			try {
				// Text that BigDecimal cannot parse stops with an exception; there is no fallback
				// parse.
				return getFixedDigitBigDecimal( new BigDecimal ( stringValue ) );
			} catch ( NumberFormatException e ) {
				throwError( "varfloat型へ変換できません: \"" + stringValue + "\"" + getErrorVariableName () );
			}

		} else if( getValueType() == BOOLEAN_TYPE ){
			throwError( "varfloat型へ変換できません: \"" + booleanValue + "\"" + getErrorVariableName () );
		}else if( getValueType() == COMPLEX_TYPE ){
			throwError( "varfloat型へ変換できません: ( \"(" + complexValue[0] + "," + complexValue[1] + ")\" ) " + getErrorVariableName () );
		}else if( getValueType() == BIGCOMPLEX_TYPE ){
			throwError( "varfloat型へ変換できません: ( \"(" + bigComplexValue[0].toString() + "," + bigComplexValue[1].toString() + ")\" ) " + getErrorVariableName () );
		}

		}catch ( NullPointerException npe ) {

				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "データが正常な値を保持していません。";
				errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
				errorMessage += getErrorVariableName ();
				error ( errorMessage );

				error ( errorMessage );
		}

		// Fallback value 0 for types without a branch and for a reported null.
		return getFixedDigitBigDecimal( new BigDecimal ( 0 ) );
	}

	/**
	 * 値を複素数（実部と虚部のdouble型の配列）として返します。
	 * @return 複素数値 変換できない場合null
	 */
	public double[] getComplexValue(){

		try{

		// Allocated before process() so the real-type branches can write into it. Those branches
		// return this field array itself, so the caller's array changes when this unit is read
		// again.
		if( complexValue == null ) complexValue = new double[2];

		if( automaticProcess ) process();

		if( getValueType() == DECIMAL_TYPE  ){
			complexValue[0] = decimalValue;
			complexValue[1] = 0;
			return complexValue;
		}else if( getValueType() == INTEGER_TYPE  ){
			complexValue[0] = integerValue;
			complexValue[1] = 0;
			return complexValue;
		}else if( getValueType() == BIGINTEGER_TYPE  ){
			// BigInteger values beyond the double range become Infinity.
			complexValue[0] = bigIntegerValue.doubleValue();
			complexValue[1] = 0;
			return complexValue;
		}else if( getValueType() == BIGDECIMAL_TYPE  ){
			complexValue[0] = bigDecimalValue.doubleValue();
			complexValue[1] = 0;
			return complexValue;
		}else if( getValueType() == COMPLEX_TYPE  ){
			// A fresh copy is returned for complex values, unlike the real-type branches above.
			return new double[]{ complexValue[0], complexValue[1] };
		}else if( getValueType() == BIGCOMPLEX_TYPE  ){
			// Each part is converted to double and loses any digits beyond double precision.
			double real = bigComplexValue[0].doubleValue();
			double img = bigComplexValue[1].doubleValue();

			return new double[]{ real,img };
		}else if( getValueType() == STRING_TYPE ){
			// Parses the text into the field array with the "(re,im)" rules and returns that
			// array.
			setComplexValue( stringValue );
			return complexValue;

		}else if( getValueType() == BOOLEAN_TYPE ){
			throwError( "complex型へ変換できません: \"" + booleanValue + "\"" + getErrorVariableName () );
		}
		
		}catch ( NullPointerException npe ) {

			if ( errorMessage == null ) errorMessage = "";
			errorMessage += "データが正常な値を保持していません。";
			errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
			errorMessage += getErrorVariableName ();
			error ( errorMessage );

			error ( errorMessage );
		}

		// Null for types without a branch, such as UNKNOWN_TYPE or STRUCT_TYPE, and after a
		// reported null value.
		return null;
	}

	/**
	 * 値を可変精度複素数として返します。
	 * @return 可変精度複素数値 変換できない場合null
	 */
	public BigDecimal[] getBigComplexValue(){

		try{
		// Same aliasing as getComplexValue: the real-type branches fill and return this field
		// array.
		if( bigComplexValue == null ) bigComplexValue = new BigDecimal[2];

		if( automaticProcess ) process();

		if( getValueType() == DECIMAL_TYPE  ){
			// new BigDecimal(double) takes the exact binary value, e.g. 0.1 becomes
			// 0.1000000000000000055511151231257827..., unlike the Double.toString path in
			// getBigDecimalValue. NaN or an infinity throws NumberFormatException, which the
			// handler below does not catch.
			bigComplexValue[0] = getFixedDigitBigDecimal( new BigDecimal( decimalValue ) );
			bigComplexValue[1] = getFixedDigitBigDecimal( bd_zero );
			return bigComplexValue;
		}else if( getValueType() == INTEGER_TYPE  ){
			bigComplexValue[0] = getFixedDigitBigDecimal( new BigDecimal ( integerValue ) );
			bigComplexValue[1] = getFixedDigitBigDecimal( bd_zero );
			return bigComplexValue;
		}else if( getValueType() == BIGINTEGER_TYPE  ){
			bigComplexValue[0] = getFixedDigitBigDecimal( new BigDecimal ( bigIntegerValue ) );
			bigComplexValue[1] = getFixedDigitBigDecimal( bd_zero );
			return bigComplexValue;
		}else if( getValueType() == BIGDECIMAL_TYPE  ){
			bigComplexValue[0] = getFixedDigitBigDecimal( bigDecimalValue );
			bigComplexValue[1] = getFixedDigitBigDecimal( bd_zero );
			return bigComplexValue;
		}else if( getValueType() == COMPLEX_TYPE  ){
			BigDecimal real = getFixedDigitBigDecimal( new BigDecimal( complexValue[0] ) );
			BigDecimal img = getFixedDigitBigDecimal( new BigDecimal( complexValue[1] ) );
			// Complex parts are widened with the same exact-binary constructor, then rounded.
			return new BigDecimal[]{ real, img };
		}else if( getValueType() == BIGCOMPLEX_TYPE  ){
			// Returns a fresh, rounded pair rather than the stored array.
			return new BigDecimal[]{ getFixedDigitBigDecimal( bigComplexValue[0] ), getFixedDigitBigDecimal( bigComplexValue[1] ) };
		}else if( getValueType() == STRING_TYPE ){
			// Parses into the field array, honouring the raw prefix that skips rounding.
			setBigComplexValue( stringValue );
			return bigComplexValue;

		}else if( getValueType() == BOOLEAN_TYPE ){
			throwError( "varcomplex型へ変換できません: \"" + booleanValue + "\"" + getErrorVariableName () );
		}
		
		}catch ( NullPointerException npe ) {

			// For units named ___VCI or ___VFI, a missing value returns null with no report.
			if ( this.getName() != null && ( this.getName().equals( "___VCI" ) || this.getName().equals( "___VFI" ) ) ){
				return null;
			}else{
				
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "変数「" + name + "」は正常な値を保持していません。";
				errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
				errorMessage += getErrorVariableName ();
				error ( errorMessage );
				error ( errorMessage );
				
			}
		}

		// Null for types without a branch and after a reported failure.
		return null;
	}

	/**
	 * Suffix naming the variable in error messages, or "" for an unnamed unit.
	 */
	private String getErrorVariableName() {

		if( getName() == null ){
			return "";
		}else{
			return " ( 変数 " + getName() + " )";
		}
	}

	
	/**
	 * 文字列としての各ユニットの値の表現を返します。
	 * @return 文字列として表現された値
	 */
	public String getStringValue(){
		try{
				if( automaticProcess ) process();

			if( getValueType() == INTEGER_TYPE  ){
				return Long.toString( integerValue );
			}else if( getValueType() == DECIMAL_TYPE  ){
				// Double.toString formatting, e.g. 1.0E10 for large values.
				return Double.toString( decimalValue );
			}else if( getValueType() == BIGINTEGER_TYPE  ){
				return bigIntegerValue.toString();
			}else if( getValueType() == BIGDECIMAL_TYPE  ){
				// BigDecimal.toString may use exponent notation, e.g. 1E+3.
				return bigDecimalValue.toString();
			}else if( getValueType() == BOOLEAN_TYPE ){
				if( booleanValue ){
					return "true";
				}else{
					return "false";
				}
			}else if( getValueType() == STRING_TYPE ){
				return stringValue;
			}else if( getValueType() == COMPLEX_TYPE ){
				// Produces the same "(re,im)" form that setComplexValue(String) parses, so a
				// complex value survives a round trip through text.
				return "(" + complexValue[0] + "," + complexValue[1] + ")";
			}else if( getValueType() == BIGCOMPLEX_TYPE ){
				return "(" + bigComplexValue[0].toString() + "," + bigComplexValue[1].toString() + ")";
			}
		}catch ( NullPointerException npe ) {

			if ( errorMessage == null ) errorMessage = "";
			errorMessage += "データが正常な値を保持していません。";
			errorMessage += getErrorVariableName ();
			errorMessage += System.getProperty ( "line.separator" );
			errorMessage += System.getProperty ( "line.separator" );
			error ( errorMessage );

			// Returned instead of a value when a field was null and error() returned.
			return "SYSTEM_PROCESS_NULL @ GET STR # PU (" + this + ")" + System.getProperty ( "line.separator" ) + "EXIT";

		}

		// For types without a branch, such as UNKNOWN_TYPE or STRUCT_TYPE, the raw stringValue
		// field is returned unconverted.
		return stringValue;
	}


	/**
	 * 値をbool値として返します。
	 * @return bool値
	 */
	public boolean getBooleanValue(){

		try{

		if( automaticProcess ) process();

		if( getValueType() == BOOLEAN_TYPE  ){
			// Only bool units answer directly; every numeric and complex type is refused below.
			return booleanValue;
		}else{
			if( getValueType() == INTEGER_TYPE  ){
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "bool型へ変換できません: \"" + integerValue + "\"" + getErrorVariableName ();
				error ( errorMessage );
			}else if( getValueType() == DECIMAL_TYPE  ){
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "bool型へ変換できません: \"" + decimalValue + "\"" + getErrorVariableName ();
				error ( errorMessage );
			}else if( getValueType() == BIGINTEGER_TYPE  ){
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "bool型へ変換できません: \"" + bigIntegerValue + "\"" + getErrorVariableName ();
				error ( errorMessage );
			}else if( getValueType() == BIGDECIMAL_TYPE  ){
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "bool型へ変換できません。 \"" + bigDecimalValue + "\"" + getErrorVariableName ();
				error ( errorMessage );
			}else if( getValueType() == STRING_TYPE  ){
				// Accepts exactly true, TRUE, false or FALSE, so "True" is refused; unlike
				// setBooleanValue(String), spaces are not removed. The result is also cached in
				// booleanValue.
				if( stringValue.equals( "true" ) || stringValue.equals( "TRUE" ) ){
					booleanValue = true;
					return true;
				}else if( stringValue.equals( "false" ) || stringValue.equals( "FALSE" ) ){
					booleanValue = false;
					return false;
				}else{
					if ( errorMessage == null ) errorMessage = "";
					errorMessage += "bool型へ変換できません: \"" + stringValue + "\"" + getErrorVariableName ();
					errorMessage += System.getProperty ( "line.separator" );
					error ( errorMessage );
				}
			}else if( getValueType() == COMPLEX_TYPE ){
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "bool型へ変換できません:( \"" + complexValue[0] + "," + complexValue[1] + "\" ) " + getErrorVariableName ();
				errorMessage += System.getProperty ( "line.separator" );
				error ( errorMessage );
			}else if( getValueType() == BIGCOMPLEX_TYPE ){
				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "bool型へ変換できません:( \"" + bigComplexValue[0].toString() + "," + bigComplexValue[1].toString() + "\" ) " + getErrorVariableName ();
				errorMessage += System.getProperty ( "line.separator" );
				error ( errorMessage );
			}
		}

		// Reached after a refused conversion when error() returns, so the last stored booleanValue
		// comes back unchanged.
		return booleanValue;

		}catch ( NullPointerException npe ) {

				if ( errorMessage == null ) errorMessage = "";
				errorMessage += "データが正常な値を保持していません。";
				errorMessage += "初期化されていないか、処理不能な演算が行われた可能性があります。";
				errorMessage += getErrorVariableName ();
				error ( errorMessage );

				error ( errorMessage );
				
		}

		// Reached only after a reported null value when error() returns.
		return false;
	}


	/**
	 * Created on first use with whatever processEngine is set at that moment and then kept;
	 * changing processEngine later does not rebuild it.
	 */
	ProcessUnitBigDecimalCore bigDecimalCore = null;
	

	public long getLastBigDecimalExponentPart() {

		if( processEngine == null ) try{
			processEngine.getMathContext();
		}catch( NullPointerException npe ){
			npe.printStackTrace();
		}

		if( bigDecimalCore == null ){
			bigDecimalCore = new ProcessUnitBigDecimalCore( processEngine );
		}

		// The order is computed by bigDecimalCore from the stored varfloat value.
		return bigDecimalCore.getOrder( bigDecimalValue );

	}

	/**
	 * BigDecimalに桁数の設定をして返します。
	 */
	public BigDecimal getFixedDigitBigDecimal( BigDecimal _BigDecimal ){

		// With no engine set, the call inside throws NullPointerException, which is caught and
		// printed, and execution goes on. The core is then built with a null engine.
		if( processEngine == null ) try{
			processEngine.getMathContext();
		}catch( NullPointerException npe ){
			npe.printStackTrace();
		}

		if( bigDecimalCore == null ){
			bigDecimalCore = new ProcessUnitBigDecimalCore( processEngine );
		}

		// All varfloat and varcomplex rounding in this class goes through this one call.
		return bigDecimalCore.getFixedDigitBigDecimal( _BigDecimal );

	}



	/**
	 * Returns the fixed text "{...}" for any unit; point must be non-null, since getCapacity is
	 * called on it and its result is not used.
	 */
	static public String getArrayLine( ProcessUnit point ) {
		point.getCapacity ();

		String response = "{";

		response += "...";

		response += "}";

		return response;

	}

}
