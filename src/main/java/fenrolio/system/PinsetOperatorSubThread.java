package fenrolio.system;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import fenrolio.system3d.renderer.ImageElement3DEG;

/**
 * Animation thread of the kernel; it starts on construction, like PinsetOperatorMainThread. Each
 * *Animation() call changes the state at once and returns, and the thread then plays the frames
 * on the event thread: the ring sliding into place, the gripped icon swinging back on its springs,
 * and the lock-on markers. Opening the ring here is the only place that sets
 * withCrystalBrowserState to true.
 */
public class PinsetOperatorSubThread implements Runnable {
	PinsetOperatorKernel kernel;
	Thread th = null;

	// Offset of the ring system from its place, and the offset it slides to.
	private double ringX, ringY, ringZ;
	private double targetX, targetY, targetZ;
	private volatile boolean sliding = false;

	// The gripped icon's offset swings back to iconOffset*_on with this velocity.
	private volatile boolean waving = false;
	private double waveVX, waveVY;

	// Lock-on markers at screen points; each frame draws a smaller square.
	private int[] lockOnX = new int[0];
	private int[] lockOnY = new int[0];
	private volatile int lockOnFrame = 0;

	public PinsetOperatorSubThread(PinsetOperatorKernel pk) {
		kernel = pk;
		start();
	}

	public void start() {
		if (th == null) {
			th = new Thread(this);
			th.setDaemon(true);
			th.start();
		}
	}

