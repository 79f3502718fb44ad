/*
 * Finds brace-delimited scopes in a source text buffer by scanning it character by character,
 * ignoring braces inside double-quoted text and any character that follows a backslash. The
 * forward scanners count or locate groups that open with '{' and close when the brace depth
 * returns to searchStage. getScopeArgumentIndex and getScopeNameIndex scan backward from a '{' to
 * find the parenthesised argument list and the name text before it. isFunctionScope combines those
 * backward scans with getScopeName and notFunctionString to judge a block, and countFunctionScope
 * and getFunctionScopeIndex apply that test to each group. The public fields searchStage, splitter
 * and notFunctionString are settings shared by these scans, so changing them changes every later
 * result.
 */
package fenrolio.process.decode;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import fenrolio.text.BufferedStringOperator;

/**
 * ソースコードからスコープを外してスコープを取り出すクラス
 */
public class ProcessCodeScopeDetector
{
	/**
	 * 展開するスコープの深さの設定
	 */
	public int searchStage = 0;
	/** 変数名の取得で使う区切り記号の配列 */
	public char splitter[] = {'#',';','{','}'};
	/** 変数名の取得で使う区切り記号の配列(文字列) */
	public String splitterString[] = {"#",";","{","}"};

	/** 関数スコープとはみなさないスコープ名 */
	public String notFunctionString[] = {"=","for","while","if","else"};

	/**
	 * スコープの検出
	 * @param operator ソースコードのテキストバッファ
	 * @return スコープがあるかどうか(trueで検出)
	 */
	public boolean hasMoreScope( BufferedStringOperator operator )
	{
		boolean inQuote = false;
		boolean escape  = false;

		for( int i = 0; i < operator.length(); i++ )
		{
			char letter = operator.charAt(i);

			// A backslash sets escape and is skipped, and the character after it is skipped too,
			// so an escaped quote never toggles inQuote and an escaped brace is never seen.
			if( escape != true )
			{
				if( letter == '\\' )
				{
					escape = true;
					continue;
				}
			}
			else
			{
				escape = false;
				continue;
			}

			escape = false;

			// Quotes toggle, so braces between a pair of '"' are ignored; an unpaired quote hides
			// every brace after it.
			if( letter == '"' ) inQuote = !inQuote;
			if( !inQuote )
			{
				// Returns at the first unquoted brace of either kind, so a lone '}' also reports a
				// scope.
				if( letter == '{' ||
					letter == '}' ) return true;
			}
		}

		return false;
	}

	/**
	 * スコープの数を取得
	 * @param operator ソースコードのテキストバッファ
	 * @return 検出されたスコープの数
	 */
	public int countTopScope( BufferedStringOperator operator )
	{
		int scopeLeveler   = 0;
		int searchCount    = 0;
		boolean start      = false;
		boolean inQuote    = false;
		boolean escape     = false;
		int codeLength     = operator.length();

		for( int i = 0; i < codeLength; i++ )
		{
			char letter = operator.charAt(i);

			if( escape != true )
			{
				if( letter == '\\' )
				{
					escape = true;
					continue;
				}
			}
			else
			{
				escape = false;
				continue;
			}

			escape = false;

			if( letter == '"' ) inQuote = !inQuote;
			if( !inQuote )
			{
				if( letter == '{' )
				{
					scopeLeveler++;
					if( !start ) start = true;
				}

				if( letter == '}' )
				{
					scopeLeveler--;
				}

				// The check runs on every unquoted character once a '{' has been seen; with
				// searchStage 0, "a{b{}}c{}" goes to depth 1,2,1,0 and counts 1, then 1,0 and
				// counts 2, because clearing start lets the next '{' begin a new group.
				if( scopeLeveler == searchStage && start )
				{
					start  = false;
					searchCount++;
				}
			}
		}

		return searchCount;
	}

