package fenrolio.process.thread;

import fenrolio.process.ProcessEngine;

/**
 * スクリプトのスレッド1つ分（ThreadProcessDriver のスロット1つ）。<br>
 * Wraps a java.lang.Thread (it cannot extend Thread: Thread.join is final and throws
 * InterruptedException, while the driver calls join without a try). What the thread runs, a
 * script function, is chosen by the thread work (issue "Script engine 6"); until then run() does
 * nothing.
 */
public class ThreadProcessEngine implements Runnable {

	public int index;
	public ProcessEngine engine;
	private Thread thread;

	public ThreadProcessEngine(int index, ProcessEngine engine) {
		this.index = index;
		this.engine = engine;
		this.thread = new Thread(this);
	}

	public void run() {
	}

	public void start() {
		thread.start();
	}

	public void join() {
		join(0, 0);
	}

	public void join(int millis) {
		join(millis, 0);
	}

	/**
	 * Waits for the thread to end, at most millis + nanos (0 and 0 wait without limit); an
	 * interrupt ends the wait.
	 */
	public void join(int millis, int nanos) {
		try {
			thread.join(millis, nanos);
		} catch (InterruptedException e) {
		}
	}

	public void dispose() {
		disposeResource();
	}

	public void disposeResource() {
		engine = null;
	}
}
