package fenrolio.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import fenrolio.io.TextFileToStringConverter;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.decode.ProcessDecoder;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.driver.Graph2DProcessDriver;
import fenrolio.process.driver.Graph3DProcessDriver;
import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.process.driver.SoundProcessDriver;
import fenrolio.process.driver.StringProcessDriver;
import fenrolio.process.driver.ThreadProcessDriver;
import fenrolio.process.driver.TimeProcessDriver;
import fenrolio.process.kernel.ConnectionFunctionCallKernel;
import fenrolio.process.library.PowerProcessLibrary;

/**
 * スクリプトファイルを端末から実行するクラス（1回の実行のホスト）。<br>
 * It creates the engine, the drivers whose functions the run offers (createDriver) and the
 * decoder, which decodes the power library (exp, ln, intpow, pow), then the file, and runs it.
 * Output goes to standard output, error messages to
 * standard error; the exit status is 0 when the run ends normally, 1 when it ends abnormally
 * (an error in the script) and 2 when the file cannot be run at all.
 * <pre>java -cp target/classes fenrolio.process.ScriptProcessor FILE</pre>
 */
public class ScriptProcessor implements ProcessEngineDriveInterface {

	public static String MODEL_ID = "FSP-1";
	public static String MODEL_NAME = "fenrolio Script Processor";
	public static String ARCHITECTURE_NAME = "binary64 / variable precision";

	public ProcessEngine engine;
	public ProcessDecoder decoder;

	/** printf, sprintf, ___load などの関数を提供するドライバー */
	public FileIOProcessDriver fileIODriver;

	/** 2次元・3次元の描画が共有する画像バッファの表 */
	public GraphicsProcessDriver graphicsDriver;

	/** SYSTEM_PROCESS_DRIVER_GRAPHICS_* の2次元描画関数を提供するドライバー */
	public Graphics2DProcessDriver graphics2DDriver;

	/** SYSTEM_PROCESS_DRIVER_GRAPHICS_* の3次元描画関数を提供するドライバー */
	public Graphics3DProcessDriver graphics3DDriver;

	/** SYSTEM_PROCESS_DRIVER_GUI_* のGUI部品の関数を提供するドライバー（3次元のエンジンも参照を持つ） */
	public GUIProcessDriver guiDriver;

	/** SYSTEM_PROCESS_DRIVER_GRAPH2D_* / GRAPH3D_* のグラフのデータを保持するドライバー */
	public Graph2DProcessDriver graph2DDriver;
	public Graph3DProcessDriver graph3DDriver;

	/** SYSTEM_PROCESS_DRIVER_TEXT_* / TIME_* / THREAD_* / SOUND_* の関数を提供するドライバー */
	public StringProcessDriver stringDriver;
	public TimeProcessDriver timeDriver;
	public ThreadProcessDriver threadDriver;
	public SoundProcessDriver soundDriver;

	private File file;
	private boolean normallyEnded = false;
	private BufferedReader console;

	public ScriptProcessor(File file) {
		this.file = file;
		this.engine = new ProcessEngine(this);
		// The engine comes first because every driver needs it, and the drivers come before the
		// decoder. Kernels register in the order system functions, drivers, power library, then
		// the file. The file's functions therefore come last and hide library functions with the
		// same name and arguments.
		createDriver();
		this.decoder = new ProcessDecoder(engine, this);
		decoder.decodeInternalLibrary(new PowerProcessLibrary().getLibrary(), null);
	}

	/**
	 * Creates each driver, gives it the engine, and registers the function kernels it provides
	 * with the engine. A driver with functions is added here the same way.
	 */
	public void createDriver() {
		fileIODriver = new FileIOProcessDriver();
		fileIODriver.engine = engine;
		fileIODriver.createKernel();
		engine.addFunctionProcessKernel(fileIODriver.getKernel());
		graphicsDriver = new GraphicsProcessDriver();
		// The shared image buffer table is initialized before the 2D and 3D drivers that use it.
		graphicsDriver.init();
		graphics2DDriver = new Graphics2DProcessDriver();
		graphics2DDriver.engine = engine;
		graphics2DDriver.graphicsDriver = graphicsDriver;
		graphics2DDriver.init();
		graphics2DDriver.createKernel();
		engine.addFunctionProcessKernel(graphics2DDriver.getKernel());
		guiDriver = new GUIProcessDriver();
		// The GUI driver is created early only because the 3D driver takes a reference to it. Its
		// own links are set after the 3D driver is built.
		graphics3DDriver = new Graphics3DProcessDriver();
		graphics3DDriver.engine = engine;
		graphics3DDriver.graphicsDriver = graphicsDriver;
		graphics3DDriver.guiDriver = guiDriver;
		graphics3DDriver.init();
		graphics3DDriver.createKernel();
		engine.addFunctionProcessKernel(graphics3DDriver.getKernel());
		guiDriver.engine = engine;
		guiDriver.graphicsDriver = graphicsDriver;
		guiDriver.graphics3DDriver = graphics3DDriver;
		// GUI functions are reached through a connection kernel, which answers by name.
		engine.addFunctionProcessKernel(new ConnectionFunctionCallKernel(guiDriver));
		graph2DDriver = new Graph2DProcessDriver();
		graph2DDriver.createKernel();
		engine.addFunctionProcessKernel(graph2DDriver.getKernel());
		graph3DDriver = new Graph3DProcessDriver();
		graph3DDriver.createKernel();
		engine.addFunctionProcessKernel(graph3DDriver.getKernel());
		stringDriver = new StringProcessDriver();
		timeDriver = new TimeProcessDriver();
		timeDriver.engine = engine;
		threadDriver = new ThreadProcessDriver();
		threadDriver.engine = engine;
		soundDriver = new SoundProcessDriver();
		soundDriver.engine = engine;
		GeneralProcessConnectionInterface[] connection = { stringDriver, timeDriver, threadDriver, soundDriver };
		for (int i = 0; i < connection.length; i++) {
			// Each connection driver is initialized before its kernel is registered.
			connection[i].init();
			engine.addFunctionProcessKernel(new ConnectionFunctionCallKernel(connection[i]));
		}
	}