	/**
	 * 関数スコープの検出
	 * @param operator ソースコードのテキストバッファ
	 * @param index スコープの{の開始位置
	 * @return 関数スコープかどうか(trueで検出)
	 */
	public boolean isFunctionScope( BufferedStringOperator operator, int index )
	{
		boolean findScope = false;

		// A null result means no ')' was found between this '{' and the previous brace or
		// top-level ';', so the scope is judged by its leading keyword instead.
		int[] argumentIndex = getScopeArgumentIndex(operator,index);
		if( argumentIndex == null )
		{
			int[] nameIndex = getScopeNameIndex(operator, index );
			String nameString = operator.substring( nameIndex[0], nameIndex[1] );
			StringTokenizer st = new StringTokenizer(nameString);
			String word = "";
			try
			{
				word = st.nextToken();
				// Only the first token goes through removeLineAddressCode; one access keyword and
				// then one const are skipped, so "public const struct S {" yields "struct". If the
				// tokens run out, the exception is swallowed and word keeps the last token read,
				// or stays empty.
				word = ProcessCodeLoader.removeLineAddressCode(word);
				if( word.equals("public") ||
					word.equals("private") ||
					word.equals("protected") )
				{
					word = st.nextToken();
				}
				if( word.equals("const") )
				{
					word = st.nextToken();
				}
			}
			catch( NoSuchElementException e )
			{

			}
			st = null;

			if( word.startsWith("struct") ||
				word.startsWith("struct ") ||
				word.startsWith("struct\t") ||
				word.startsWith("struct"+System.getProperty("line.separator")) ||
				word.startsWith("class ") ||
				word.startsWith("class\t") ||
				word.startsWith("class"+System.getProperty("line.separator"))  ) findScope = true;

		}
		else
		{
			// With an argument list, the last token of the text before '(' decides: "if (x) {" and
			// "else if (x) {" both give "if" and are rejected, while "int f(int a) {" gives "f"
			// and is accepted.
			int[] nameIndex = getScopeNameIndex(operator, argumentIndex[0] );
			if( nameIndex == null )
			{
				findScope = false;
			}
			else
			{
				String scopeName       = operator.substring( nameIndex[0], nameIndex[1] );
				String scopeSecondName = getScopeName( scopeName );

				findScope = true;
				for( int i = 0; i < this.notFunctionString.length; i++ )
				{
					if( scopeSecondName.equals(this.notFunctionString[i]) ) findScope = false;
				}
			}

		}

		return findScope;
	}

	/**
	 * 関数スコープの数を取得
	 * @param operator ソースコードのテキストバッファ
	 * @return 関数スコープの数
	 */
	public int countFunctionScope( BufferedStringOperator operator )
	{
		int scopeLeveler        = 0;
		int searchCount         = 0;
		boolean start           = false;
		boolean functionScope   = false;
		boolean inQuote         = false;
		boolean escape          = false;
		int codeLength          = operator.length();

		for( int i = 0; i < codeLength; i++ )
		{
			char letter = operator.charAt(i);

			if( escape != true )
			{
				if( letter == '\\' )
				{
					escape = true;
					continue;
				}
			}
			else
			{
				escape = false;
				continue;
			}

			escape = false;

			if( letter == '"' ) inQuote = !inQuote;
			if( !inQuote )
			{
				if( letter == '{' )
				{
					// The test runs only for a '{' at searchStage depth, before the depth rises,
					// and its result is kept until that group closes; the group is counted only if
					// the test passed.
					if( scopeLeveler == this.searchStage )
					{
						functionScope = isFunctionScope( operator, i );
					}

					scopeLeveler++;
					if( !start ) start = true;
				}

				if( letter == '}' )
				{
					scopeLeveler--;
				}

				if( scopeLeveler == this.searchStage && start )
				{
					start  = false;
					if( functionScope ) searchCount++;
				}

			}

		}

		return searchCount;
	}

	/**
	 * 関数スコープの領域を取得
	 * @param operator ソースコードのテキストバッファ
	 * @return 関数スコープの領域(配列に格納,0:開始位置,1:終了位置)
	 */
	public int[] getFunctionScopeIndex( BufferedStringOperator operator )
	{
		return getFunctionScopeIndex( operator, 0 );
	}

