/*
 * Writes text or bytes to one destination chosen at construction: a local file, System.out or
 * System.err, or in online mode a VirtualizedOutputStream registered with VirtualizedIOServer.
 * Text modes go through a BufferedWriter, optionally joining values with a token. Binary mode goes
 * through a BufferedOutputStream. Output stays buffered until flush or close is called.
 */
package fenrolio.process.io;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import fenrolio.process.ProcessEnvironmentProperty;
import fenrolio.system.kernel.cache.VirtualizedIOServer;
import fenrolio.system.kernel.cache.VirtualizedOutputStream;

/***
 * Internal Class for FileIO Conduit.
 */

public class FileOutputEngine {
	/**
	 * Line separator written by lineFeed. Binary mode writes its bytes in the platform default
	 * charset.
	 */
	private static final String LFC = System.getProperty("line.separator");

	private OutputStream os = null;
	private OutputStreamWriter osw = null;
	private BufferedWriter bw = null;

	//Online Mode
	private boolean online = ProcessEnvironmentProperty.isOnline();

	//Binary Mode
	private BufferedOutputStream bos = null;

	public static final int TEXT_WITHOUT_TOKEN = 0;
	public static final int TEXT_WITH_TOKEN = 100;
	public static final int BINARY = 300;
	private String token = null;
	private int mode = -1;

	public int getMode(){
		return this.mode;
	}

	//Constructor
	public FileOutputEngine(String filepath,int mode,String token,String charsetName,boolean append){
		if(online){
			if(!VirtualizedIOServer.getInstance().exists(filepath)){
				if( mode == BINARY ){
					VirtualizedIOServer.getInstance().createConsoleIcon(filepath,"BINALY");
				}else{
					VirtualizedIOServer.getInstance().createConsoleIcon(filepath,charsetName);
				}
			}
			VirtualizedIOServer.getInstance().setVisible(true);
		}
		this.mode = mode;
		this.token = token;
		try{
			if( this.online ){
				//can do virtualize IO!
				os = new VirtualizedOutputStream(filepath,append);
			}else if( filepath.equals(FileIOEngine.FILE_PATH_STDOUT) ){
				os = System.out;
			}else if( filepath.equals(FileIOEngine.FILE_PATH_STDERR) ){
				os = System.err;
			}else if( filepath.equals(FileIOEngine.FILE_PATH_STDIN) ){
				os = null;
			}else{
				os = new FileOutputStream(filepath,append);
			}
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		if( mode == BINARY ){
			bos = new BufferedOutputStream(os);
		}else{
			if(charsetName==null){
				osw = new OutputStreamWriter(os);
			}else{
				try{
					osw = new OutputStreamWriter(os,charsetName);
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
					return;
				}
			}
			bw = new BufferedWriter(osw);
		}
	}

	/***
	 * return true if FileOutputEngine has initialized.
	 * @return
	 */
	public boolean exists(){
		if( this.mode == BINARY ){
			return (this.bos!=null)? true: false;
		}
		return (this.bw!=null)? true: false;
	}

	public void setToken(String token){
		this.token = token;
	}

	public void write(String value) throws IOException {
		this.bw.write(value);
	}

	public void writeb(byte[] buffer)throws IOException{
		if(this.mode==BINARY){
			bos.write(buffer, 0, buffer.length);
		}else{
			//No Action(Only Binary Mode)
		}
	}

	/**
	 * An empty array writes nothing. With a token, ["a","b","c"] and "\t" give "a\tb\tc", with no
	 * separator at either end. Without a token the values are written back to back.
	 */
	public void write(String[] values)throws IOException{
		int length = values.length;
		if(length<=0) return;
		if(this.mode == TEXT_WITHOUT_TOKEN) {
			for(int i=0;i<length;i++) {
				this.bw.write(values[i]);
			}
		}
		if(this.mode == TEXT_WITH_TOKEN) {
			this.bw.write(values[0]);// first
			for(int i=1;i<length;i++) {
				this.bw.write(token);
				this.bw.write(values[i]);
			}
		}
		// Each value is parsed as a decimal int and narrowed to a byte, so "255" writes 0xFF and
		// "256" wraps to 0x00. A non-number throws NumberFormatException, which the IOException
		// catches in FileIOEngine do not stop.
		if(this.mode == BINARY){
			byte[] buffer = new byte[values.length];
			for(int i=0;i<length;i++){
				buffer[i] = (byte) Integer.parseInt(values[i]);
			}
			bos.write(buffer, 0, buffer.length);
		}
	}

	public void lineFeed()throws IOException{
		if(this.mode==BINARY){
			bos.write(LFC.getBytes(), 0, LFC.getBytes().length);
		}else{
			this.bw.write(LFC);
		}
	}

	/**
	 * An IOException on flush is ignored.
	 */
	public void flush(){
		try{
			if(this.mode==BINARY){
				bos.flush();
			}else{
				this.bw.flush();
			}
		}catch(IOException e){
		}
	}

	public void close(){
		// Console streams are flushed but kept open. Every field is nulled, so a second close does
		// nothing.
		boolean console = (this.os==System.out || this.os==System.err);

		if(this.mode==BINARY){
			try{
				if(this.bos!=null) {
					bos.flush(); if(!console) bos.close(); bos = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			try{
				if(this.bw!=null) this.bw.flush();
				if(this.osw!=null) {if(!console) this.osw.close(); this.osw = null;}
				if(this.bw!=null) {if(!console) this.bw.close(); this.bw = null;}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		try{
			// For stdout and stderr, System.out or System.err is left open.
			if(this.os!=null) {if(!console) this.os.close(); this.os = null;}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void dispose(){
		close();
	}
}