	/**
	 * Decodes the file and runs it; true when the run ended normally. A script that opened
	 * windows lives on in their event handlers until the last window is closed. While it runs, a
	 * ProcessEngineDriveManager hands the operation count of each second to processEngineDriving;
	 * at its end the drivers let go of their streams, threads and sounds.
	 */
	public boolean run(String[] arguments) {
		decoder.decode(processCodeUpdateRequested(), processCurrentDirectoryUpdateRequested(), processFileNameUpdateRequested());
		// A decoding error returns false without running anything, so main exits with 1, not 2.
		if (decoder.hasError()) {
			return false;
		}
		ProcessEngineDriveManager driveManager = new ProcessEngineDriveManager(engine, this);
		try {
			engine.process(arguments);
			if (normallyEnded) {
				// Windows are waited for only after a normal end.
				guiDriver.waitForWindows();
			}
		} finally {
			// The drive manager is disposed even when process throws.
			driveManager.dispose();
		}
		fileIODriver.dispose();
		stringDriver.format();
		timeDriver.format();
		threadDriver.format();
		soundDriver.format();
		return normallyEnded;
	}

	/**
	 * The script file that the command line names; with none, or one that cannot be read, the
	 * program ends with status 2 after a usage line or a message.
	 */
	public static File getScriptFile(String[] args, Class<?> command) {
		// System.exit does not return, so args[0] below always exists.
		if (args.length < 1) {
			System.err.println("usage: java " + command.getName() + " FILE");
			System.exit(2);
		}
		File file = new File(args[0]);
		// A directory fails isFile and gets the not-found message.
		if (!file.isFile() || !file.canRead()) {
			System.err.println((file.isFile() ? "\u30d5\u30a1\u30a4\u30eb\u3092\u8aad\u307f\u8fbc\u3081\u307e\u305b\u3093: " : "\u30d5\u30a1\u30a4\u30eb\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093: ") + args[0]);
			System.exit(2);
		}
		return file;
	}

	public static void main(String[] args) {
		// The script gets no arguments from the command line.
		boolean normal = new ScriptProcessor(getScriptFile(args, ScriptProcessor.class)).run(new String[0]);
		// Output is flushed before exiting.
		System.out.flush();
		System.exit(normal ? 0 : 1);
	}

	// ---------------------------------------------------------------- ProcessEngineDriveInterface

	public void processErrorDetected(ProcessErrorEvent errorEvent) {
		String message = errorEvent.getErrorMessage();
		// Standard output is flushed first, so the error appears after output already printed when
		// both go to one terminal.
		System.out.flush();
		// One line separator is added unless the message already ends with "\n".
		System.err.print(message.endsWith("\n") ? message : message + System.getProperty("line.separator"));
		System.err.flush();
	}

	public void processEngineDriving(long flops) {
	}

	public void processResetting(URL url, String[] arguments) {
	}

	public void processFunctionDecoded(String name) {
	}

	public void processPrint(String message) {
		// A null message prints nothing.
		if (message != null) {
			System.out.print(message);
		}
	}

	public void processProgramDecoded() {
	}

	public void processNormallyEnded() {
		normallyEnded = true;
	}

	public void processAbnormallyEnded() {
		normallyEnded = false;
	}

	/**
	 * A line of standard input; at its end, an empty line.
	 */
	public String processConsoleRequested() {
		try {
			if (console == null) {
				// One reader is created and kept. A new reader on each call could drop lines
				// already buffered by the previous one.
				console = new BufferedReader(new InputStreamReader(System.in));
			}
			String line = console.readLine();
			// At end of input this answers "" rather than null, so getConsoleText does not poll.
			return (line == null) ? "" : line;
		} catch (IOException e) {
			return "";
		}
	}

	public String processCodeUpdateRequested() {
		// The file is read as UTF-8 on each call.
		return TextFileToStringConverter.convertToString(file.getPath(), "UTF-8");
	}

	public String processFileNameUpdateRequested() {
		return file.getName();
	}

	public File processCurrentDirectoryUpdateRequested() {
		// The absolute form is taken first, so a bare file name still has a parent directory.
		return file.getAbsoluteFile().getParentFile();
	}
}
