/*
 * Parses one nesting level of an array initializer into either leaf values or child elements.
 * Entries are split on commas outside quotes and parentheses, trimmed and cut at a semicolon, and
 * an empty last entry is dropped. Entries that start with SYSTEM_PROCESS_SCOPECALL are resolved
 * through the scope constructor's buffered kernel into child elements, recursively. Each node
 * keeps its own error, and hasError and getErrorMessage search the children depth-first.
 */
package fenrolio.process.decode;

import java.util.StringTokenizer;

import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.text.StringSplitter;

public class ProcessCodeBlockElement {
	public String[] value = null; // 値を持つ場合
	public ProcessCodeBlockElement[] child = null; // 子ブロックを管理する場合
	String errorMessage = ""; // エラーメッセージ
	boolean error = false; // エラー

	public ProcessCodeBlockElement(String block,
			ProcessCodeScopeConstructor constructor) {
		StringSplitter st = new StringSplitter();
		String[] line = st.escapedSplit(block, ',', '"', '(', ')');
		int length = line.length;
		int singleSemicolon = 0;
		// A lone entry holding a semicolon after its first character is treated as a value, not as
		// a scope reference to unwrap.
		if (length == 1 && 0 < line[0].indexOf(";")) {
			singleSemicolon = 1;
		}
		line = removeSemicolon(line);
		if (length == 1 && singleSemicolon == 0) { // 配列初期化子関数が渡された場合
			// A single scope reference stands for the whole block, so its scope's program line is
			// split in its place, unwrapping one brace level.
			if (line[0].startsWith("SYSTEM_PROCESS_SCOPECALL")) {
				ScopeCallKernel kernel = (ScopeCallKernel) constructor
						.getBufferedProcessKernel(line[0]);
				line = st.escapedSplit(kernel.getProcessScope()
						.getProgramLine(), ',', '"', '(', ')');
				length = line.length;
			}
			line = removeSemicolon(line);
		}
		// A trailing comma, as in "1,2,", leaves a blank last entry, which is removed here.
		String last = line[line.length - 1]; // 最後の要素から
		StringTokenizer token = new StringTokenizer(last);
		if (!token.hasMoreTokens()) {
			length = line.length - 1;
			String[] middle = new String[length];
			for (int i = 0; i < length; i++) {
				middle[i] = line[i];
			}
			line = new String[length];
			for (int i = 0; i < length; i++) {
				line[i] = middle[i];
			}
		}
		// The first entry decides the kind of node; an entry of the other kind is flagged as a
		// malformed hierarchy.
		if (line[0].startsWith("SYSTEM_PROCESS_SCOPECALL")) {
			child = new ProcessCodeBlockElement[length];
			value = null;
			for (int i = 0; i < length; i++) {
				if (!line[i].startsWith("SYSTEM_PROCESS_SCOPECALL")) {
					error("配列初期化子の階層構造が不正です");
				}
				child[i] = new ProcessCodeBlockElement(line[i], constructor);
			}
		} else {
			value = new String[length];
			for (int i = 0; i < length; i++) {
				if (line[i].startsWith("SYSTEM_PROCESS_SCOPECALL")) {
					// The entry is blanked so that a leaf never keeps a scope reference.
					line[i] = "";
					error("配列初期化子の階層構造が不正です");
				}
				value[i] = line[i];
			}
		}
	}

	public int length() {
		if (hasChildren()) {
			return child.length;
		} else {
			return value.length;
		}
	}

	/**
	 * Cuts from the last semicolon only when the first whitespace token ends with one; the array
	 * is changed in place, each element without the blanks around it (so a nested block after
	 * ", " or a line break is still seen as one).
	 */
	public String[] removeSemicolon(String[] value) { // セミコロンの除去
		int l = value.length;
		for (int i = 0; i < l; i++) {
			value[i] = value[i].trim();
			StringTokenizer st = new StringTokenizer(value[i]);
			if (st.hasMoreTokens()) {
				String str = st.nextToken();
				if (str.endsWith(";")) {
					value[i] = value[i].substring(0, value[i].lastIndexOf(";"));
				}
			}
			st = null;
		}
		return value;
	}

	public void error(String errorMessage) {
		error = true;
		this.errorMessage = errorMessage;
	}

	public boolean hasError() {
		if (error) {
			return true;
		} else {
			if (hasChildren()) {
				for (int i = 0; i < child.length; i++) {
					if (child[i].hasError()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public String getErrorMessage() {
		// Returns this node's message, else that of the first child whose subtree has an error,
		// else null.
		if (error) {
			return errorMessage;
		} else {
			if (hasChildren()) {
				for (int i = 0; i < child.length; i++) {
					if (child[i].hasError()) {
						return child[i].getErrorMessage();
					}
				}
			}
		}
		return null;
	}

	public boolean hasChildren() {
		return child != null;
	}

	public ProcessCodeBlockElement[] getChildren() {
		return child;
	}

	/**
	 * Re-splits the flattened text, so nested levels come out as one list; children "1,2" and
	 * "3,4" give four nodes.
	 */
	public String[] getNodes() {
		String str = toString();
		StringSplitter st = new StringSplitter(str);
		return st.escapedSplit(',', '"', '(', ')');
	}

	public String toBracketString() {
		String result = "";
		if (hasChildren()) {
			int l = child.length;
			// The last element is appended after the loop so no trailing comma is written, and
			// each child is wrapped in braces, e.g. "{1,2},{3,4}".
			for (int i = 0; i < l - 1; i++) {
				result += "{" + child[i].toBracketString() + "}";
				result += ",";
			}
			result += "{" + child[l - 1].toBracketString() + "}";
		} else {
			int l = value.length;
			for (int i = 0; i < l - 1; i++) {
				result += value[i];
				result += ",";
			}
			result += value[l - 1];
		}
		return result;
	}

	public String toString() {
		String result = "";
		if (hasChildren()) {
			int l = child.length;
			for (int i = 0; i < l - 1; i++) {
				result += child[i].toString();
				result += ",";
			}
			result += child[l - 1].toString();
		} else {
			int l = value.length;
			for (int i = 0; i < l - 1; i++) {
				result += value[i];
				result += ",";
			}
			result += value[l - 1];
		}
		return result;
	}
}
