/*
 * Opens one input source and reads it as raw bytes, whole text, single lines or split fields,
 * depending on the mode fixed at construction. Outside online mode the source is a local file or
 * System.in. In online mode the path is resolved under the online directory as a class-loader
 * resource, falling back to a VirtualizedInputStream. For text modes the constructor first counts
 * lines through a separate stream, then opens the stream the read methods use. The stream fields
 * set in the constructor are shared by every read method and released by close.
 */
package fenrolio.process.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.StringTokenizer;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessEnvironmentProperty;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.system.kernel.cache.VirtualizedInputStream;

public class FileInputEngine {

	private static final String LFC = System.getProperty("line.separator");

	//Line Count
	private int lineCount;

	//in case Text>>
	private BufferedReader br;
	private FileReader fr;
	private InputStream fis;
	private InputStreamReader isr;

	//in case Binary>>
	private BufferedInputStream bis = null;

	//in case Online Flag>>
	private boolean online = ProcessEnvironmentProperty.isOnline();

	public static final int TEXT_WITHOUT_TOKEN = 0;
	public static final int TEXT_WITH_TOKEN = 100;
	public static final int TEXT_TSV = 101;
	public static final int TEXT_CSV = 102;
	public static final int BINARY = 300;
	private String token = null;
	/**
	 * Stays -1 until the constructor assigns one of the constants above. Every method branches on
	 * this value.
	 */
	private int mode = -1;

