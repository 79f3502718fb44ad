/*
 * Runs a ProcessEngine on its own thread, which the constructor starts, and loops roughly once per
 * second while mainRoop is true. Each cycle handles a pending process request and retunes the
 * sleep time from the last measured sleep. It then reads and resets the engine's operation counter
 * and reports that count to the drive interface. disposeResource stops the loop after the current
 * sleep and drops the references.
 */
package fenrolio.process;

/**
 * プロセッサの駆動を管理するクラス。<br>
 * 
 * RXEngine プロセッサ本体が Run インターフェースを持つ必要性を排除するために使用される。<br>
 * また、Thread.sleep による負荷対策も行う。<br>
 * 
 * ProcessEngineを管理するインターフェースを実装する。<br>
 */
public class ProcessEngineDriveManager implements Runnable {

	private boolean mainRoop = true;
	public ProcessEngine engine;
	public ProcessEngineDriveInterface drive;
	
	public Thread thread = null;		// プロセッサを動かすスレッド
	/**
	 * Sleep time in milliseconds, kept between 1 and 10000.
	 */
	private int wait = 1000;
	private int waitOffset = 0;
	private long startTime = 0;
	/**
	 * These start values make the first measured interval 1000 ms, so the first cycle leaves wait
	 * unchanged.
	 */
	private long endTime = 1000;
	private long inTime = 0;
	private long flops = 1000;
	private long maxFlops = 3000000;
	
	private boolean processRequest = false;
	
	/**
	 * ProcessEngine と駆動インターフェースを設定し、駆動スレッドを開始します。
	 */
	public ProcessEngineDriveManager(ProcessEngine engine, ProcessEngineDriveInterface drive){

		this.engine = engine;
		this.drive = drive;

		// Fields are assigned before the thread starts, so run sees engine and drive.
		start();

	}
	
	/**
	 * ProcessEngine を参照転送する。
	 * @param engine
	 */
	public void setProcessEngine(ProcessEngine engine){
		this.engine = engine;
	}
	
	/**
	 * ProcessEngineDriveInterface を参照転送する。
	 * @param drive
	 */
	public void setProcessEngineDriveInterface(ProcessEngineDriveInterface drive){
		this.drive = drive;
	}
	
	/**
	 * ProcessEngineクラスサービスの初期化を行う。
	 */
	public void init(){
		
	}
	
	/**
	 * ProcessEngineクラスサービスの最終処理を行う。
	 */
	public void dispose(){
		disposeResource();
	}
	
	/**
	 * ProcessEngineクラスサービスのデータ開放の処理を行う。
	 */
	public void disposeResource(){
		this.mainRoop = false;
		this.thread = null;
		this.engine = null;
		this.drive = null;
	}
	
	/**
	 * スレッドとしてドライブマネージャを動作させる（エミュレータスレッドを実行する）準備をする。
	 */
	public void start(){
		// プロセッサの駆動スレッド
		if(thread == null){
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * RXVES が現在のサイクル数で駆動しているときに、この値を得る。
	 * @param flops
	 */
	public void outputDriveFrequency(long flops){
		if(this.drive!=null){
			this.drive.processEngineDriving(flops);
		}
	}
	
	/**
	 * 本体処理。
	 */
	@Override
	public void run(){

		while(this.mainRoop){
			// 無限ループとなり、内容によっては非常に激しく負荷がかかるので防止のためスレッドを停止する。

			if(processRequest){
				engine.process(null);
				processRequest = false;
			}
			
			// inTime is how long the previous sleep actually took.
			inTime = endTime - startTime;

			// 実際の待機時間をもとにウェイトを変化させ、1秒周期に近づける
			// 2秒を超えた場合
			if(inTime > 2000){
				wait = wait/2;
			// 0.5秒未満の場合
			}else if(inTime < 500){
				wait = wait*2;
			// 1.5秒を超えた場合
			}else if(inTime > 1500){
				wait = (int)(wait/1.5);
			// 0.75秒未満の場合
			}else if(inTime < 750){
				wait = (int)(wait*1.5);
			// 1.1秒を超えた場合
			}else if(inTime > 1100){
				wait = (int)(wait/1.2);
			// 0.9秒未満の場合
			}else if(inTime < 900){
				wait = (int)(wait*1.2);
			// 1.01秒を超えた場合
			}else if(inTime > 1010){
				wait--;
			// 0.99秒未満の場合
			}else if(inTime < 990){
				wait++;
			}

			if(wait < 1){
				wait = 1;
			}else if(wait > 10000){
				wait = 10000;
			}

			// 以下、時間管理
			if(engine==null){flops = 0L;}else{flops = engine.operationCounter;engine.operationCounter = 0;}
			outputDriveFrequency(flops);

			startTime = System.currentTimeMillis();

			try {
				thread.sleep(wait+waitOffset);
			}catch (InterruptedException exception) {
				// 中断された場合は、そのまま次の周期へ進む
			}

			endTime = System.currentTimeMillis();

		}
	}

}
