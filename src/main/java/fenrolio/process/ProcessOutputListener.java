package fenrolio.process;

import fenrolio.process.unit.ProcessUnit;

/**
 * プロセッサの画面出力に関する通信を受け取るリスナー。
 */
public interface ProcessOutputListener {

	/**
	 * ProcessEngine で処理したプロセスユニットを送信する
	 * @param plates ProcessUnit クラスの配列
	 */
	public abstract void output( ProcessUnit[] plates );

	/**
	 * このオブジェクトの画面形式外観を設定する。
	 * true で表示、 false で非表示とする。
	 * @param flag
	 */
	public abstract void setVisible( boolean flag );
	
	/**
	 * The listener gives no rule on whether it may be used after dispose.
	 */
	public abstract void dispose();

}
