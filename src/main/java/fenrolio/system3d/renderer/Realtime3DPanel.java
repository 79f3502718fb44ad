package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import fenrolio.system3d.geometry.CoordinateSystem3DEG;

/**
 * 3次元の世界を表示するパネル
 * Holds a screen system with a world system in it, and shows the screen's canvas. A frame thread
 * ticks at the frame rate: in REALTIME_MODE it draws every tick, in SEMI_REALTIME_MODE only after
 * repaint3DRequest. Its own mouse handlers turn the world when dragged.
 */
public class Realtime3DPanel extends JPanel implements MouseListener, MouseMotionListener, Runnable{

	public static final int REALTIME_MODE = 0;
	public static final int SEMI_REALTIME_MODE = 1;

	private ScreenSystem3DEG screen;
	private CoordinateSystem3DEG world;
	private int processMode = SEMI_REALTIME_MODE;
	private double frameRate = 30;
	/**
	 * Written by the event thread, read by the frame thread.
	 */
	private volatile boolean requested = false;
	private int mouseX;
	private int mouseY;

	public Realtime3DPanel(){
		screen = new ScreenSystem3DEG();
		world = new CoordinateSystem3DEG();
		// As Graphics3DProcessEngine: the world sits in front of the viewpoint.
		world.setOrigin(0.0,0.0,-10.0);
		screen.add(world);
		addMouseListener(this);
		addMouseMotionListener(this);
		Thread thread = new Thread(this);
		// The frame thread must not keep the program alive.
		thread.setDaemon(true);
		thread.start();
	}

	public ScreenSystem3DEG getScreenSystem(){
		return screen;
	}

	public CoordinateSystem3DEG getWorldSystem(){
		return world;
	}

	/** 画面の大きさをパネルの大きさに合わせる */
	public void reSize(){
		// BufferedImage rejects a zero size, which the panel has before layout.
		screen.setScreenSize(Math.max(1,getWidth()),Math.max(1,getHeight()));
	}

	/** 描画リストを空にする（座標系と要素の登録はそのまま） */
	public void format(){
		screen.format();
	}

	public void repaint3D(){
		screen.repaint3D();
		repaint();
	}

	/** 次のフレームで描画する */
	public void repaint3DRequest(){
		requested = true;
	}

	public void setProcessMode(int mode){
		processMode = mode;
	}

	public void setFrameRate(double rate){
		frameRate = rate;
	}

	public double getFrameRate(){
		return frameRate;
	}

	public void setScreenBackground(Color c){
		screen.setBackground(c);
	}

	/**
	 * Sleeps for ms milliseconds; an interruption ends the sleep early.
	 */
	public void wait(int ms){
		// Overloads Object.wait(long) rather than overriding it; an int argument selects this one.
		try{
			Thread.sleep(ms);
		}catch(InterruptedException e){
		}
	}

	public void run(){
		while(true){
			// 30 frames per second sleeps 33 ms; a rate above 1000 sleeps 0 ms.
			wait((int)(1000/frameRate));
			if(processMode == REALTIME_MODE || requested){
				// Cleared before drawing, so a request made during the draw is kept for the next
				// tick.
				requested = false;
				// Draws on the frame thread; repaint() only schedules paintComponent on the event
				// thread.
				repaint3D();
			}
		}
	}

	protected void paintComponent(Graphics g){
		// Always the same image; each frame is copied into it.
		g.drawImage(screen.getScreenImage(),0,0,null);
	}

	public void mousePressed(MouseEvent e){
		mouseX = e.getX();
		mouseY = e.getY();
	}

	public void mouseDragged(MouseEvent e){
		// 0.01 radians per pixel dragged.
		screen.turn(world,e.getX()-mouseX,e.getY()-mouseY);
		// Moves the anchor, so each drag event turns only by its own step.
		mousePressed(e);
		repaint3DRequest();
	}

	public void mouseReleased(MouseEvent e){
	}

	public void mouseClicked(MouseEvent e){
	}

	public void mouseEntered(MouseEvent e){
	}

	public void mouseExited(MouseEvent e){
	}

	public void mouseMoved(MouseEvent e){
	}
}
