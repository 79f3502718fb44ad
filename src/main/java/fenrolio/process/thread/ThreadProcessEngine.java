package fenrolio.process.thread;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * スクリプトのスレッド1つ分（ThreadProcessDriver のスロット1つ）。<br>
 * Wraps a java.lang.Thread (it cannot extend Thread: Thread.join is final and throws
 * InterruptedException, while the driver calls join without a try). The thread runs the script's
 * functions onThreadStart(int id) with its index, as the sound engine calls onSoundStart(id):
 * each through a clone of its own, so two threads never share a body's variables.
 */
public class ThreadProcessEngine implements Runnable {

	public int index;
	public ProcessEngine engine;
	private Thread thread;

	public ThreadProcessEngine(int index, ProcessEngine engine) {
		this.index = index;
		this.engine = engine;
		// A Thread starts only once. A second start throws IllegalThreadStateException.
		this.thread = new Thread(this);
	}

	public void run() {
		ProcessEngine engine = this.engine;
		// All handlers share this one argument unit.
		ProcessUnit[] argument = { new IntegerUnit(index, engine) };
		FunctionCallKernel[] kernel = engine.getAllFunctionCallKernel("onThreadStart", argument);
		for (int i = 0; kernel != null && i < kernel.length; i++) {
			// Each handler runs on a fresh clone, so its body variables are its own.
			FunctionCallUnit unit = new FunctionCallUnit(argument, kernel[i].createClone(), engine);
			unit.setProcessKernel(kernel[i]);
			// If one handler fails, the following ones still run.
			try {
				unit.process();
			} catch (ProcessRuntimeException | ProcessSyntaxException exception) {
				// reported with its line by the unit that failed
			}
		}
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
			// Per Thread.join, 0 and 0 wait without limit.
			thread.join(millis, nanos);
		} catch (InterruptedException e) {
		}
	}

	public void dispose() {
		disposeResource();
	}

	public void disposeResource() {
		// run copies engine at its start, so clearing it afterwards does not affect a run already
		// under way.
		engine = null;
	}
}