	/**
	 * 関数スコープの領域を取得
	 * @param operator ソースコードのテキストバッファ
	 * @param position 開始位置
	 * @return 関数スコープの領域(配列に格納,0:開始位置,1:終了位置)
	 */
	public int[] getFunctionScopeIndex( BufferedStringOperator operator, int position )
	{
		int[] result = new int[2];

		int[] topScope = getTopScopeIndex( operator, position );
		if( topScope == null ) return null;

		// A rejected group is skipped by restarting the search at its end index, so blocks nested
		// inside it are never tested; null is returned once no further group exists.
		while( isFunctionScope( operator, topScope[0] ) != true )
		{
			topScope = getTopScopeIndex( operator, topScope[1] );
			if( topScope == null ) return null;
		}

		return topScope;
	}

	/**
	 * 大元のスコープの領域を取得
	 * @param operator ソースコードのテキストバッファ
	 * @return 大元のスコープの領域(配列に格納,0:開始位置,1:終了位置)
	 */
	public int[] getTopScopeIndex( BufferedStringOperator operator )
	{
		return getTopScopeIndex( operator, 0 );
	}

	/**
	 * 大元のスコープの領域を取得
	 * @param operator ソースコードのテキストバッファ
	 * @param position 開始位置
	 * @return 大元のスコープの領域(配列に格納,0:開始位置,1:終了位置)
	 */
	public int[] getTopScopeIndex( BufferedStringOperator operator, int position )
	{
		int[] result = new int[2];

		int scopeLeveler   = 0;
		boolean start      = false;
		boolean inQuote    = false;
		boolean escape     = false;
		int codeLength     = operator.length();

		for( int i = position; i < codeLength; i++ )
		{
			char letter = operator.charAt(i);

			if( escape != true )
			{
				if( letter == '\\' )
				{
					escape = true;
					continue;
				}
			}
			else
			{
				escape = false;
				continue;
			}

			escape = false;

			if( letter == '"' ) inQuote = !inQuote;
			if( !inQuote )
			{
				if( letter == '{' )
				{
					scopeLeveler++;
					// Only the first '{' from position is recorded as the start.
					if( !start )
					{
						result[0] = i;
						start     = true;
					}
				}

				if( letter == '}' )
				{
					scopeLeveler--;
				}

				// With searchStage 0, "ab{c{}}d" from 0 reaches depth 1,2,1,0 at indices 2,4,5,6
				// and returns [2,7], the end being exclusive. Text with no '{', or whose depth
				// never returns, gives null.
				if( scopeLeveler == searchStage && start )
				{
					result[1]  = i+1;

					return result;
				}
			}

		}

		return null;
	}

	/**
	 * 小規模なスコープの領域の取得
	 * @param operator ソースコードのテキストバッファ
	 * @return 小規模なスコープの領域(配列に格納,0:開始位置,1:終了位置
	 */
	public int[] getBottomScopeIndex( BufferedStringOperator operator )
	{
		return getBottomScopeIndex( operator, 0 );
	}

	/**
	 * 小規模なスコープの領域の取得
	 * @param operator ソースコードのテキストバッファ
	 * @param position 開始位置
	 * @return 小規模なスコープの領域(配列に格納,0:開始位置,1:終了位置
	 */
	public int[] getBottomScopeIndex( BufferedStringOperator operator, int position )
	{
		int[] result = new int[2];

		int scopeLeveler   = 0;
		boolean start      = false;
		boolean inQuote    = false;
		boolean escape     = false;
		int codeLength     = operator.length();

		for( int i = position; i < codeLength; i++ )
		{
			char letter = operator.charAt(i);

			if( escape != true )
			{
				if( letter == '\\' )
				{
					escape = true;
					continue;
				}
			}
			else
			{
				escape = false;
				continue;
			}

			escape = false;

			if( letter == '"' ) inQuote = !inQuote;
			if( !inQuote )
			{
				if( letter == '{' )
				{
					scopeLeveler++;
					// Each '{' overwrites the start, so the result spans the last '{' before the
					// first '}': "a{b{c}d}" returns [3,6]. A '}' met before any '{' returns a
					// start of 0.
					result[0] = i;
					if( !start ) start = true;
				}

				if( letter == '}' )
				{
					result[1]  = i+1;

					return result;
				}

			}

		}

		return null;
	}

