/*
 * Loads the format class through this class's own loader, keeps a handle to its static method, and
 * calls it by reflection with a ready-made Object array; the load must succeed before any format
 * call.
 */
package fenrolio.process.ex;

import java.lang.reflect.Method;

/**
 * 機能：可変長引数処理のクラスラッパー
 * 説明：フォーマット処理クラスをクラスローダ経由で読み込み、リフレクションで呼び出す。
 */
public class DynamicPrintProcessorWrapper
{
	Class<?> core = null; // メソッド内部用
	Method method = null;// メソッド内部用
	
	/**
	 * Prints and swallows any load failure, so after a failed load method stays null.
	 */
	public void initialize()
	{
		try
		{
			loadCore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void loadCore()
		throws Exception
	{
		// classファイル用ローダ
		ClassLoader loader = getClass().getClassLoader();
		core = loader.loadClass("fenrolio.process.ex.DynamicPrintProcessorCore");

		method = core.getMethod("getFormatProcessedString", String.class, Object[].class);
	}
	
	public String getFormatProcessedString(String s, Object[] objs)
		throws Exception
	{
		// A null receiver works because the target method is static; if loadCore has not
		// succeeded, method is null and this throws NullPointerException.
		String result = (String) method.invoke(null, s, objs);
		return result;
	}
}
