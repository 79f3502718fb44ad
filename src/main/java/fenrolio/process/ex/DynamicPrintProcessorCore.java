/*
 * Formats a string with String.format, taking its arguments as one Object array.
 */
package fenrolio.process.ex;

/**
 * 機能：フォーマット処理
 */
public class DynamicPrintProcessorCore
{
	public static String getFormatProcessedString(String s, Object[] args)
	{
		return String.format(s, args);
	}
}
