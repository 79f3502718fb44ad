package fenrolio.io;

import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * テキストファイルから、文字列にコードを読み込むクラス。<br>
 * RXEngine では、テキスト形式のデータはStringクラスを使用する。<br>
 * テキストファイルとこのクラスを使用して RXEngine にテキストを読み込む際には、<br>
 * 事前にこのクラスのConvertToString を用いて文字列に変換を行う。<br>
 */
public class TextFileToStringConverter extends TextArea {

	/**
	 * テキストファイルから、文字列にコードを読み込む。<br>
	 * RXEngine では、テキスト形式のデータは全て文字列として扱う。<br>
	 * テキストファイルとこのクラスを使用して RXEngine にテキストを読み込む際には、<br>
	 * 事前にこのクラスのConvertToString を用いて文字列に変換を行う。<br><br>
	 * 
	 * @param fileName 文字列変換するファイル名を含む、ファイルパス<br>　指定するファイルは、システムが一般的に使用するテキストファイルでなければならず、<br>　RXEngine のライブラリーを実装するファイルは使用しないこと（プログラムの正確性の保証を与えない）<br>　なお、このパスは絶対パスおよび相対パスの文字列としてOSに渡される<br>
	 * @return TextFile から読みとられたテキスト文字列。<br>　テキストファイルに記載された改行を尊重し、OSが現在使用する改行コードで改行を行う
	 */
	public static String convertToString(String fileName){ 

		// Stays "" when the file cannot be opened or read, because every IOException below is
		// caught silently and never rethrown.
		String convertedString = "";

		FileReader fileReader; 
		BufferedReader bufferedReader; 
		
		// The first pass sets this to the file's line count, which the second pass then uses as
		// its loop bound. If the first open fails, it stays 1, so the second pass still tries one
		// line.
		int forCount = 1;

		String currentLine;
		// Every line ends with the platform separator, including the last one, even when the file
		// itself had no final newline. For example, "a\nb" comes back as "a" + sep + "b" + sep.
		String crlf = System.getProperty("line.separator");

		// for文の繰り返し数を決める（現時点の行数分はcurrentLineの読み込みが必要であるので、その回数分を計測） 

		String string;

		//ファイルを読み込む 

		try{ 

			// The file is opened twice. The first pass only counts lines, so if the file changes
			// between passes, lines beyond the first count are dropped.
			fileReader = new FileReader (fileName);		//ファイル

			bufferedReader = new BufferedReader (fileReader);	//ストリームに変換

			// Reset to 0 only once the open succeeds, so an empty file gives 0 lines and the
			// result is "".
			forCount = 0;

			//計測
			while((string = bufferedReader.readLine()) != null ){
				forCount++;
			}

			// These closes run only when counting finishes without an exception. On an
			// IOException, the reader is left open.
			fileReader.close();
			bufferedReader.close();
			string = null; 

			bufferedReader = null; 
			fileReader = null;
			// EXCEPTION 

		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){
		}

		// プログラムを読み込む 

		try{ 

			fileReader = new FileReader (fileName);		//ファイル

			bufferedReader = new BufferedReader (fileReader);	//ストリームに変換

			// The capacity is only a size hint of 200 characters per line, for example 50 lines
			// gives 10,000. A very large count could overflow int and make this constructor throw.
			StringBuffer stringBuffer = new StringBuffer(forCount * 200);	//StringBufferが格納可能な文字数を設定、初期化することで若干とも効率化

			// If the file shrank since counting, readLine returns null, and append(null) adds the
			// four characters "null" followed by a separator.
			for( int i = 0; i < forCount; i ++){

				//1行ずつ読み取る

				currentLine = bufferedReader.readLine();

				//stringBuffer にappendする

				stringBuffer.append(currentLine);
				stringBuffer.append(crlf);

			}

			// ファイルは文字列に変換された 

			convertedString += new String(stringBuffer);

			// Closing the second reader releases the file handle; clearing these references does not.
			bufferedReader.close();
			bufferedReader = null; 
			fileReader = null;
			currentLine = null;
			stringBuffer = null; 
			
		// EXCEPTION
		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){

		} 

	return convertedString;

	}
	
