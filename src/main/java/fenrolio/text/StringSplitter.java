package fenrolio.text;

import java.util.Arrays;
/**
 * 引用符と括弧を考慮して文字列を分割するクラス。<br>
 * Splits on a separator that stands outside quotes and outside open/close nesting; a backslash
 * inside quotes escapes the next character. Empty pieces are kept, so "a,b," gives "a", "b", "".
 */
public class StringSplitter {

	private String text;

	public StringSplitter() {
		this.text = "";
	}

	public StringSplitter(String text) {
		this.text = text;
	}

	public String[] escapedSplit(char separator, char quote, char open, char close) {
		return escapedSplit(this.text, separator, quote, open, close);
	}

	public String[] escapedSplit(String text, char separator, char quote, char open, char close) {
		// The array grows by one per piece; an empty text gives one empty piece, and n separators
		// give n + 1 pieces.
		String[] piece = new String[0];
		int nest = 0;
		boolean inQuote = false;
		int start = 0;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char letter = text.charAt(i);
			if (inQuote) {
				if (letter == '\\') {
					// The escaped character is skipped, so it can neither end the quote nor split.
					i++;
				} else if (letter == quote) {
					inQuote = false;
				}
				continue;
			}
			// Quotes and brackets stay in the pieces: a,"b,c",(d,e) gives a, "b,c" and (d,e). An
			// unclosed quote keeps the rest in the last piece.
			if (letter == quote) {
				inQuote = true;
			} else if (letter == open) {
				nest++;
			} else if (letter == close) {
				// An extra close makes nest negative, and then no separator splits until nest is
				// back at zero.
				nest--;
			} else if (letter == separator && nest == 0) {
				piece = add(piece, text.substring(start, i));
				start = i + 1;
			}
		}
		return add(piece, text.substring(start, length));
	}

	private String[] add(String[] array, String value) {
		String[] grown = Arrays.copyOf(array, array.length + 1);
		grown[array.length] = value;
		return grown;
	}
}