	/**
	 * 関数スコープの引数の領域の取得
	 * @param operator ソースコードのテキストバッファ
	 * @param position 開始位置
	 * @return 関数スコープの引数の領域(配列に格納,0:開始位置,1:終了位置
	 */
	public int[] getScopeArgumentIndex( BufferedStringOperator operator, int position )
	{
		int[] result = new int[2];

		int scopeLeveler   = 0;
		boolean end        = false;
		boolean inQuote    = false;
		boolean escape     = false;

		// Scans backward from just before the '{' at position; any brace, or a ';' outside
		// parentheses, ends the search with null, so only text after the previous statement or
		// block is considered.
		for( int i = position-1; 0 <= i; i-- )
		{
			char letter = operator.charAt(i);

			if( escape != true )
			{
				if( letter == '\\' )
				{
					escape = true;
					continue;
				}
			}
			else
			{
				escape = false;
				continue;
			}

			escape = false;

			if( letter == '"' ) inQuote = !inQuote;
			if( !inQuote )
			{
				if( letter == '}' || letter == '{') return null;

				if( scopeLeveler == 0 && letter == ';') return null;

				if( letter == ')' )
				{
					scopeLeveler++;
					if( !end )
					{
						result[1] = i+1;
						end       = true;
					}
				}

				if( letter == '(' )
				{
					scopeLeveler--;
				}

				// For "f(a(b)) {" with '{' at 8 and searchStage 0, the ')' at 6 sets the end to 7,
				// the ')' at 5 raises the level to 2, and the '(' at 3 and 1 bring it back to 0,
				// returning [1,7].
				if( scopeLeveler == searchStage && end )
				{
					result[0]  = i;

					return result;
				}
			}

		}

		return null;
	}

	/**
	 * 関数スコープ名の領域の取得
	 * @param operator ソースコードのテキストバッファ
	 * @param position 開始位置
	 * @return 関数スコープ名の領域(配列に格納,0:開始位置,1:終了位置
	 */
	public int[] getScopeNameIndex( BufferedStringOperator operator, int position )
	{
		int[] result = new int[2];

		int scopeLeveler   = 0;
		int functionLength = 0;

		// A position of 0 or less gives the empty range [0,0].
		result[1] = (1<=position)? position:0;
		result[0] = -1;

		boolean macroString = false;
		boolean searchDone  = false;
		for( int i = result[1]-1; 0 <= i && !searchDone; i-- )
		{
			// Scanning backward, a '#' hides splitters until a '$' further left is met, so
			// separators inside text written as $...# never mark the boundary; '#' itself never
			// acts as a splitter because it is handled first.
			if( operator.charAt( i ) == '#' )
			{
				macroString = true;
			}
			else if( operator.charAt( i ) == '$' )
			{
				macroString = false;
			}
			else
			{
				if( !macroString )
				{
					for( int j = 0; j < splitter.length && !searchDone; j++ )
					{
						if( operator.charAt(i) == splitter[j] )
						{
							result[0]  = i;
							searchDone = true;
						}
					}
				}
			}

		}

		int lastComma    = operator.lastIndexOf( ",", result[1]-1 );
		int lastCloseArg = operator.lastIndexOf( ")", result[1]-1 );
		int lastCloseTAG = operator.lastIndexOf( ">", result[1]-1 );


		// A later comma wins only when no ')' or '>' follows it, so in "int a, b {" the name
		// starts after the comma, while a comma followed by ')' or '>' is ignored.
		if( lastCloseArg < lastComma &&
			lastCloseTAG < lastComma &&
			result[0]    < lastComma  ) result[0] = lastComma;

		// Moving past the boundary excludes it, and when none was found -1 becomes 0; "int x;
		// class A {" with position 15 returns [6,15], the text " class A ".
		if( result[0] != result[1] ) result[0]++;


		return result;
	}

