package fenrolio.process.decode;

import fenrolio.text.StringReplacer;

/**
 * プログラム中のトークンを置換するクラス（ジェネリクス型パラメータの置換）。
 */
public class ProcessCodeTokenReplacer {

	/**
	 * Replaces each whole token from[i] by to[i], e.g. "K a;" with K -> int gives "int a;".
	 */
	public static String replaceTokens(String program, String[] from, String[] to) {
		StringReplacer replacer = new StringReplacer(program);
		String result = replacer.replace(from, to);
		// The result is already held in a local, so the replacer can be released before it is
		// returned.
		replacer.dispose();
		return result;
	}
}
