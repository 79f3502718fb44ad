/*
 * Maps a mode string to a single FileInputEngine or FileOutputEngine and forwards read, write,
 * flush and close calls to it. Each mode string matches at most one branch, so an instance reads
 * or writes but never both. Read methods need an input mode and write methods an output mode,
 * because only the matching engine is created. The wrapper methods catch IOException, so writes
 * fail silently and reads return null. close and dispose accept either engine being null.
 */
package fenrolio.process.io;

import java.io.IOException;

/***
 * Internal Class for FileIO Conduit.
 */
public class FileIOEngine {

	//Input Engine
	private FileInputEngine inputEngine = null;

	//Output Engine
	private FileOutputEngine outputEngine = null;

	/**
	 * Sentinel paths. Outside online mode, the engines compare a path against these with equals
	 * and use a standard stream in place of opening a file.
	 */
	public static final String FILE_PATH_STDIN = "???//<SYSTEM_PROCESS_IO>::___STDIN___";
	public static final String FILE_PATH_STDOUT =  "???//<SYSTEM_PROCESS_IO>::___STDOUT___";
	public static final String FILE_PATH_STDERR = "???//<SYSTEM_PROCESS_IO>::___STDERR___";

	/**
	 * The mode match is exact and case-sensitive. w, a and r are plain text, a b suffix means
	 * binary, and tsv or csv means tokenized. A leading w truncates and a leading a appends. Any
	 * other string, such as "W", creates neither engine, so exists() stays false. For example,
	 * "acsv" appends rows whose values are joined with commas.
	 */
	public FileIOEngine(String name,String mode,String charsetName) {
		//Output Lead
		if(mode.equals("w"))   outputEngine = new FileOutputEngine(name,FileOutputEngine.TEXT_WITHOUT_TOKEN,null,charsetName,false);
		if(mode.equals("a"))   outputEngine = new FileOutputEngine(name,FileOutputEngine.TEXT_WITHOUT_TOKEN,null,charsetName,true);
		//Input Load
		if(mode.equals("r"))   inputEngine = new FileInputEngine(name,FileInputEngine.TEXT_WITHOUT_TOKEN,null,charsetName);
		//Output Binary Lead
		if(mode.equals("wb"))  outputEngine = new FileOutputEngine(name,FileOutputEngine.BINARY,null,charsetName,false);
		if(mode.equals("ab"))  outputEngine = new FileOutputEngine(name,FileOutputEngine.BINARY,null,charsetName,true);
		//Input Binary Load
		if(mode.equals("rb"))  inputEngine = new FileInputEngine(name,FileInputEngine.BINARY,null,charsetName);
		//Output TSV Lead
		if(mode.equals("wtsv"))  outputEngine = new FileOutputEngine(name,FileOutputEngine.TEXT_WITH_TOKEN,"\t",charsetName,false);
		if(mode.equals("atsv"))  outputEngine = new FileOutputEngine(name,FileOutputEngine.TEXT_WITH_TOKEN,"\t",charsetName,true);
		//Input TSV Load
		if(mode.equals("rtsv"))  inputEngine = new FileInputEngine(name,FileInputEngine.TEXT_TSV,null,charsetName);
		//Output CSV Lead
		if(mode.equals("wcsv"))  outputEngine = new FileOutputEngine(name,FileOutputEngine.TEXT_WITH_TOKEN,",",charsetName,false);
		if(mode.equals("acsv"))  outputEngine = new FileOutputEngine(name,FileOutputEngine.TEXT_WITH_TOKEN,",",charsetName,true);
		//Input CSV Load
		if(mode.equals("rcsv"))  inputEngine = new FileInputEngine(name,FileInputEngine.TEXT_CSV,null,charsetName);

	}

	/***
	 * return true if FileIOEngine has initialized.
	 * @return
	 */
	public boolean exists(){
		// Input is checked first. Since each mode builds at most one engine, only one branch can
		// apply.
		if(inputEngine!=null){
			return inputEngine.exists();
		}else if(outputEngine!=null){
			return outputEngine.exists();
		}
		return false;
	}

	/**
	 * Only valid for an output mode, because outputEngine is null otherwise.
	 */
	public int getOutputMode(){
		return this.outputEngine.getMode();
	}

	public void writeb(byte[] b){
		try{
			this.outputEngine.writeb(b);
		}catch(IOException e){
		}
	}

	public void write(String[] values){
		try{
			this.outputEngine.write(values);
		}catch(IOException e){
		}
	}

	/**
	 * Writes the values and then the platform line separator. An IOException in either step is
	 * dropped.
	 */
	public void writeln(String[] values){
		try{
			this.outputEngine.write(values);
			this.outputEngine.lineFeed();
		}catch(IOException e){
		}
	}

	/**
	 * Returns null instead of throwing on IOException, as the other read methods do.
	 */
	public String[] read(){
		try{
			return this.inputEngine.readAll();
		}catch(IOException e){
			return null;
		}
	}

	public String[] readln(){
		try{
			return this.inputEngine.readLine();
		}catch(IOException e){
			return null;
		}
	}

	public String load(){
		try{
			return this.inputEngine.loadAll();
		}catch(IOException e){
			return null;
		}
	}

	public String loadln(){
		try{
			return this.inputEngine.loadLine();
		}catch(IOException e){
			return null;
		}
	}

	public int getLineCount(){
		return this.inputEngine.getLineCount();
	}

	public void flush(){
		this.outputEngine.flush();
	}

	/**
	 * Each engine nulls its own streams, so calling close twice does nothing extra. dispose adds a
	 * catch that prints any exception.
	 */
	public void close(){
		if(this.inputEngine!=null) this.inputEngine.close();
		if(this.outputEngine!=null) this.outputEngine.close();
	}

	public void dispose(){
		try{
			if(this.inputEngine!=null) this.inputEngine.dispose();
			if(this.outputEngine!=null) this.outputEngine.dispose();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
