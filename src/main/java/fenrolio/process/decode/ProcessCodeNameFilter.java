package fenrolio.process.decode;

/**
 * 識別子（変数名や関数名）の妥当性を検査するクラス。<br>
 * A name is valid when it starts with a letter or '_', holds only letters, digits and '_', and is
 * not a word of the language.
 */
public class ProcessCodeNameFilter {

	/** 識別子に使えない語 */
	public static final String[] RESERVED = {
		"int", "long", "float", "double", "varint", "varfloat", "complex", "varcomplex",
		"string", "bool", "boolean", "struct", "class", "const", "public", "private", "protected",
		"if", "else", "for", "while", "break", "continue", "return", "true", "false", "NULL", "import"
	};

	public static boolean filtering(String name) {
		return getInfo(name) == null;
	}

	/**
	 * Returns the reason a name is refused, or null when it is valid.
	 */
	public static String getInfo(String name) {
		if (name == null || name.length() == 0) {
			return "識別子が空です。";
		}
		char first = name.charAt(0);
		// Character.isLetter accepts any Unicode letter, so Japanese names pass.
		if (!(Character.isLetter(first) || first == '_')) {
			return "識別子「 " + name + " 」は、英字または「 _ 」で始まる必要があります。";
		}
		for (int i = 1; i < name.length(); i++) {
			char letter = name.charAt(i);
			if (!(Character.isLetterOrDigit(letter) || letter == '_')) {
				return "識別子「 " + name + " 」に、使用できない文字「 " + letter + " 」が含まれています。";
			}
		}
		// The comparison is case-sensitive: "Int" and "null" are allowed, "NULL" is not.
		for (int i = 0; i < RESERVED.length; i++) {
			if (RESERVED[i].equals(name)) {
				return "「 " + name + " 」は予約語のため、識別子に使用できません。";
			}
		}
		return null;
	}
}
