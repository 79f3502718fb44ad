package fenrolio.process.decode;

import java.io.File;
import java.net.URL;

import fenrolio.io.TextFileToStringConverter;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ScriptProcessor;

/**
 * ソースコードを読み込み、プログラムとしてエンジンに登録するクラス。<br>
 * Each source is cleaned by ProcessCodeLoader (comments out, line-address codes in), becomes a
 * ProcessProgram, and is built by ProcessCodeConstructor: structs first (defineClass), then the
 * root scope and the functions (construct). The imported list ("ImportSymbol"s, so that nothing
 * is imported twice) belongs to the import work (issue "Script engine 6"); import statements are
 * not read yet.
 */
public class ProcessCodeImporter {

	/** 内部ライブラリのプログラムを区切る記号 */
	public static final String PROGRAM_SEPARATOR = "SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR";

	private ProcessEngine engine;
	private ScriptProcessor processor;
	private String importedList = "";

	public ProcessCodeImporter(ProcessEngine engine, ScriptProcessor processor) {
		this.engine = engine;
		this.processor = processor;
	}

	public void setImportedList(String importedList) {
		this.importedList = importedList;
	}

	public String getImportedList() {
		return importedList;
	}

	/**
	 * Reads the source at the URL (UTF-8); a file URL's folder is its base directory.
	 */
	public void load(URL url) {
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
		construct(source, mainName);
	}

	/**
	 * A library text holds several programs, split by SYSTEM_PROCESS_SPECIAL_PROGRAMSEPARATOR.
	 */
	public void loadInternalLibrary(String source, File baseDir) {
		String[] piece = source.split(PROGRAM_SEPARATOR);
		for (int i = 0; i < piece.length; i++) {
			construct(piece[i], "SYSTEM_PROCESS_INTERNAL_LIBRARY");
		}
	}

	private void construct(String source, String name) {
		ProcessCodeLoader loader = new ProcessCodeLoader();
		loader.setProcessEngine(engine);
		ProcessProgram program = new ProcessProgram(name, loader.decode(source, name, true));
		loader.dispose();
		ProcessCodeConstructor constructor = new ProcessCodeConstructor(engine);
		constructor.defineClass(program);
		constructor.construct(program);
		constructor.disposeResource();
	}

	public void disposeResource() {
		engine = null;
		processor = null;
	}
}
