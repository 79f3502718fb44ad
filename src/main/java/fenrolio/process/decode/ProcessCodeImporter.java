package fenrolio.process.decode;

import java.io.File;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenrolio.io.TextFileToStringConverter;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.ScriptProcessor;
import fenrolio.process.kernel.ProcessKernel;

/**
 * ソースコードを読み込み、プログラムとしてエンジンに登録するクラス。<br>
 * Each source is cleaned by ProcessCodeLoader (comments out, line-address codes in), becomes a
 * ProcessProgram, and is built by ProcessCodeConstructor: structs first (defineClass), then the
 * root scope and the functions (construct). A top-level statement import "path"; constructs that
 * source file (the path taken from the main program's folder) before the code that imports it, so
 * its functions, globals and structs are defined there; the imported list holds each file's
 * ImportSymbol (its absolute path, one a line) so that nothing is imported twice.
 */
public class ProcessCodeImporter {

	/** 内部ライブラリのプログラムを区切る記号 */
	public static final String PROGRAM_SEPARATOR = "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";

	private ProcessEngine engine;
	private ScriptProcessor processor;
	/**
	 * One absolute, normalized path per line, each ending in "\n".
	 */
	private String importedList = "";
	/** The length of the list given by setImportedList (what getImportedList leaves out) */
	private int givenLength = 0;

	/** import "path"; (no escapes in the path) */
	private static final Pattern IMPORT = Pattern.compile("import\\s*\"([^\"\\\\]*)\"\\s*;");

	public ProcessCodeImporter(ProcessEngine engine, ScriptProcessor processor) {
		this.engine = engine;
		this.processor = processor;
	}

	public void setImportedList(String importedList) {
		this.importedList = importedList;
		this.givenLength = importedList.length();
	}

	/**
	 * The ImportSymbols this importer added to the list it was given.
	 */
	public String getImportedList() {
		// This holds because the list only ever grows at its end.
		return importedList.substring(givenLength);
	}

	/**
	 * Reads the source at the URL (UTF-8); a file URL's folder is its base directory.
	 */
	public void load(URL url) {
		// Only a file URL has a folder; for other URLs relative imports resolve against the
		// working directory.
		File file = url.getProtocol().equals("file") ? new File(url.getPath()) : null;
		String name = new File(url.getPath()).getName();
		load(TextFileToStringConverter.convertToString(url, "UTF-8"), (file == null) ? null : file.getParentFile(), name);
	}

	/**
	 * @param source the code
	 * @param baseDir the folder that relative paths of the code start from
	 * @param mainName the program's name (its file name), shown in error messages
	 */
	public void load(String source, File baseDir, String mainName) {
		if (baseDir != null) {
			// The main file is listed first, so an import that leads back to it is not constructed
			// again.
			addImportSymbol(new File(baseDir, mainName));
		}
		construct(source, mainName, baseDir);
	}

	/**
	 * A library text holds several programs, split by SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR.
	 */
	public void loadInternalLibrary(String source, File baseDir) {
		// Trailing empty pieces are dropped by String.split.
		String[] piece = source.split(PROGRAM_SEPARATOR);
		for (int i = 0; i < piece.length; i++) {
			construct(piece[i], "SYSTEM_PROCESS_INTERNAL_LIBRARY", baseDir);
		}
	}

	private void construct(String source, String name, File baseDir) {
		ProcessCodeLoader loader = new ProcessCodeLoader();
		loader.setProcessEngine(engine);
		// importFiles constructs the imported files before this program is defined or constructed.
		ProcessProgram program = new ProcessProgram(name, importFiles(loader.decode(source, name, true), baseDir));
		loader.dispose();
		ProcessCodeConstructor constructor = new ProcessCodeConstructor(engine);
		constructor.defineClass(program);
		constructor.construct(program);
		constructor.disposeResource();
	}

	/**
	 * Constructs the file of each import statement of the code's top level (outside braces and
	 * string literals) that is not in the imported list yet, and returns the code with those
	 * statements blanked out. A file that cannot be read is reported with the statement's line.
	 */
	private String importFiles(String code, File baseDir) {
		StringBuilder result = new StringBuilder(code);
		Matcher matcher = IMPORT.matcher(code);
		boolean inQuote = false;
		int depth = 0;
		for (int i = 0; i < code.length(); i++) {
			char letter = code.charAt(i);
			if (inQuote) {
				// Inside a literal a backslash skips the next character, and only an unescaped '"'
				// ends it.
				i += (letter == '\\') ? 1 : 0;
				inQuote = (letter != '"');
			} else if (letter == '"' || letter == '{' || letter == '}') {
				inQuote = (letter == '"');
				depth += (letter == '{') ? 1 : (letter == '}') ? -1 : 0;
			} else if (depth == 0 && (i == 0 || !Character.isLetterOrDigit(code.charAt(i - 1)) && code.charAt(i - 1) != '_')
					&& matcher.region(i, code.length()).lookingAt()) {
				for (int j = i; j < matcher.end(); j++) {
					// Blanked rather than removed, so the result keeps the length of code and
					// every line-address code stays in place.
					result.setCharAt(j, ' ');
				}
				File file = new File(matcher.group(1));
				// Nested imports also resolve against the main program's folder, since the same
				// baseDir is passed on.
				file = (file.isAbsolute() || baseDir == null) ? file : new File(baseDir, matcher.group(1));
				if (!file.isFile()) {
					ProcessKernel statement = new ProcessKernel();
					statement.processEngine = engine;
					statement.programLine = matcher.group();
					// The statement is reported with the last line-address code before it.
					statement.setLineAddress(ProcessCodeScopeConstructor.getLineAddressCode(ProcessCodeLoader.getLineAddressCodeAt(code, i)));
					statement.error(new ProcessSyntaxException(engine).getInfo(17) + matcher.group(1));
				} else if (addImportSymbol(file)) {
					construct(TextFileToStringConverter.convertToString(file.getPath(), "UTF-8"), file.getName(), baseDir);
				}
				// -1 because the loop increments i.
				i = matcher.end() - 1;
			}
		}
		return result.toString();
	}

	/**
	 * Adds the file's ImportSymbol to the imported list; false when it is there already.
	 */
	private boolean addImportSymbol(File file) {
		String symbol = file.toPath().toAbsolutePath().normalize() + "\n";
		// The leading "\n" makes only whole lines match, so "/a/b.txt" is not found inside
		// "/x/a/b.txt".
		if (("\n" + importedList).contains("\n" + symbol)) {
			return false;
		}
		importedList += symbol;
		return true;
	}

	public void disposeResource() {
		engine = null;
		processor = null;
	}
}
