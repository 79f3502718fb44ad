package fenrolio.process.decode;

import fenrolio.text.StringSplitter;

/**
 * ジェネリクス型のパラメータを取り出すクラス。
 */
public class ProcessCodeGenericsTokenizer {

	/**
	 * "Pair<K,V>" gives {"K","V"}, and "Map<K,List<V>>" gives {"K","List<V>"}; no "<" gives an
	 * empty array.
	 */
	public static String[] getTopLevelParameters(String type) {
		int open = type.indexOf('<');
		// lastIndexOf keeps nested closing brackets inside the parameters; a '>' before the '<'
		// gives an empty array.
		int close = type.lastIndexOf('>');
		if (open < 0 || close < open) {
			return new String[0];
		}
		// Commas inside quotes or nested angle brackets do not split.
		String[] parameter = new StringSplitter().escapedSplit(type.substring(open + 1, close), ',', '"', '<', '>');
		for (int i = 0; i < parameter.length; i++) {
			parameter[i] = parameter[i].trim();
		}
		return parameter;
	}
}