	/**
	 * 指定したテキスト形式の文字列にエンコードを適用し、ファイルから文字列にコードを読み込む。<br>
	 * RXEngine では、テキスト形式のデータは全て文字列として扱う。<br>
	 * テキストファイルとこのクラスを使用して RXEngine にテキストを読み込む際には、<br>
	 * 事前にこのクラスのConvertToString を用いて文字列に変換を行う。<br><br>
	 * 
	 * @param fileName 文字列変換するファイル名を含む、ファイルパス<br>　指定するファイルは、システムが一般的に使用するテキストファイルでなければならず、<br>　RXEngine のライブラリーを実装するファイルは使用しないこと（プログラムの正確性の保証を与えない）<br>　なお、このパスは絶対パスおよび相対パスの文字列としてOSに渡される<br>
	 * @param charsetName エンコード設定の文字列
	 * @return TextFile から読みとられたテキスト文字列。<br>　テキストファイルに記載された改行を尊重し、OSが現在使用する改行コードで改行を行う
	 */
	public static String convertToString(String fileName , String charsetName){ 

		// Same two-pass counting and reading as the FileReader overload. Here the given
		// charsetName is used to decode bytes instead of the platform default.
		String convertedString = "";

		BufferedReader bufferedReader; 
		
		int forCount = 1;

		String currentLine;
		String crlf = System.getProperty("line.separator");

		// for文の繰り返し数を決める（現時点の行数分はcurrentLineの読み込みが必要であるので、その回数分を計測） 

		String string;

		//ファイルを読み込む 

		try{ 

			// An unknown charsetName throws UnsupportedEncodingException, which is an IOException,
			// so the result stays "".
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), charsetName));

			forCount = 0;

			//計測
			while((string = bufferedReader.readLine()) != null ){
				forCount++;
			}
			bufferedReader.close();

			string = null; 

		// EXCEPTION
		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){

		} 

		// プログラムを読み込む 

		try{ 

			// This reader and the counting reader above are closed once their pass completes.
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), charsetName));

			StringBuffer stringBuffer = new StringBuffer(forCount * 200);	//StringBufferが格納可能な文字数を設定、初期化することで若干とも効率化

			for( int i = 0; i < forCount; i ++){

				//1行ずつ読み取る

				currentLine = bufferedReader.readLine();

				//stringBuffer にappendする

				stringBuffer.append(currentLine);
				stringBuffer.append(crlf);

			}

			// ファイルは文字列に変換された 

			convertedString += new String(stringBuffer);
			bufferedReader.close();

			bufferedReader = null; 
			currentLine = null;
			stringBuffer = null; 
			
		// EXCEPTION
		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){

		} 

	return convertedString;

	}
	
	/**
	 * ネット上にあるテキストファイルから、文字列にコードを読み込む。<br>
	 * RXEngine では、テキスト形式のデータは全て文字列として扱う。<br>
	 * テキストファイルとこのクラスを使用して RXEngine にテキストを読み込む際には、<br>
	 * 事前にこのクラスのConvertToString を用いて文字列に変換を行う。<br><br>
	 * 
	 * @param url URLオブジェクト（URIオブジェクトを渡す場合は、一度URLオブジェクトへキャストすること）
	 * @return TextFile から読みとられたテキスト文字列。<br>　テキストファイルに記載された改行を尊重し、OSが現在使用する改行コードで改行を行う
	 */
	public static String convertToString(URL url){ 

		String convertedString = "";

		BufferedReader bufferedReader; 
		
		// Stays 1 if the first connection fails, so a second connection that succeeds still reads
		// one line.
		int forCount = 1;

		String currentLine;
		String crlf = System.getProperty("line.separator");

		// for文の繰り返し数を決める（現時点の行数分はcurrentLineの読み込みが必要であるので、その回数分を計測） 

		String string;

		//ファイルを読み込む 

		try{ 

			// The URL is fetched twice, once to count and once to read. If the two responses
			// differ, lines are cut off or padded with "null".
			InputStream inputStream = url.openConnection().getInputStream();
			// With no charset given, the bytes are decoded in the platform default charset.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			forCount = 0;

			//計測
			while((string = bufferedReader.readLine()) != null ){
				forCount++;
			}
			bufferedReader.close();

			string = null; 

		// EXCEPTION
		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){

		} 

		// プログラムを読み込む 

		try{ 

			InputStream inputStream = url.openConnection().getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			StringBuffer stringBuffer = new StringBuffer(forCount * 200);	//StringBufferが格納可能な文字数を設定、初期化することで若干とも効率化

			for( int i = 0; i < forCount; i ++){

				//1行ずつ読み取る

				currentLine = bufferedReader.readLine();

				//stringBuffer にappendする

				stringBuffer.append(currentLine);
				stringBuffer.append(crlf);

			}

			// ファイルは文字列に変換された 

			convertedString += new String(stringBuffer);
			bufferedReader.close();

			bufferedReader = null; 
			currentLine = null;
			stringBuffer = null; 
			
		// EXCEPTION
		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){

		} 

	return convertedString;

	}

	/**
	 * 指定したテキスト形式の文字列にエンコードを適用し、ネット上にあるテキストファイルから、文字列にコードを読み込む。<br>
	 * RXEngine では、テキスト形式のデータは全て文字列として扱う。<br>
	 * テキストファイルとこのクラスを使用して RXEngine にテキストを読み込む際には、<br>
	 * 事前にこのクラスのConvertToString を用いて文字列に変換を行う。<br><br>
	 * 
	 * @param url URLオブジェクト（URIオブジェクトを渡す場合は、一度URLオブジェクトへキャストすること）
	 * @param charsetName エンコード設定の文字列
	 * @return TextFile から読みとられたテキスト文字列。<br>　テキストファイルに記載された改行を尊重し、OSが現在使用する改行コードで改行を行う
	 */
	public static String convertToString(URL url , String charsetName){ 

		String convertedString = "";

		BufferedReader bufferedReader; 
		
		int forCount = 1;

		String currentLine;
		String crlf = System.getProperty("line.separator");

		// for文の繰り返し数を決める（現時点の行数分はcurrentLineの読み込みが必要であるので、その回数分を計測） 

		String string;

		//ファイルを読み込む 

		try{ 

			// Same as the URL overload above, except it decodes with charsetName. An unknown name
			// leaves the result "".
			bufferedReader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream(), charsetName));

			forCount = 0;

			//計測
			while((string = bufferedReader.readLine()) != null ){
				forCount++;
			}
			bufferedReader.close();

			string = null; 

		// EXCEPTION
		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){

		} 

		// プログラムを読み込む 

		try{ 

			bufferedReader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream(), charsetName));

			StringBuffer stringBuffer = new StringBuffer(forCount * 200);	//StringBufferが格納可能な文字数を設定、初期化することで若干とも効率化

			for( int i = 0; i < forCount; i ++){

				//1行ずつ読み取る

				currentLine = bufferedReader.readLine();

				//stringBuffer にappendする

				stringBuffer.append(currentLine);
				stringBuffer.append(crlf);

			}

			// ファイルは文字列に変換された 

			convertedString += new String(stringBuffer);
			bufferedReader.close();

			bufferedReader = null; 
			currentLine = null;
			stringBuffer = null; 
			
		// EXCEPTION
		}catch(FileNotFoundException e){ 

		// EXCEPTION
		}catch(IOException e){

		} 

	return convertedString;

	}

}
