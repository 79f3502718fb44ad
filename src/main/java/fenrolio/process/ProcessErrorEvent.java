/*
 * Pairs an error's source object with its message, and is the argument type of
 * ProcessEngineDriveInterface.processErrorDetected.
 */
package fenrolio.process;

/**
 * プロセッサのエラーを表すクラス。<br>
 */
public class ProcessErrorEvent {

	public Object source;
	public String message;
	
	/**
	 * エラーの発生元を設定する。
	 * @param source
	 */
	public void setSource(Object source){
		this.source = source;
	}
	
	/**
	 * 設定されたエラーの発生元を取得する。
	 */
	public Object getSource(){
		return this.source;
	}
	
	/**
	 * エラーメッセージを設定する。
	 * @param message
	 */
	public void setErrorMessage(String message){
		this.message = message;
	}
	
	/**
	 * 設定されたエラーメッセージを得る。
	 */
	public String getErrorMessage(){
		return this.message;
	}
	
}
