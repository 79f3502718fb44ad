package fenrolio.process.decode;

import fenrolio.process.ProcessEngine;

/**
 * ソースコードを読み込み可能な形に整えるクラス。<br>
 * decode removes comments and tags the start of every line with its line-address code
 * "$line@name#", which ProcessKernel turns into the "LINE" of its error messages. Text inside
 * string literals is never touched.
 */
public class ProcessCodeLoader {

	private ProcessEngine engine;

	private static final String[] ESCAPE = { "\\\\", "\\\"", "\\'" };
	private static final String[] ESCAPE_CODE = {
		"SYSTEM_PROCESS_DECODE_DUALESCAPE", "SYSTEM_PROCESS_DECODE_DOUBLEQUATESCAPE", "SYSTEM_PROCESS_DECODE_SINGLEQUATESCAPE" };

	public ProcessCodeLoader() {
	}

	public void setProcessEngine(ProcessEngine engine) {
		this.engine = engine;
	}

	/**
	 * Comments (// to the end of the line, and /* ... *&#47;) become blanks, line breaks are kept.
	 * With lineAddress, each line starts with "$n@name#" (n counted from 1).
	 */
	public String decode(String code, String name, boolean lineAddress) {
		// CRLF and lone CR become "\n" first, so each line break counts one line.
		code = code.replace("\r\n", "\n").replace('\r', '\n');
		StringBuilder result = new StringBuilder();
		int line = 1;
		if (lineAddress) {
			result.append("$" + line + "@" + name + "#");
		}
		boolean inQuote = false;
		int length = code.length();
		for (int i = 0; i < length; i++) {
			char letter = code.charAt(i);
			if (inQuote) {
				// The escaped character is copied with its backslash, so \" does not end the
				// literal; comment marks inside literals are kept.
				if (letter == '\\' && i + 1 < length) {
					result.append(letter);
					letter = code.charAt(++i);
				} else if (letter == '"') {
					inQuote = false;
				}
			} else if (letter == '"') {
				inQuote = true;
			} else if (letter == '/' && i + 1 < length && code.charAt(i + 1) == '/') {
				// Stops before the '\n', so the break is appended and the next line gets its code.
				while (i + 1 < length && code.charAt(i + 1) != '\n') {
					i++;
				}
				continue;
			} else if (letter == '/' && i + 1 < length && code.charAt(i + 1) == '*') {
				i += 2;
				while (i < length && !(code.charAt(i) == '*' && i + 1 < length && code.charAt(i + 1) == '/')) {
					// Line breaks inside a block comment are kept, with their codes, so later
					// lines keep their numbers.
					if (code.charAt(i) == '\n') {
						line++;
						result.append('\n');
						if (lineAddress) {
							result.append("$" + line + "@" + name + "#");
						}
					}
					i++;
				}
				i++;
				result.append(' ');
				continue;
			}
			result.append(letter);
			if (letter == '\n') {
				line++;
				// A line break inside a string literal gets no code, since literal text is never
				// changed.
				if (lineAddress && !inQuote) {
					result.append("$" + line + "@" + name + "#");
				}
			}
		}
		return result.toString();
	}

	/**
	 * Hides the escape sequences \\, \" and \' behind placeholders, so every remaining '"' opens
	 * or closes a string literal.
	 */
	public void escape(StringBuffer buffer) {
		// "\\" goes first, so in \\" the escaped backslash is not read as part of \".
		for (int i = 0; i < ESCAPE.length; i++) {
			replace(buffer, ESCAPE[i], ESCAPE_CODE[i]);
		}
	}

	public void unescape(StringBuffer buffer) {
		// Reverse order of escape.
		for (int i = ESCAPE.length - 1; 0 <= i; i--) {
			replace(buffer, ESCAPE_CODE[i], ESCAPE[i]);
		}
	}

	private static void replace(StringBuffer buffer, String from, String to) {
		int index = buffer.indexOf(from);
		while (0 <= index) {
			buffer.replace(index, index + from.length(), to);
			// The search resumes after the inserted text, so a replacement is never scanned again.
			index = buffer.indexOf(from, index + to.length());
		}
	}

	public void removeLineAddressCode(StringBuffer buffer) {
		String removed = removeLineAddressCode(buffer.toString());
		buffer.setLength(0);
		buffer.append(removed);
	}

	/**
	 * Removes every "$n@name#" outside string literals.
	 */
	public static String removeLineAddressCode(String text) {
		if (text.indexOf('$') < 0) {
			return text;
		}
		StringBuilder result = new StringBuilder();
		boolean inQuote = false;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char letter = text.charAt(i);
			// Only codes outside string literals are removed.
			if (!inQuote && letter == '$' && 0 < getLineAddressCodeLength(text, i)) {
				i += getLineAddressCodeLength(text, i) - 1;
				continue;
			}
			if (inQuote && letter == '\\' && i + 1 < length) {
				result.append(letter);
				letter = text.charAt(++i);
			} else if (letter == '"') {
				inQuote = !inQuote;
			}
			result.append(letter);
		}
		return result.toString();
	}

	/**
	 * The length of the line-address code that starts at index ("$", digits, "@", name, "#"), or
	 * 0 when none starts there.
	 */
	public static int getLineAddressCodeLength(String text, int index) {
		int i = index + 1;
		while (i < text.length() && Character.isDigit(text.charAt(i))) {
			i++;
		}
		// At least one digit and then '@' are needed; "$@x#" has length 0.
		if (i == index + 1 || text.length() <= i || text.charAt(i) != '@') {
			return 0;
		}
		int end = text.indexOf('#', i);
		int lineEnd = text.indexOf('\n', i);
		// The '#' must come before the next line break, else the '$' starts no code.
		if (end < 0 || (0 <= lineEnd && lineEnd < end)) {
			return 0;
		}
		// For "$12@main#" at index 0, end is 8 and the length 9.
		return end + 1 - index;
	}

	/**
	 * The line-address codes found in text, with nothing else.
	 */
	public static String getLineAddressCodes(String text) {
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			int length = (text.charAt(i) == '$') ? getLineAddressCodeLength(text, i) : 0;
			if (0 < length) {
				codes.append(text, i, i + length);
				i += length - 1;
			}
		}
		return codes.toString();
	}

	/**
	 * The last line-address code that starts before index (the line index stands in), or "".
	 */
	public static String getLineAddressCodeAt(String text, int index) {
		// The search starts at index - 1, so a code starting at index itself is not taken; a '$'
		// that starts no code is passed over.
		for (int i = text.lastIndexOf('$', index - 1); 0 <= i; i = text.lastIndexOf('$', i - 1)) {
			int length = getLineAddressCodeLength(text, i);
			if (0 < length) {
				return text.substring(i, i + length);
			}
		}
		return "";
	}

	public void dispose() {
		engine = null;
	}
}
