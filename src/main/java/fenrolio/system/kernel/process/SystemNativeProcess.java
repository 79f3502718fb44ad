package fenrolio.system.kernel.process;

import java.io.IOException;

/**
 * One native command, run as a process of the system: two SystemNativeProcessThreads hand it the
 * lines of the command's standard output and standard error (each line with its line terminator),
 * which it keeps in output and error, and the standard output thread tells it of the end
 * (threadTerminated). terminated is true once output, error and exitValue are complete.
 */
public class SystemNativeProcess {


	// 変数


	public Process process;

	public SystemNativeProcessThread outputThread;
	public SystemNativeProcessThread errorThread;

	public StringBuffer output = new StringBuffer();
	public StringBuffer error = new StringBuffer();

	public int exitValue = -1;
	public volatile boolean terminated = false;




	// コンストラクタ


	public SystemNativeProcess(String[] command) throws IOException{
		process = Runtime.getRuntime().exec(command);
		// Each thread starts from its constructor. The error thread comes first, because the
		// output thread may report the end at once and the end waits for the error thread.
		errorThread = new SystemNativeProcessThread(this, process.getErrorStream(), SystemNativeProcessThread.STANDARD_ERROR);
		outputThread = new SystemNativeProcessThread(this, process.getInputStream(), SystemNativeProcessThread.STANDARD_OUTPUT);
	}



	public void standardOutput(String line){
		output.append(line);
	}

	public void standardError(String line){
		error.append(line);
	}

	public void threadTerminated(){
		// If interrupted, the remaining waits are skipped and exitValue may still be -1 when
		// terminated is set.
		try{
			// Called from the standard output thread once its stream ends. Waiting for the exit
			// and for the error thread first means terminated is set only after all output is in.
			exitValue = process.waitFor();
			errorThread.join();
		}catch(InterruptedException e){
		}
		// The error thread sends a last line that has no line terminator only when flushed.
		errorThread.flush();
		terminated = true;
	}


}
