package fenrolio.process.decode;

import java.util.Arrays;
import fenrolio.text.BufferedStringOperator;

/**
 * プログラムを、ルートのコードと関数・構造体の定義に分けるクラス。<br>
 * getForm(code)[0] is the root form (the code with every top-level function and struct
 * definition taken out); the following forms are those definitions in order, found with
 * ProcessCodeScopeDetector. null means that the braces do not pair.
 */
public class ProcessCodeFunctionModeler {

	public ProcessCodeScopeForm[] getForm(String code) {
		ProcessCodeScopeDetector detector = new ProcessCodeScopeDetector();
		BufferedStringOperator operator = new BufferedStringOperator(code);
		// An unbalanced code returns null before any definition is searched for.
		if (!isBalanced(code)) {
			return null;
		}
		// Slot 0 is kept for the root form, which is filled in only after the loop, once every
		// definition has been cut out of the root text.
		ProcessCodeScopeForm[] form = new ProcessCodeScopeForm[1];
		StringBuilder root = new StringBuilder();
		int rootFrom = 0;
		int[] scope = detector.getFunctionScopeIndex(operator, 0);
		while (scope != null) {
			ProcessCodeScopeForm function = new ProcessCodeScopeForm();
			int[] argument = detector.getScopeArgumentIndex(operator, scope[0]);
			// The name is searched back from the '(' of the parameters when there are any, else
			// from the '{'.
			int[] name = detector.getScopeNameIndex(operator, (argument == null) ? scope[0] : argument[0]);
			String nameText = operator.substring(name[0], name[1]);
			function.scopeType = ProcessCodeScopeForm.FUNCTION_TYPE;
			// Without its line-address codes: a definition after blank lines has several.
			function.type = detector.getScopeType(ProcessCodeLoader.removeLineAddressCode(nameText));
			function.name = detector.getScopeName(nameText);
			function.dimension = detector.getScopeArrayDimension(nameText);
			function.array = 0 < function.dimension;
			// The +1 and -1 leave out the parentheses themselves; a definition without parentheses
			// gets "".
			function.argument = (argument == null) ? "" : operator.substring(argument[0] + 1, argument[1] - 1);
			// The body starts with the line-address code of its '{', so a statement on that line has one.
			function.program = ProcessCodeLoader.getLineAddressCodeAt(code, scope[0]) + operator.substring(scope[0] + 1, scope[1] - 1);
			function.startIndex = name[0];
			function.endIndex = scope[1];
			form = add(form, function);
			// The line-address codes of the definition stay in the root, so the lines after it
			// keep their numbers.
			root.append(operator.substring(rootFrom, name[0]));
			root.append(ProcessCodeLoader.getLineAddressCodes(operator.substring(name[0], scope[1])));
			rootFrom = scope[1];
			// The next search starts after this body's closing brace.
			scope = detector.getFunctionScopeIndex(operator, scope[1]);
		}
		root.append(operator.substring(rootFrom, operator.length()));
		form[0] = new ProcessCodeScopeForm();
		form[0].scopeType = ProcessCodeScopeForm.ROOT_TYPE;
		form[0].type = "";
		form[0].name = "";
		form[0].argument = "";
		form[0].program = root.toString();
		form[0].startIndex = 0;
		form[0].endIndex = code.length();
		return form;
	}

	/**
	 * Whether every '{' has its '}' (outside string literals).
	 */
	private boolean isBalanced(String code) {
		int level = 0;
		boolean inQuote = false;
		for (int i = 0; i < code.length(); i++) {
			char letter = code.charAt(i);
			// A backslash inside a literal skips the next character, so \" does not close the
			// literal.
			if (inQuote && letter == '\\') {
				i++;
			} else if (letter == '"') {
				inQuote = !inQuote;
			} else if (!inQuote && letter == '{') {
				level++;
			} else if (!inQuote && letter == '}' && --level < 0) {
				return false;
			}
		}
		return level == 0;
	}

	private ProcessCodeScopeForm[] add(ProcessCodeScopeForm[] array, ProcessCodeScopeForm form) {
		ProcessCodeScopeForm[] grown = Arrays.copyOf(array, array.length + 1);
		grown[array.length] = form;
		return grown;
	}
}