	/**
	 * スコープ名の取得
	 * @param scopeName 取りたいスコープ名
	 * @return スコープ名
	 */
	public String getScopeName( String scopeName )
	{
		// Brackets are removed and the last whitespace-separated token is returned, so "static int
		// data[]" gives "data"; text with no tokens is returned as stripped.
		String bareName = ProcessCodeLoader.removeLineAddressCode( scopeName.replaceAll("\\[","").replaceAll("\\]","") );

		StringTokenizer tokenizer = new StringTokenizer( bareName );

		String scopeNameString = bareName;

		while( tokenizer.hasMoreTokens() )
		{
			scopeNameString = tokenizer.nextToken();
		}

		tokenizer = null;


		return scopeNameString;
	}

	/**
	 * スコープタイプの取得
	 * @param scopeName 取りたいスコープ名
	 * @return スコープタイプ
	 */
	public String __getScopeType( String scopeName )
	{
		String bareName = scopeName.replaceAll("\\[","").replaceAll("\\]","");

		String firstToken = bareName;

		StringTokenizer tokenizer = new StringTokenizer( bareName );

		try
		{
			// Only the first token is returned, so "public int a" gives "public"; blank text comes
			// back unchanged apart from bracket removal.
			firstToken = tokenizer.nextToken();
		} catch( NoSuchElementException e )
		{

		}

		tokenizer = null;


		return firstToken;
	}

	/**
	 * スコープタイプの取得
	 * @param scopeName スコープ名
	 * @return スコープタイプ
	 */
	public String getScopeType( String scopeName )
	{
		String bareName = scopeName.replaceAll("\\[","").replaceAll("\\]","");

		String scopeType = "";

		String token = "";

		StringTokenizer tokenizer = new StringTokenizer( bareName );

		try
		{
			// One access keyword and then one const are kept, joined by spaces with the next
			// token: "public const int size" gives "public const int". If the tokens run out, the
			// text built so far is returned, so "public" alone gives "public " with its trailing
			// space.
			token = ProcessCodeLoader.removeLineAddressCode( tokenizer.nextToken() );

			if( token.equals("public") ||
				token.equals("private") ||
				token.equals("protected") )
			{
				scopeType += token+" ";

				token = tokenizer.nextToken();
			}

			if( token.equals("const") )
			{
				scopeType += token+" ";

				token = tokenizer.nextToken();
			}
			scopeType += token;

		} catch( NoSuchElementException e )
		{

		}

		tokenizer = null;


		return scopeType;
	}

	/**
	 * 変数の配列の次元
	 * @param scopeName スコープ名
	 * @return 配列の次元
	 */
	public int getScopeArrayDimension( String scopeName )
	{
		int lengthStringCount = 0;
		int angleBracketDepth = 0;

		for( int i = 0; i < scopeName.length(); i++ )
		{
			if( scopeName.charAt(i) == '<' ) angleBracketDepth++;
			if( scopeName.charAt(i) == '>' ) angleBracketDepth--;

			// Brackets inside angle brackets are not counted, so "int a[2][3]" gives 2 and
			// "list<int[2]> b[4]" gives 1.
			if( scopeName.charAt(i) == '[' && 0 == angleBracketDepth ) lengthStringCount++;
		}

		return lengthStringCount;
	}

	/**
	 * 引数スコープの解析
	 * @param operator scopeの括弧内の包含するバッファ配列
	 * @return 引数スコープ解析結果
	 */
	public String splitFunctionCode( BufferedStringOperator operator )
	{
		return null;
	}

}
