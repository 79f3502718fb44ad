package fenrolio.process.decode;

import java.math.BigDecimal;
import java.util.StringTokenizer;

import fenrolio.process.ProcessProgram;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.unit.BigComplexArrayUnit;
import fenrolio.process.unit.BigComplexUnit;
import fenrolio.process.unit.BigDecimalArrayUnit;
import fenrolio.process.unit.BigDecimalUnit;
import fenrolio.process.unit.BigIntegerArrayUnit;
import fenrolio.process.unit.BigIntegerUnit;
import fenrolio.process.unit.BooleanArrayUnit;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.ComplexArrayUnit;
import fenrolio.process.unit.ComplexUnit;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.ReferenceUnit;
import fenrolio.process.unit.StringArrayUnit;
import fenrolio.process.unit.StringUnit;
import fenrolio.process.unit.StructArrayUnit;
import fenrolio.process.unit.StructUnit;

/**
 * 変数宣言の文を解釈するクラス。<br>
 * "[public|private|protected] [const] type[&amp;|[]] [const] name[len]... [= init]" gives the
 * form: type, name, reference, array, dimension, lengthFormula (one per "[len]"), initFormula
 * ("name = init", or "" without initialiser) and unit, a new named variable of the type's class
 * (an array one already has its rank: lengths 0, so the circuits know it before it runs; a
 * reference is a ReferenceUnit standing for such a unit; a const one is locked: setConst).
 * null means the text is not a declaration of a known type.
 */
public class ProcessCodeVariableConstructor {

	public ProcessCodeVariableForm construct(String declaration, ProcessProgram program) {
		// Split at the first assignment '=' only, so "==" or "<=" inside the initialiser never
		// cuts the declaration; init keeps everything after that '='.
		int equal = getInitializerIndex(declaration);
		String left = (equal < 0) ? declaration : declaration.substring(0, equal);
		String init = (equal < 0) ? "" : declaration.substring(equal + 1);

		ProcessCodeVariableForm form = new ProcessCodeVariableForm();
		StringTokenizer tokens = new StringTokenizer(left);
		String type = null;
		String name = "";
		boolean constant = false;
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			// "const" counts before or after the type alike: "const int a" and "int const a" both
			// make a locked unit.
			constant = constant || token.equals("const");
			if (token.equals("public") || token.equals("private") || token.equals("protected") || token.equals("const")) {
				continue;
			}
			if (type == null) {
				type = token;
			} else {
				// Every token after the type is joined without spaces, so "& a", "a [3]" and "a[ 3
				// ]" all reach the checks below as one string.
				name += token;
			}
		}
		// Text holding only modifiers (or nothing) has no type and is not a declaration.
		if (type == null) {
			return null;
		}
		// "int& a", "int &a", "int[] a" and "int a[3]" all end up as a bare type and a bare name.
		String marks = "";
		// Marks come off the end of the type one at a time, e.g. "int[][]&" leaves type "int" and
		// marks "[][]&".
		while (type.endsWith("&") || type.endsWith("[]")) {
			marks = (type.endsWith("&") ? "&" : "[]") + marks;
			type = type.substring(0, type.length() - (type.endsWith("&") ? 1 : 2));
		}
		if (name.startsWith("&")) {
			marks += "&";
			name = name.substring(1);
		}
		form.reference = 0 <= marks.indexOf('&');
		// The -1 limit keeps the empty trailing pieces, so "[][]&" splits into 3 pieces and gives
		// dimension 2.
		form.dimension = marks.split("\\[\\]", -1).length - 1;
		form.lengthFormula = new String[form.dimension];
		for (int i = 0; i < form.dimension; i++) {
			form.lengthFormula[i] = "0";
		}
		int bracket = name.indexOf('[');
		if (0 <= bracket) {
			// Lengths written on the name replace those of the marks: "a[3][n + 1]" gives
			// lengthFormula {"3", "n + 1"} and dimension 2.
			String[] length = name.substring(bracket + 1, name.lastIndexOf(']')).split("\\]\\s*\\[", -1);
			form.lengthFormula = length;
			form.dimension = length.length;
			name = name.substring(0, bracket);
		}
		form.array = 0 < form.dimension;
		form.type = type;
		form.name = name;
		form.unit = createUnit(type, form.array, program);
		// A type that is neither built in nor a struct of the program is not a declaration.
		if (form.unit == null) {
			return null;
		}
		if (form.array) {
			// Only the rank is set here; every length is 0 until the length formulas run.
			form.unit.setLength(new int[form.dimension]);
		}
		if (form.reference) {
			// The wrap comes after setLength, so the unit it stands for already has its rank.
			form.unit = new ReferenceUnit(form.unit);
		}
		form.unit.setName(name);
		form.unit.setConst(constant);
		// The initialiser is restated as an assignment; one that is blank or only spaces gives "".
		form.initFormula = (init.trim().length() == 0) ? "" : name + " = " + init;
		return form;
	}

	/**
	 * The index of the first '=' that is an assignment (not part of ==, !=, <= or >=) outside
	 * quotes and brackets, or -1.
	 */
	public static int getInitializerIndex(String text) {
		int nest = 0;
		boolean inQuote = false;
		for (int i = 0; i < text.length(); i++) {
			char letter = text.charAt(i);
			if (inQuote) {
				if (letter == '\\') {
					// An escaped character inside quotes is skipped, so \" does not end the
					// string.
					i++;
				} else if (letter == '"') {
					inQuote = false;
				}
			} else if (letter == '"') {
				inQuote = true;
			} else if (letter == '[' || letter == '(') {
				nest++;
			} else if (letter == ']' || letter == ')') {
				nest--;
			} else if (letter == '=' && nest == 0
					&& (i + 1 == text.length() || text.charAt(i + 1) != '=')
					&& (i == 0 || "=!<>".indexOf(text.charAt(i - 1)) < 0)) {
				return i;
			}
		}
		return -1;
	}

	private ProcessUnit createUnit(String type, boolean array, ProcessProgram program) {
		if (type.equals("int") || type.equals("long")) {
			return array ? new IntegerArrayUnit() : new IntegerUnit();
		} else if (type.equals("float") || type.equals("double")) {
			return array ? new DecimalArrayUnit() : new DecimalUnit();
		} else if (type.equals("string")) {
			return array ? new StringArrayUnit() : new StringUnit();
		} else if (type.equals("bool") || type.equals("boolean")) {
			return array ? new BooleanArrayUnit() : new BooleanUnit();
		} else if (type.equals("varint")) {
			return array ? new BigIntegerArrayUnit() : new BigIntegerUnit();
		} else if (type.equals("varfloat")) {
			return array ? new BigDecimalArrayUnit() : new BigDecimalUnit(null);
		} else if (type.equals("complex")) {
			return array ? new ComplexArrayUnit() : new ComplexUnit();
		} else if (type.equals("varcomplex")) {
			return array ? new BigComplexArrayUnit() : new BigComplexUnit(BigDecimal.ZERO, BigDecimal.ZERO, null);
		}
		// Without a program only the built-in types are known.
		ProcessStruct struct = (program == null) ? null : program.getStruct(type);
		if (struct != null) {
			return array ? new StructArrayUnit(struct, null) : new StructUnit(struct, null);
		}
		return null;
	}
}
