package fenrolio.text;

/**
 * ソースコードのテキストバッファを操作するクラス。<br>
 * Text buffer read by ProcessCodeScopeDetector; the methods have the meaning of StringBuilder's.
 */
public class BufferedStringOperator {

	private StringBuilder buffer;

	public BufferedStringOperator(String text) {
		this.buffer = new StringBuilder(text);
	}

	public int length() {
		return buffer.length();
	}

	public char charAt(int index) {
		return buffer.charAt(index);
	}

	public String substring(int start, int end) {
		return buffer.substring(start, end);
	}

	/**
	 * Searches backward from fromIndex and gives -1 when str is absent; a fromIndex past the end
	 * searches the whole buffer.
	 */
	public int lastIndexOf(String str, int fromIndex) {
		return buffer.lastIndexOf(str, fromIndex);
	}

	public String toString() {
		return buffer.toString();
	}
}
