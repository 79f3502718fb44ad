package fenrolio.text;

/**
 * 識別子単位で文字列を置換するクラス。<br>
 * Replaces whole identifiers (letters, digits and '_') outside double quotes, so replacing "n"
 * in "n+nn" gives "x+nn".
 */
public class StringReplacer {

	private String text;

	public StringReplacer(String text) {
		this.text = text;
	}

	/**
	 * Each identifier equal to names[i] becomes values[i]; the first matching name wins.
	 */
	public String replace(String[] names, String[] values) {
		StringBuilder result = new StringBuilder();
		int length = text.length();
		boolean inQuote = false;
		int i = 0;
		while (i < length) {
			char letter = text.charAt(i);
			// Quoted text is copied unchanged: a quote opens the span, and the next unescaped
			// quote closes it.
			if (inQuote || letter == '"') {
				// Inside quotes a backslash is copied with the next character, so \" does not
				// close the span; a lone backslash at the very end is copied by itself.
				if (letter == '\\' && i + 1 < length) {
					result.append(letter).append(text.charAt(i + 1));
					i += 2;
					continue;
				}
				if (letter == '"') {
					inQuote = !inQuote;
				}
				result.append(letter);
				i++;
			} else if (isIdentifierPart(letter)) {
				int end = i;
				while (end < length && isIdentifierPart(text.charAt(end))) {
					end++;
				}
				String word = text.substring(i, end);
				// Names are tried in array order, and values needs an entry for each name; a
				// replacement is not scanned again, so with n->m and m->k an n becomes m.
				for (int n = 0; n < names.length; n++) {
					if (word.equals(names[n])) {
						word = values[n];
						break;
					}
				}
				result.append(word);
				i = end;
			} else {
				result.append(letter);
				i++;
			}
		}
		return result.toString();
	}

	public static boolean isIdentifierPart(char letter) {
		return Character.isLetterOrDigit(letter) || letter == '_';
	}

	public void dispose() {
		// After this, replace throws NullPointerException.
		text = null;
	}
}
