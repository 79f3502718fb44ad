package fenrolio.system.kernel.process;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

import fenrolio.process.ProcessErrorEvent;
import fenrolio.process.ScriptProcessor;

/**
 * One run of a script file in a window of its own: ScriptProcessor hosts the run, on a thread
 * started by the constructor, and its output and error messages go to the window's text area,
 * while an Engine Manager window shows the drive figure of each second and the memory in use.
 * The window stays after the run has ended; closing it ends the process through
 * manager.disposeScriptProcess (which stops a run still going).
 * <pre>java -cp target/classes fenrolio.system.kernel.process.SystemScriptProcess FILE</pre>
 */
public class SystemScriptProcess extends ScriptProcessor{


	// 変数

	public SystemProcessManager manager;

	public JFrame frame;
	public JTextArea textArea;

	public SystemScriptProcessEngineManager engineManager;

	public Thread thread;




	// コンストラクタ


	public SystemScriptProcess(File file){
		super(file);
		// The window exists before the run thread starts, since the run's output goes to textArea.
		componentInit(file.getName());
		engineManager = new SystemScriptProcessEngineManager();
		thread = new Thread(new Runnable(){
			// The run gets no arguments.
			public void run() { SystemScriptProcess.this.run(new String[0]); }
		});
		thread.start();
	}

	public static void main(String[] args){
		File file = getScriptFile(args, SystemScriptProcess.class);
		SystemProcessManager manager = new SystemProcessManager();
		manager.setProcessEndOperation(SystemProcessManager.EXIT_ON_END);
		manager.createScriptProcess(new SystemScriptProcess(file));
	}



	// コンポーネント


	public void componentInit(String title){
		frame = new JFrame(title);
		// Closing alone neither hides nor disposes the window; the manager's disposeScriptProcess
		// decides.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent evt) { manager.disposeScriptProcess(SystemScriptProcess.this); }
		});
		frame.setBounds(10, 230, 500, 300);

		textArea = new JTextArea();
		textArea.setEditable(false);
		// Output comes from the run's thread: the view follows it there too.
		((DefaultCaret)textArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		frame.getContentPane().add(new JScrollPane(textArea));

		frame.setVisible(true);
	}

	public void hide(){
		frame.setVisible(false);
	}



	// 変数の Nullify

	public void disposeResource(){
		// The engine is told to exit before the windows are disposed.
		engine.exit();
		if( engineManager != null ){
			engineManager.dispose();
		}
		if( frame != null ){
			frame.dispose();
		}
		// Nulled so print and drive callbacks from a run still going find nothing to write to.
		engineManager = null;
		frame = null;
		textArea = null;
	}



	// ProcessEngineDriveInterface

	public void processPrint(String message){
		// Read once into a local, because disposeResource may null textArea on another thread
		// between the check and the append.
		JTextArea area = textArea;
		if( message != null && area != null ){
			area.append(message);
		}
	}

	public void processErrorDetected(ProcessErrorEvent errorEvent){
		String message = errorEvent.getErrorMessage();
		// Each error message ends on a line of its own.
		processPrint(message.endsWith("\n") ? message : message + "\n");
	}

	public void processEngineDriving(long flops){
		// The Engine Manager window may have been closed on its own (its labels are gone then).
		SystemScriptProcessEngineManager window = engineManager;
		if( window != null && window.getFrame() != null ){
			window.setDriveLabel(flops);
		}
	}




}