	public void run() {
		while (th != null) {
			try {
				// Frame period in milliseconds: a frameRate of 30 gives about 33 ms.
				Thread.sleep((long) (1000 / kernel.frameRate));
			} catch (InterruptedException e) {
			}
			if (sliding || waving || lockOnFrame > 0) {
				try {
					// step changes the scene and repaints, so it runs on the event thread. Waiting
					// for it keeps at most one frame in flight.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							step();
						}
					});
				} catch (InterruptedException e) {
				} catch (InvocationTargetException e) {
					// A frame that threw ends all three animations, so the same failure is not
					// repeated every frame.
					e.printStackTrace();
					sliding = false;
					waving = false;
					lockOnFrame = 0;
				}
			}
		}
	}

	public boolean isAnimating() {
		return sliding || waving;
	}

	/**
	 * One frame: the ring moves a third of the way to its target, the gripped icon follows its
	 * springs, then the scene is drawn and the markers over it.
	 */
	private synchronized void step() {
		if (sliding) {
			// Each frame closes a third of the gap, so the gap shrinks to two thirds. A slide from
			// z = 30 falls under the 0.1 threshold after 15 frames and then snaps onto the target.
			ringX += (targetX - ringX) / 3;
			ringY += (targetY - ringY) / 3;
			ringZ += (targetZ - ringZ) / 3;
			if (Math.abs(targetX - ringX) + Math.abs(targetY - ringY) + Math.abs(targetZ - ringZ) < 0.1) {
				ringX = targetX;
				ringY = targetY;
				ringZ = targetZ;
				sliding = false;
			}
			kernel.ringSystem.setOrigin(ringX, ringY, ringZ);
			if (!sliding) {
				// The hit boxes of the entries are projected again at the final place.
				kernel.rotRing();
			}
		}

		if (waving) {
			try {
				ImageElement3DEG icon = kernel.ringImageElements[kernel.grippingTargetFileIndex];
				double dx = icon.offsetX - kernel.iconOffsetX_on;
				double dy = icon.offsetY - kernel.iconOffsetY_on;
				// Each frame keeps 1 - springFriction/10 of the velocity (friction 1 keeps 0.9).
				// The spring pulls by the offset from rest times springRate/100.
				double keep = 1 - kernel.springFriction / 10;
				waveVX = (waveVX - dx * kernel.springRate_level / 100) * keep;
				waveVY = (waveVY - dy * kernel.springRate_vertical / 100) * keep;
				icon.setOffset(icon.offsetX + waveVX, icon.offsetY + waveVY);
				if (Math.abs(dx) + Math.abs(dy) + Math.abs(waveVX) + Math.abs(waveVY) < 0.05) {
					stopFileWaveAnimation();
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				waving = false;
			}
		}

		if (sliding || waving) {
			kernel.getDisplayPanel().repaint3D();
		}

		if (lockOnFrame > 0) {
			// Half-size shrinks by 4 per frame: 30 at frame 6, down to 10 at frame 1.
			int size = 6 + 4 * lockOnFrame;
			synchronized (kernel.screen) {
				kernel.screen.canvasGraphics.setColor(kernel.onCursorColor);
				for (int a = 0; a < lockOnX.length; a++) {
					kernel.screen.canvasGraphics.drawRect(lockOnX[a] - size, lockOnY[a] - size, size * 2, size * 2);
				}
			}
			kernel.getDisplayPanel().repaint();
			lockOnFrame--;
			if (lockOnFrame == 0) {
				lockOnX = new int[0];
				lockOnY = new int[0];
			}
		}
	}

	/**
	 * Rebuilds the ring for the directory manager's current directory, opens the browser and
	 * slides the ring home from the given offset.
	 */
	private synchronized void enter(double x, double y, double z) {
		kernel.reloadRing();
		kernel.rotRing();
		// The browser counts as open from the start of the slide, not its end.
		kernel.withCrystalBrowserState = true;
		ringX = x;
		ringY = y;
		ringZ = z;
		slide(0, 0, 0);
	}

	private synchronized void slide(double x, double y, double z) {
		targetX = x;
		targetY = y;
		targetZ = z;
		kernel.ringSystem.setOrigin(ringX, ringY, ringZ);
		sliding = true;
	}

	/** The ring comes in from the side (ringOffsetX, ringOffsetY). */
	public void browserOpenAnimation() {
		enter(kernel.ringOffsetX, kernel.ringOffsetY, 0);
	}

	/** The ring leaves to the side it came from. */
	public synchronized void browserCloseAnimation() {
		// Cleared at once, while the ring is still leaving.
		kernel.withCrystalBrowserState = false;
		slide(kernel.ringOffsetX, kernel.ringOffsetY, 0);
	}

	public void goDifferentRingAnimation(File newDirectory) {
		enter(kernel.ringOffsetX, kernel.ringOffsetY, 0);
	}

	/** The child's ring comes from the front. */
	public void goLowerRingAnimation(File childDirectory) {
		enter(0, 0, 30);
	}

	/** The parent's ring comes from behind. */
	public void goUpperRingAnimation(File leftDirectory) {
		enter(0, 0, -30);
	}

	public void goNeighborRingAnimation(File fromDirectory, File toDirectory) {
		enter(-kernel.ringOffsetX / 2, kernel.ringOffsetY, 0);
	}

	public synchronized void fileWaveAnimation_INIT() {
		waveVX = 0;
		waveVY = 0;
	}

	public synchronized void fileWaveAnimation() {
		waving = true;
	}

	/**
	 * Stops the swing and puts the gripped icon back at its on-cursor offset.
	 */
	public synchronized void stopFileWaveAnimation() {
		if (waving) {
			waving = false;
			try {
				kernel.ringImageElements[kernel.grippingTargetFileIndex].setOffset(kernel.iconOffsetX_on, kernel.iconOffsetY_on);
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}
	}

	public synchronized void lockOnAnimation(int screenX, int screenY, File file) {
		int[] tmpX = new int[lockOnX.length + 1];
		int[] tmpY = new int[lockOnY.length + 1];
		for (int a = 0; a < lockOnX.length; a++) {
			tmpX[a] = lockOnX[a];
			tmpY[a] = lockOnY[a];
		}
		tmpX[lockOnX.length] = screenX;
		tmpY[lockOnY.length] = screenY;
		lockOnX = tmpX;
		lockOnY = tmpY;
		// Every new marker restarts the countdown, so earlier markers stay until the last one's
		// frames end.
		lockOnFrame = 6;
	}
}
