package fenrolio.process;

import java.io.File;
import java.net.URL;

/**
 * プロセッサの駆動を管理するインターフェース。<br>
 * 
 * ProcessEngineを管理するインターフェースを実装する。<br>
 */
public interface ProcessEngineDriveInterface {
	
	/**
	 * プロセッサがエラーを検知した際に呼び出されます。
	 * これは意図しない処理が起こったときに呼び出されます。
	 * @param errorEvent
	 */
	public abstract void processErrorDetected(ProcessErrorEvent errorEvent);

	/**
	 * プロセッサの前回の通知以降の演算回数を受け取ります。
	 * プロセッサの処理負荷を測定するのに利用してください。
	 * @param flops
	 */
	public abstract void processEngineDriving(long flops);

	/**
	 * プロセッサをリセットしています。
	 * @param url
	 * @param arguments
	 */
	public abstract void processResetting(URL url , String[] arguments);

	/**
	 * プロセッサの関数宣言を読み込みます。
	 * @param name
	 */
	public abstract void processFunctionDecoded(String name);

	/**
	 * プロセッサからのプリント要求があります。
	 * @param message
	 */
	public abstract void processPrint(String message);

	/**
	 * プロセッサがプログラムを読み込みました。
	 */
	public abstract void processProgramDecoded();

	/**
	 * プロセッサが正常終了しました。
	 */
	public abstract void processNormallyEnded();

	/**
	 * プロセッサが異常終了しました。
	 */
	public abstract void processAbnormallyEnded();
	
	/**
	 * プロセッサがコンソールの入力待ちを確認し、リクエストポーリングを行っています。
	 */
	public abstract String processConsoleRequested();
	
	/**
	 * プロセッサが処理内容の更新を行っています。
	 */
	public abstract String processCodeUpdateRequested();
	
	/**
	 * プロセッサがプログラムの内容を確認、処理を決定した後に呼び出されます。
	 * プログラムがロードされているファイル名を返します。
	 */
	public abstract String processFileNameUpdateRequested();
	
	/**
	 * プロセッサが、ファイルを検索するとき、プロセス系が置かれている想定のカレントディレクトリーを設定します。
	 */
	public abstract File processCurrentDirectoryUpdateRequested();

}
