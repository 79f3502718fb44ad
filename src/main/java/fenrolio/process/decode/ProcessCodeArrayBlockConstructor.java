/*
 * Turns array initializer text into a ProcessCodeArrayBlockForm by parsing it into a
 * ProcessCodeBlockElement tree. The dimension is the tree depth along first children, and each
 * dimension's length is taken along that same path. The flat node list and the plain and braced
 * text come from the tree. The error flag is never cleared, so an instance keeps reporting an
 * error after its first failure.
 */
package fenrolio.process.decode;

public class ProcessCodeArrayBlockConstructor {
	public boolean error = false; // エラー
	public String errorMessage = ""; // エラーメッセージ

	public ProcessCodeArrayBlockForm getArrayBlockForm(String arrayBlock,
			ProcessCodeScopeConstructor scopeConstructor) {
		ProcessCodeArrayBlockForm form = new ProcessCodeArrayBlockForm();
		ProcessCodeBlockElement block = new ProcessCodeBlockElement(arrayBlock,
				scopeConstructor);
		setDimension(form, block); // 次元数の記録
		setLength(form, block); // 長さの記録
		form.node = block.getNodes();
		// A length mismatch found by setLength is kept; the tree's own error is copied only when
		// none was recorded.
		if (!error) {
			error = block.hasError();
			if (error) {
				errorMessage = block.getErrorMessage();
			}
		}
		form.line = block.toString();
		form.bracketLine = block.toBracketString();

		return form;
	}

	public boolean hasError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setDimension(ProcessCodeArrayBlockForm form,
			ProcessCodeBlockElement block) {
		form.dimension = 1;
		ProcessCodeBlockElement b = block;
		while (b.hasChildren()) {
			// For {{1,2},{3,4}} the loop descends once, giving dimension 2.
			b = b.getChildren()[0];
			form.dimension++;
		}
	}

	public void setLength(ProcessCodeArrayBlockForm form,
			ProcessCodeBlockElement block) {
		int dimension = form.dimension;
		int[] length = new int[dimension];
		ProcessCodeBlockElement b = block;
		for (int i = 0; i < dimension; i++) {
			length[i] = b.length();
			if (i < dimension - 1) {
				ProcessCodeBlockElement[] children = b.getChildren();
				b = children[0];
				// Compares each sibling with the first child, so for {{1,2},{3}} the lengths 2 and
				// 1 set the error; below the top, only children on the first-child path are
				// compared.
				for (int j = 0; j < children.length; j++) {
					if (children[0].length() != children[j].length()) {
						error("配列要素数が一致していない次元が存在します");
					}
				}
			}
		}
		form.length = length;
	}

	public void error(String message) {
		errorMessage = message;
		error = true;
	}

}
