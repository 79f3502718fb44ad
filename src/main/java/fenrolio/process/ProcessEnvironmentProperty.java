/*
 * Holds process-wide static settings: an online flag, an online directory path, and -1 as the
 * integer that stands for null.
 */
package fenrolio.process;

import java.io.File;

/**
 * プロセッサの挙動やエミュレートの設定を表すクラス。
 */
public class ProcessEnvironmentProperty {
	
	public static boolean onlineState = false;
	private static String onlineDirectoryPath = null;

	public static void setOnline( boolean state ){
		onlineState = state;
	}
	
	/**
	 * Reports online whenever the current directory's canonical path cannot be resolved, whatever
	 * setOnline stored.
	 */
	public static boolean isOnline(){
		
		// カレントディレクトリーを解決できない環境では、オンラインとみなす
		try {
			new File(".").getCanonicalPath();
		} catch ( Exception exception ) {

			return true;
			
		}

		return onlineState;
		
	}
	
	public static String getOnlineDirectoryPath(){
		return onlineDirectoryPath;
	}
	
	public static void setOnlineDirectoryPath( String path ){
		onlineDirectoryPath = path;
	}
	
	public static int getNullInteger(){
		return -1;
	}

}
