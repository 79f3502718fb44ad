/*
 * A thread started from its own constructor reads a process stream one character at a time. It
 * keeps every character in an accumulated buffer, and it keeps the current line in a separate line
 * buffer. At each CR or LF it forwards the pending line to the owning SystemNativeProcess, as
 * standard output when channel is 1 or as standard error when it is 2. flush pushes out a partial
 * line, and toString and clear flush before they read or reset the accumulated text. At end of
 * stream, only the channel-1 reader flushes and calls threadTerminated.
 */
package fenrolio.system.kernel.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SystemNativeProcessThread extends Thread{


	// 変数


	public InputStream stream;
	public StringBuffer buff;

	public static int STANDARD_OUTPUT = 1;
	public static int STANDARD_ERROR = 2;

	private static int STANDARD_OUTPUT_DEFAULT_BUFFER_LENGTH = 32;

	int channel = 0;

	public BufferedReader buffReader;

	public SystemNativeProcess nativeProcess;


	// コンストラクタ
	public SystemNativeProcessThread(SystemNativeProcess nativeProcess, InputStream stream, int channel){
		this.channel = channel;
		this.nativeProcess = nativeProcess;
		this.stream = stream;
		buffReader = new BufferedReader(new InputStreamReader(this.stream));
		buff = new StringBuffer(STANDARD_OUTPUT_DEFAULT_BUFFER_LENGTH);





		// Every field is assigned before start(), so run can read buffReader as soon as the object
		// exists.
		start();
	}

	public void dispose (){
		// Flushing before nativeProcess is nulled lets a pending partial line still reach the
		// process.
		flush();
		this.nativeProcess = null;
		try{
			this.stream.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		this.stream = null;
		this.buff = null;
	}



	// 配列・StringBufferのクリア
	public synchronized void clear(){
		flush();
		buff = null;
		buff = new StringBuffer();
	}


	// バッファ内にあるデータを文字列として返すメソッド。
	public synchronized String toString(){
		flush();
			// buff is null after dispose, so toString then yields an empty string.
			if( buff == null ){ return "";}
			try{
				String OUT = buff.toString();
				if( OUT != null ){
					return OUT;
				}else{
					return "";
				}
			}catch(Exception e){
				return null;
			}
	}

	String lfc = System.getProperty("line.separator");
	private synchronized void output(String str){

		if( nativeProcess != null ){
				if( channel == 1 ){
					nativeProcess.standardOutput(str);
				}
				if( channel == 2 ){
					nativeProcess.standardError(str);
				}
		}
	}

	private String lineBuffer = "";
	/**
	 * When processEndS is true, ch is not stored; when flushS is true, the line buffer is sent
	 * even if it is empty. For example, input "a\r\n" sends "a\r" and then "\n" as two separate
	 * lines.
	 */
	private synchronized void putBuffer( char ch, boolean processEndS , boolean flushS){

			if( processEndS == false ){
				buff.append(ch);
				lineBuffer += ch;
			}


			if( flushS == true ){
				output(lineBuffer);
				lineBuffer = "";
			}else if( (processEndS == false) && (ch == '\r' || ch == '\n') ){
				output(lineBuffer);
				lineBuffer = "";
			}
	}




	// 行バッファに溜まっている内容を即時に出力するメソッド。
	public synchronized void flush(){
		try{
			// The '?' is only a placeholder: processEndS being true keeps it out of both buffers,
			// and flushS sends whatever partial line is pending.
			putBuffer('?', true, true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}




	// ストリームを1文字ずつ読み取り、改行ごとに出力する。
	public void run(){

		int counter = 1;
		char ch;


		StringBuffer buff1 = new StringBuffer("");

			try{
				int i;
				int skipCounter = 0;

				String instr = "";


				while((i = buffReader.read()) != -1){
					ch = (char)i;

					putBuffer(ch, false, false);
				}


				// The channel-2 reader ends without a final flush or a termination call, so any
				// unterminated last error line stays in lineBuffer.
				if( channel == 1 ){
					flush();
					nativeProcess.threadTerminated();
				}

				}catch(IOException e){

				e.printStackTrace();
				try{
					stream.close();
					buffReader = null;
				}catch(IOException e1){
				}
			}



	}


}
