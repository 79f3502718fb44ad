/*
 * Runs a background thread, started by the constructor, that idles in pauses of wait milliseconds
 * until stop clears mainRoopFrag; it also holds the kernel and a status display window for other
 * code.
 */
package fenrolio.system;

public class PinsetOperatorMainThread
	implements Runnable {
    PinsetOperatorKernel kernel;
    Thread th = null;
    boolean mainRoopFrag = true;
    public int actionCode;
    public int wait = 100;

    // モニタ表示用の基本ウインドウ
    public PinsetOperatorStatusDisplayWindow statusDisplayWindow;

    //スレッドウエイト
    public void setWait(int wt) {
        wait = wt;
    }

    

    public int getWait() {
        return wait;
    }

    
    public void sleep(int waitTime) {
        try {
            th.sleep(waitTime);
        } catch (InterruptedException e) {}
    }

    /** コンストラクタ
     *
     * @param pk
     */
    public PinsetOperatorMainThread(PinsetOperatorKernel pk) {
        kernel = pk;
        start();
    }

    
    public void start() {
        if (th == null) {
            th = new Thread(this);
            th.start(); 
        }
    }

    
    public void stop() {
        mainRoopFrag = false;
        th = null;

    }

    int t = 0;
    
    public void run() {
        while (mainRoopFrag) {
            try {
                // wait is reread on each pass, so setWait changes the interval from the next
                // pause.
                th.sleep(wait);
            } catch (InterruptedException e) {}
        }

    }

}
