/*
 * Holds one scope found in the source: its kind as an integer type code, its span in the buffer,
 * array facts, and its declaration, name, body and argument text. getAccessPermission, isConst and
 * getType each read the type string in the same word order: an optional access keyword, then an
 * optional const, then the type word. createClone copies the span, array and text fields into a
 * fresh instance.
 */
package fenrolio.process.decode;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * スコープの簡易形式を表すクラス
 */
public class ProcessCodeScopeForm
{
	/** NULL type は初期化前またはコード上に現れない構文 */
	static   public int  NULL_TYPE   = 0;

	static   public int  ROOT_TYPE   = 10;
	static   public int  FUNCTION_TYPE   = 20;
	/**
	 * The if family shares the thousand of IF_TYPE: ELSEIF_TYPE is 1100 and ELSE_TYPE 1200, below
	 * WHILE_TYPE at 2000 and FOR_TYPE at 3000.
	 */
	static   public int  IF_TYPE     = 10*100;
	static   public int  ELSEIF_TYPE = IF_TYPE+( (1)*100 );
	static   public int  ELSE_TYPE   = IF_TYPE+( (2)*100 );
	static   public int  WHILE_TYPE  = 20*100;
	static   public int  FOR_TYPE    = 30*100;

	public ProcessCodeScopeForm()
	{
		// A new form keeps the NULL_TYPE kind until a caller sets scopeType.
		scopeType  = NULL_TYPE;
	}

	/** スコープタイプ */
	public int scopeType;

	/** スコープの開始位置 */
	public int startIndex;
	/** スコープの終了位置 */
	public int endIndex;

	/** *は存在するか */
	public boolean array;
	/** [*]の次元 */
	public int    dimension;

	/** スコープのデータ型 */
	public String type;
	/** 変数名 */
	public String name;
	/** 処理文 */
	public String program;
	/** 引数 */
	public String argument;

	/**
	 * 複製
	 */
	public ProcessCodeScopeForm createClone()
	{
		ProcessCodeScopeForm clone = new ProcessCodeScopeForm();

		// scopeType is not among the copied fields, so the clone's kind is the constructor's
		// NULL_TYPE; the strings are shared references.
		clone.startIndex = this.startIndex;
		clone.endIndex   = this.endIndex;
		clone.array      = this.array;
		clone.dimension  = this.dimension;
		clone.type       = this.type;
		clone.name       = this.name;
		clone.program    = this.program;
		clone.argument   = this.argument;

		return clone;
	}

	/**
	 * 変数の公開範囲を取得
	 * @return 宣言したスコープ
	 */
	public String getAccessPermission()
	{
		StringTokenizer typeNameTokenizer = new StringTokenizer( this.type );

		String typeWord = "";

		try
		{
			// The first word is returned only if it is an access keyword: "private int" gives
			// "private", "int x" gives null, and a blank type also gives null.
			typeWord = typeNameTokenizer.nextToken();
			if( !typeWord.equals("public") &&
				!typeWord.equals("private") &&
				!typeWord.equals("protected") ) return null;

		} catch( NoSuchElementException e )
		{
			return null;
		}

		typeNameTokenizer = null;


		return typeWord;
	}

	/**
	 * 変数の定数を取得
	 * @return 変数定数
	 */
	public boolean isConst()
	{
		StringTokenizer typeNameTokenizer = new StringTokenizer( this.type );

		String typeWord = "";

		try
		{
			typeWord = typeNameTokenizer.nextToken();
			// const is found as the first word or after one access keyword.
			if( typeWord.equals("public") ||
				typeWord.equals("private") ||
				typeWord.equals("protected") )
			{
				typeWord = typeNameTokenizer.nextToken();
			}
			if( typeWord.equals("const") ) return true;

		} catch( NoSuchElementException e )
		{
			// A blank type, or one holding only an access keyword, runs out of words and is
			// reported as not const.
			return false;
		}

		typeNameTokenizer = null;


		return false;
	}
	/**
	 * 変数の型(int の形型)を取得
	 * @return 変数型
	 */
	public String getType()
	{
		StringTokenizer typeNameTokenizer = new StringTokenizer( this.type );

		String typeWord = "";

		try
		{
			// One access keyword and then one const are skipped, so "public const int" gives
			// "int"; null is returned when the words run out first, as with "const" alone.
			typeWord = typeNameTokenizer.nextToken();

			if( typeWord.equals("public") ||
				typeWord.equals("private") ||
				typeWord.equals("protected") )
			{
				typeWord = typeNameTokenizer.nextToken();
			}

			if( typeWord.equals("const") )
			{
				typeWord = typeNameTokenizer.nextToken();
			}
		} catch( NoSuchElementException e )
		{
			return null;
		}

		typeNameTokenizer = null;


		return typeWord;
	}

}
