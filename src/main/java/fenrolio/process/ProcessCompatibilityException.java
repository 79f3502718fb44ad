/*
 * Shows a yes/no dialog asking whether to keep running in compatibility mode when a compatibility
 * problem is found. Two static flags, shared by every instance, decide whether the dialog appears,
 * and a yes answer sets ProcessEngine.compatibilityMode.
 */
package fenrolio.process;

import javax.swing.JOptionPane;

/**
 * 互換性問題の原因となる記述を検出したときに、
 * 互換性モードで実行を続けるかどうかを確認するクラス。
 */
public class ProcessCompatibilityException extends RuntimeException {
	
	public static boolean alerted = false;
	public static boolean alertRequest = false;

	// 次回の alert() 呼び出しで、警告を必ず表示するかどうかを設定する。
	public static void enableAlertNextTime(boolean enabled){
		alertRequest = enabled;
	}

	/**
	 * The dialog appears when a request is pending, or once while compatibility mode is off.
	 * Otherwise the current mode is returned without asking.
	 */
	public boolean alert(){
		
		// アラートが要求されている、または互換性モードでなく一度もアラートが表示されていない場合
		if(this.alertRequest || (!ProcessEngine.compatibilityMode&&!this.alerted)){
			
			this.alertRequest = false;
			this.alerted = true;
			
			
			// showConfirmDialog returns 0 for YES, which turns compatibility mode on.
			if( 0 == JOptionPane.showConfirmDialog( null , 
					new String[]{ 
							"このプログラムには、推奨されない記述や、互換性問題の原因となる記述が存在します。", 
							"このプログラムを実行しますか ?", 
							"　", 
							"「 いいえ 」を選択すると、実行を終了し、詳細をエラーメッセージとして表示します。", 
							"　", 
							"（ この警告は、「 SETTING / 設定 」メニューから無効化できます。）" 
						} , 
					"! WARNING" , JOptionPane.YES_NO_OPTION ) ){

				ProcessEngine.compatibilityMode = true;
				return true;

			}else{

				return false;

			}

		}else{
			
			return ProcessEngine.compatibilityMode;

		}

	}

}
