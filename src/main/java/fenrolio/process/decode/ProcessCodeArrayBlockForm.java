/*
 * Plain holder for a parsed array initializer: flat nodes, dimension count, per-dimension lengths,
 * and flat and braced text.
 */
package fenrolio.process.decode;

public class ProcessCodeArrayBlockForm {
	public String[] node;
	public int dimension;
	public int[] length;
	public String line;
	public String bracketLine;

	public ProcessCodeArrayBlockForm() {

	}

	public String toString() {
		return line;
	}

	public String toBracketString() {
		return bracketLine;
	}
}