	public FileInputEngine(String filepath,int mode,String token,String charsetName){
		this.mode = mode;
		this.token = token;
		// Counted before the read stream is opened, through a stream of its own, so a text source
		// is read twice. Outside online mode the stdin sentinel is tried as a file path, so
		// lineCount is -1 unless a file of that name exists.
		if (mode != BINARY)
			lineCount = countLine(filepath, charsetName);
		try {
			if (online) {
				// AutoCorrect
				File root = new File( ProcessEnvironmentProperty.getOnlineDirectoryPath());
				// Backslashes become slashes and every "./" is removed, so "data/./in.txt" under
				// the root resolves to "<root>/data/in.txt".
				String tentativeResourcePath = new File(root, filepath).getPath().replaceAll("\\\\", "/").replaceAll("\\./", "");

				// A filepath that is itself an http or https URL is refused when the resolved path
				// also starts with that scheme. The constructor returns with no stream, so
				// exists() is false.
				if (tentativeResourcePath.startsWith("http:/") || tentativeResourcePath.startsWith("https:/")) {
					if (filepath.startsWith("http:/") || filepath.startsWith("https:/")) {
						System.out.println("FileInputEngine > Permission Denied: " + filepath);
						return;
					}
				}
				// File collapses "//" of a scheme to "/", restore it
				if (tentativeResourcePath.startsWith("http:/")) {
					if ( tentativeResourcePath.charAt(6) != '/')
						tentativeResourcePath = tentativeResourcePath.replaceAll(
								"http:/", "http://");
				}
				if (tentativeResourcePath.startsWith("https:/")) {
					// Same repair for https, where index 7 follows "https:/".
					if ( tentativeResourcePath.charAt(7) != '/')
						tentativeResourcePath = tentativeResourcePath.replaceAll(
								"https:/", "https://");
				}
				// A found resource must pass verifyOrErrorURL before it is opened. A missing one
				// is handed to VirtualizedInputStream with the unresolved filepath.
				URL url = getClass().getClassLoader().getResource(tentativeResourcePath);
				if (url == null)
					fis = new VirtualizedInputStream(filepath);
				else
					fis = verifyOrErrorURL(url).openStream();

			} else if (filepath.equals(FileIOEngine.FILE_PATH_STDIN)) {
				fis = System.in;
			} else if (filepath.equals(FileIOEngine.FILE_PATH_STDOUT)) {
				fis = null;
			} else if (filepath.equals(FileIOEngine.FILE_PATH_STDERR)) {
				fis = null;
			} else {
				fis = new FileInputStream(filepath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Binary mode reads bytes through bis only. Text modes read characters through br, decoded
		// with charsetName, or with the platform default when it is null.
		if( mode == BINARY ){
			bis = new BufferedInputStream(fis);
		}else{
			if (charsetName == null) {
				isr = new InputStreamReader(fis);
			} else {
				try {
					isr = new InputStreamReader(fis, charsetName);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return;
				}
			}
			br = new BufferedReader(isr);
		}
	}

	/***
	 * return true if FileInputEngine has initialized.
	 * @return
	 */
	public boolean exists(){
		if(mode == BINARY){
			return (this.bis!=null)? true: false;
		}
		return (this.br!=null)? true: false;
	}

	public int getLineCount(){
		return this.lineCount;
	}

	/**
	 * Package-private check. A null URL passes through unchanged. A URL that
	 * ProcessEngine.verifyURL rejects prints a message and throws ProcessRuntimeException.
	 */
	URL verifyOrErrorURL(URL url) {

		if (url == null)
			return null;
		if (ProcessEngine.verifyURL(url)) {
			return url;
		} else {
			System.out.println("Permission Denied: " + url);
			throw new ProcessRuntimeException();
		}
	}

	/**
	 * Returns the number of lines BufferedReader.readLine yields, or -1 when the source cannot be
	 * opened or read. An unknown charset also gives -1, since UnsupportedEncodingException is an
	 * IOException. It opens the source afresh and closes it itself, so the stream used by the read
	 * methods is untouched.
	 */
	private int countLine(String filepath, String charsetName) {
		try {
			InputStream is = null;
			InputStreamReader isr;
			BufferedReader br;
			if(online){
				// AutoCorrect
				File root = new File( ProcessEnvironmentProperty.getOnlineDirectoryPath());
				String tentativeResourcePath = new File(root, filepath).getPath().replaceAll("\\\\", "/").replaceAll("\\./", "");
				if (tentativeResourcePath.startsWith("http:/")
						&& tentativeResourcePath.charAt(6) != '/') {// 'http:/'+1
					tentativeResourcePath = tentativeResourcePath.replaceAll(
							"http:/", "http://");
				}
				URL url = getClass().getClassLoader().getResource(tentativeResourcePath);
				if(url==null)
					is = new VirtualizedInputStream(filepath);
				else
					is = verifyOrErrorURL(url).openStream();

			} else{
				is = new FileInputStream(filepath);
			}
			if (charsetName == null) {
				isr = new InputStreamReader(is);
			} else {
				isr = new InputStreamReader(is, charsetName);
			}
			br = new BufferedReader(isr);

			// Counts the way readLine does: "a\nb" and "a\nb\n" both give 2, and an empty file
			// gives 0.
			int line=0;
			while(br.readLine()!=null){
				line++;
			}
			is.close();
			is = null;
			isr.close();
			isr = null;
			return line;
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Splits one string by mode. CSV uses String.split, which drops trailing empty fields, so
	 * "a,b,," gives [a, b]. TSV uses StringTokenizer, which skips empty fields entirely, so
	 * "a\t\tb" gives [a, b]. Plain text returns the string whole, and any other mode returns null.
	 */
	public String[] tokenize(String text){
		if(this.mode == TEXT_WITHOUT_TOKEN){
			return new String[]{text};
		}else if(this.mode == TEXT_CSV){
			String[] tokenArray = text.split(",");
			return tokenArray;
		}else if(this.mode == TEXT_TSV){
			// count first to size the array, then fill it; fields are split on tabs only
			StringTokenizer st = new StringTokenizer(text, "\t");
			int count = 0;
			while(st.hasMoreTokens()){
				st.nextToken();
				++count;
			}
			st = new StringTokenizer(text, "\t");
			String[] tokenArray = new String[count];
			count = 0;
			while(st.hasMoreTokens()){
				tokenArray[count] = st.nextToken();
				++count;
			}
			return tokenArray;
		}else{
			return null;
		}
	}

	public String[] readLine() throws IOException{
		if(this.mode == BINARY){
			return null;
		}
		// At end of input readLine gives null; without a token it is wrapped as {null}, while
		// CSV and TSV return null.
		String line = this.br.readLine();
		// For example, the CSV line "a,,b," gives four fields [a, "", b, ""], whereas tokenize
		// would give [a, "", b].
		if (this.mode == TEXT_CSV || this.mode == TEXT_TSV) {
			// A line keeps its empty fields, trailing ones too.
			return (line == null) ? null : line.split(this.mode == TEXT_CSV ? "," : "\t", -1);
		}
		return tokenize(line);
	}

	/**
	 * Binary mode returns each byte as an unsigned decimal string. Bytes 0x41 and 0xFF build
	 * "65,255," and split to [65, 255]. Empty input yields [""], a single empty string.
	 */
	public String[] readAll() throws IOException{
		if(this.mode == BINARY){
			//Binary In!
			int read;
			byte[] buf = new byte[1024];
			StringBuffer outSb = new StringBuffer("");
			while ((read = bis.read(buf)) != -1) {
				for(int i=0;i<read;i++){
					outSb.append(Integer.toString(buf[i]&0xff));
					outSb.append(",");
				}
			}
			String value = outSb.toString();
			outSb = null;
			return value.split(",");
		}else if (this.mode == TEXT_TSV || this.mode == TEXT_CSV) {
			//TSV/CSV In!
			StringBuffer outSb = new StringBuffer("");
			String temp = null;
			while((temp = this.br.readLine()) != null){
				outSb.append(temp);
				if( this.mode == TEXT_TSV ) {
					// Lines are joined with a tab for TSV so the tab tokenizer splits across line
					// breaks.
					outSb.append("\t");
				} else if( this.mode == TEXT_CSV ) {
					outSb.append(",");
				}
			}
			String value = outSb.toString();
			outSb = null;
			return tokenize(value);
		}else{
			// Plain text returns everything left as one string, line breaks included, read one
			// character at a time.
			StringBuffer outSb = new StringBuffer("");
			byte[] buf = new byte[1024];
			int ch = -1;
			while((ch = this.br.read()) != -1){
				outSb.append((char)ch);
			}
			String value = outSb.toString();
			outSb = null;
			return new String[]{value};
		}
	}

	/**
	 * Returns the next line unsplit, or null at end of input and in binary mode.
	 */
	public String  loadLine() throws IOException{
		if(this.mode == BINARY){
			return null;
		}
		return this.br.readLine();
	}

	/**
	 * Uses the same character loop as the plain-text branch of readAll, but serves every text
	 * mode, CSV and TSV included, and returns a bare string.
	 */
	public String loadAll() throws IOException{
		if(this.mode == BINARY){
			return null;
		}
		StringBuffer outSb = new StringBuffer("");
		byte[] buffer = null;
		int ch = -1;
		while( 0 <= (ch=this.br.read()) ){
			outSb.append((char)ch);
		}
		String value = outSb.toString();
		outSb = null;
		return value;
	}

	public void close(){
		// For the stdin source no stream is closed; the fields are only dropped.
		boolean console = (this.fis==System.in);
		if(this.mode == BINARY){
			try{
				if(this.bis!=null){ if(!console) bis.close(); bis = null; }
			}catch(IOException e){
			}
		}else{
			try{
				if(this.isr!=null) {if(!console) this.isr.close(); this.isr = null;}
				if(this.br!=null) {if(!console) this.br.close(); this.br = null;}
			}catch(IOException e){
			}
		}
		try{
			// Closed last because the reader or buffer above may already have closed it; the null
			// check guards the second pass only. System.in is left open.
			if(this.fis!=null) {if(!console) this.fis.close(); this.fis = null;}
		}catch(IOException e){
		}
	}

	public void dispose(){
		close();
	}
}
