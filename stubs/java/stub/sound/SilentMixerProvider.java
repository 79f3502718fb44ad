/*
 * STAND-IN, not part of the product: an audio device for machines that have none.
 *
 * javax.sound finds no mixer on these machines, so AudioSystem.getLine(Clip) fails and the
 * script sound functions (fenrolio.process.sound.SoundProcessEngine) cannot play. This mixer
 * provider (registered in stubs/resources/META-INF/services) offers one mixer whose Clip plays
 * silently: it keeps the frame position and time as a real clip does while it "plays" in real
 * time, and sends the START and STOP events to its listeners on an event thread (STOP at the
 * end of the data, with the position at the frame length). Real devices, where there are any,
 * are found before it. It is on the test class path (target/test-classes) only.
 */
package stub.sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

	static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stand-in", "plays clips silently", "1") {
	};

	private static final Mixer MIXER = new SilentMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (INFO.equals(info)) {
			return MIXER;
		}
		throw new IllegalArgumentException("no such mixer: " + info);
	}

	/** The mixer: it gives out clips only. */
	static class SilentMixer implements Mixer {

		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { new Line.Info(Clip.class) };
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? new Line.Info[] { info } : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		public boolean isLineSupported(Line.Info info) {
			return info.getLineClass().isAssignableFrom(Clip.class);
		}

		public Line getLine(Line.Info info) {
			if (!isLineSupported(info)) {
				throw new IllegalArgumentException("not supported: " + info);
			}
			return new SilentClip();
		}

		public int getMaxLines(Line.Info info) {
			return AudioSystem.NOT_SPECIFIED;
		}

		/**
		 * Always empty here, even while clips from this mixer are open, whereas a javax.sound
		 * mixer lists its open source lines.
		 */
		public Line[] getSourceLines() {
			return new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("synchronization is not supported");
		}

		public void unsynchronize(Line[] lines) {
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public void open() {
		}

		public void close() {
		}

		/**
		 * True even before open and after close, unlike a javax.sound mixer, which reports false
		 * until it is opened.
		 */
		public boolean isOpen() {
			return true;
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no control " + control);
		}

		/**
		 * Listeners are dropped here, while a javax.sound mixer sends them OPEN and CLOSE events.
		 */
		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	/**
	 * A clip that plays in real time without sound: while running, its position is the start
	 * frame plus the frames of the time gone by, and at the end of the data it stops by itself.
	 */
	static class SilentClip implements Clip {

		private final List<LineListener> listener = new CopyOnWriteArrayList<LineListener>();
		/**
		 * The gain can be read and set, but no sound is played, so it changes nothing.
		 */
		private final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6f, 0.1f, 0, 0f, "dB") {
		};
		private ScheduledExecutorService events;
		private ScheduledFuture<?> end;
		private AudioFormat format;
		private byte[] data = new byte[0];
		private int frameLength;
		private boolean open;
		private boolean running;
		private int startFrame;
		private long startTime;

		/**
		 * Unlike a javax.sound clip, opening and closing send no OPEN or CLOSE event to the
		 * listeners; only START and STOP are sent.
		 */
		public synchronized void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
			this.format = format;
			this.data = java.util.Arrays.copyOfRange(data, offset, offset + bufferSize);
			this.frameLength = bufferSize / format.getFrameSize();
			this.startFrame = 0;
			this.open = true;
			this.events = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				public Thread newThread(Runnable task) {
					Thread thread = new Thread(task, "silent clip events");
					thread.setDaemon(true);
					return thread;
				}
			});
		}

		public void open(AudioInputStream stream) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read = stream.read(buffer); 0 <= read; read = stream.read(buffer)) {
				bytes.write(buffer, 0, read);
			}
			open(stream.getFormat(), bytes.toByteArray(), 0, bytes.size());
		}

		public void open() {
			throw new IllegalStateException("a clip is opened with its data");
		}

		public synchronized void close() {
			if (open) {
				halt();
				events.shutdown();
				open = false;
			}
		}

		public synchronized void start() {
			if (!open || running) {
				return;
			}
			running = true;
			startTime = System.nanoTime();
			send(LineEvent.Type.START);
			scheduleEnd();
		}

		public synchronized void stop() {
			if (running) {
				halt();
				send(LineEvent.Type.STOP);
			}
		}

		/** Ends the play where it is now. */
		private void halt() {
			if (running) {
				startFrame = getFramePosition();
				running = false;
				end.cancel(false);
			}
		}

		private void scheduleEnd() {
			long micros = (long) ((frameLength - startFrame) * 1000000L / format.getFrameRate());
			end = events.schedule(new Runnable() {
				public void run() {
					reachEnd();
				}
			}, micros, TimeUnit.MICROSECONDS);
		}

		private synchronized void reachEnd() {
			if (running) {
				running = false;
				startFrame = frameLength;
				send(LineEvent.Type.STOP);
			}
		}

		private void send(LineEvent.Type type) {
			final LineEvent event = new LineEvent(this, type, getLongFramePosition());
			events.execute(new Runnable() {
				public void run() {
					for (LineListener each : listener) {
						each.update(event);
					}
				}
			});
		}

		public synchronized int getFramePosition() {
			if (!running) {
				return startFrame;
			}
			long gone = (long) ((System.nanoTime() - startTime) / 1e9 * format.getFrameRate());
			return (int) Math.min(frameLength, startFrame + gone);
		}

		public long getLongFramePosition() {
			return getFramePosition();
		}

		public synchronized void setFramePosition(int frames) {
			boolean playing = running;
			halt();
			startFrame = Math.max(0, Math.min(frameLength, frames));
			if (playing) {
				running = true;
				startTime = System.nanoTime();
				scheduleEnd();
			}
		}

		public long getMicrosecondPosition() {
			return (long) (getFramePosition() * 1000000L / format.getFrameRate());
		}

		public void setMicrosecondPosition(long microseconds) {
			setFramePosition((int) (microseconds * format.getFrameRate() / 1000000L));
		}

		public int getFrameLength() {
			return open ? frameLength : AudioSystem.NOT_SPECIFIED;
		}

		public long getMicrosecondLength() {
			return open ? (long) (frameLength * 1000000L / format.getFrameRate()) : AudioSystem.NOT_SPECIFIED;
		}

		/**
		 * Throws here, while a javax.sound clip supports loop points and looping.
		 */
		public void setLoopPoints(int start, int end) {
			throw new UnsupportedOperationException("the silent clip does not loop");
		}

		public void loop(int count) {
			throw new UnsupportedOperationException("the silent clip does not loop");
		}

		public void drain() {
			while (isRunning()) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		public void flush() {
		}

		public synchronized boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return isRunning();
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return data.length;
		}

		public int available() {
			return 0;
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line.Info getLineInfo() {
			return new DataLine.Info(Clip.class, format);
		}

		public boolean isOpen() {
			return open;
		}

		public Control[] getControls() {
			return new Control[] { gain };
		}

		public boolean isControlSupported(Control.Type control) {
			return FloatControl.Type.MASTER_GAIN.equals(control);
		}

		public Control getControl(Control.Type control) {
			if (!isControlSupported(control)) {
				throw new IllegalArgumentException("no control " + control);
			}
			return gain;
		}

		public void addLineListener(LineListener each) {
			listener.add(each);
		}

		public void removeLineListener(LineListener each) {
			listener.remove(each);
		}
	}
}
