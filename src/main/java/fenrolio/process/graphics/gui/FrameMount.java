/*
 * Wraps a Swing JFrame as a GUI mount. The constructors open a visible frame with absolute layout
 * and register this object as its mouse, key, window and component listener. Mouse and key events
 * go to the inherited event-call methods along with the mount's id. Window and component events
 * are dispatched to script functions looked up by fixed names such as onWindowClose, each
 * receiving the id plus, for resize and move, two more integers. Those callback units are built on
 * the first such event and reused afterwards, while closed, activated and deactivated events
 * dispatch nothing.
 */
package fenrolio.process.graphics.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class FrameMount extends GUIProcessMount 
    implements MouseListener,MouseMotionListener,MouseWheelListener,KeyListener,WindowListener,ComponentListener
{
	/**
	 * Holds the wrapped window; disposeResource sets it to null, after which every method here
	 * that uses it throws NullPointerException.
	 */
	public JFrame frame;
	
	/**
	 * Opens a 100 by 100 window at the screen's top-left corner.
	 */
	public FrameMount()
	{
		type = 100;
		
		frame = new JFrame();
		// The inherited component field refers to the same window as frame.
		component = frame;
		frame.setBounds(0,0,100,100);
		// With a null layout, children keep the bounds they are given; a child added without
		// bounds has zero size and does not show.
		frame.getContentPane().setLayout(null);
		frame.setVisible(true);
		
		// Mouse listeners go on the content pane, so event coordinates are relative to the area
		// below the title bar and inside the borders; key, window and component listeners are
		// attached to the frame itself.
		frame.getContentPane().addMouseListener(this);
		frame.getContentPane().addMouseMotionListener(this);
		frame.getContentPane().addMouseWheelListener(this);
		frame.addKeyListener(this);
		frame.addWindowListener(this);
		frame.addComponentListener(this);
		
		
	}
	
	/**
	 * Bounds are set before the window becomes visible, so it first appears at the given screen
	 * position and size.
	 */
	public FrameMount(int x,int y,int width,int height)
	{
		frame = new JFrame();
		frame.setBounds(x,y,width,height);
		
		final boolean flag = true;
		
		type = 100;
		component = frame;
		frame.getContentPane().setLayout(null);
		frame.setVisible(true);
		
		
		frame.getContentPane().addMouseListener(this);
		frame.getContentPane().addMouseMotionListener(this);
		frame.getContentPane().addMouseWheelListener(this);
		frame.addKeyListener(this);
		frame.addWindowListener(this);
		frame.addComponentListener(this);
	}
	
	/**
	 * Hides and releases the native window, then drops the reference; call it last, since later
	 * calls such as repaint() would dereference a null frame.
	 */
	public void disposeResource()
	{
		frame.setVisible(false);
		frame.dispose();
		frame = null;
	}
	
	public void repaint()
	{
		frame.repaint();
	}
	
	public void setText(String t)
	{
	  frame.setTitle(t);
	}

	/**
	 * With the null layout, comp shows only where its own bounds place it; both repaints are
	 * requested so the new child is drawn at once.
	 */
	public void add(Component comp)
	{
	  frame.getContentPane().add(comp);
	  frame.getContentPane().repaint();
	  frame.repaint();
	}
	
	/**
	 * Unlike add, this requests no repaint, so call repaint() afterwards if the area the child
	 * covered must update at once.
	 */
	public void remove(Component comp)
	{
	  frame.getContentPane().remove(comp);
	}
	
	/**
	 * These are the outer window bounds in screen coordinates, title bar and borders included.
	 */
	public void setBounds(int x,int y,int w,int h)
	{
	  frame.setBounds(x,y,w,h);
	  frame.getContentPane().repaint();
	  frame.repaint();
	}


	/**
	 * Colors apply to the content pane, which fills the frame's visible area, not to the JFrame
	 * itself.
	 */
	public void setForeground(Color c)
	{
		frame.getContentPane().setForeground(c);
	}
	
	public void setBackground(Color c)
	{
		frame.getContentPane().setBackground(c);
	}
	
	/**
	 * Each channel must be 0 to 255 or the Color constructor throws IllegalArgumentException; for
	 * example (255, 0, 0, 128) gives half-transparent red.
	 */
	public void setForeground(int r,int g,int b,int a)
	{
		Color c = new Color(r,g,b,a);
		frame.getContentPane().setForeground(c);
	}
	
	public void setBackground(int r,int g,int b,int a)
	{
		Color c = new Color(r,g,b,a);
		frame.getContentPane().setBackground(c);
	}
	
	public Color getForeground()
	{
		return frame.getContentPane().getForeground();
	}
	
	public Color getBackground()
	{
		return frame.getContentPane().getBackground();
	}

	
	/**
	 * The content pane's bounds exclude the title bar and borders; x and y are relative to the
	 * pane's parent inside the frame, not to the screen.
	 */
	public java.awt.Rectangle getInnerBounds()
	{
		return frame.getContentPane().getBounds();
	}
		
	
	/**
	 * Like every mouse and key handler here, it returns at once while EVENT_ENABLED is false and
	 * otherwise forwards the event with this mount's id.
	 */
	public void mouseMoved(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseMovedEventCall(id,e);
	}

	public void mouseEntered(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseEnteredEventCall(id,e);
	}

	public void mouseExited(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseExitedEventCall(id,e);
	}
	
	public void mousePressed(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mousePressedEventCall(id,e);
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseReleasedEventCall(id,e);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseClickedEventCall(id,e);
	}
	
	public void mouseDragged(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseDraggedEventCall(id,e);
	}
		
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseWheelMovedEventCall(id,e);
	}
	
	
	public void keyPressed(KeyEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		keyPressedEventCall(id,e);
	}
	
	public void keyReleased(KeyEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		keyReleasedEventCall(id,e);
	}

	public void keyTyped(KeyEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		keyTypedEventCall(id,e);
	}
	
	/**
	 * Becomes true only at the end of frameEventInit, so a build that throws part way is retried
	 * on the next event.
	 */
	boolean frameEventInited = false;
	
	/**
	 * The wiring is built here, on first use, because it reads id and engine, which neither
	 * constructor sets. It is called only from the synchronized handlers below, so the check and
	 * the build both run under this object's lock.
	 */
	void frameEventInit()
	{
		if(frameEventInited)
			return;
						
		// One argument array is shared by the open, close, iconify, deiconify, show and hide
		// units; each handler writes the id into slot 0 just before running them.
		windowArgUnit = new ProcessUnit[1];
		// Resize units get (id, width, height) and move units get (id, x, y), filled in by
		// componentResized and componentMoved.
		windowResizeArgUnit = new ProcessUnit[3];
		windowMoveArgUnit = new ProcessUnit[3];

		windowArgUnit[0] = new IntegerUnit(id,engine);
		windowResizeArgUnit[0] = new IntegerUnit(id,engine);
		windowResizeArgUnit[1] = new IntegerUnit(id,engine);
		windowResizeArgUnit[2] = new IntegerUnit(id,engine);
		windowMoveArgUnit[0] = new IntegerUnit(id,engine);
		windowMoveArgUnit[1] = new IntegerUnit(id,engine);
		windowMoveArgUnit[2] = new IntegerUnit(id,engine);
		
		
		// Each lookup returns an array of kernels for the named function, or null; on null no unit
		// array is built and the matching handler skips dispatch.
		windowClosingKernel = engine.getAllFunctionCallKernel("onWindowClose");
		windowOpenedKernel = engine.getAllFunctionCallKernel("onWindowOpen");
		windowResizeKernel = engine.getAllFunctionCallKernel("onWindowResize");
		windowMoveKernel = engine.getAllFunctionCallKernel("onWindowMove");
		windowIconifiedKernel = engine.getAllFunctionCallKernel("onWindowIconify");
		windowDeiconifiedKernel = engine.getAllFunctionCallKernel("onWindowDeiconify");
		windowShownKernel = engine.getAllFunctionCallKernel("onWindowShow");
		windowHiddenKernel = engine.getAllFunctionCallKernel("onWindowHide");
			
		// One FunctionCallUnit is built per kernel, in the same order, so unit i calls kernel i
		// and the handlers can loop over the kernel array's length.
		if(windowClosingKernel!=null)
		{
			windowClosingUnit = new FunctionCallUnit[windowClosingKernel.length];
			for(int i=0;i<windowClosingKernel.length;i++)
			{
				windowClosingUnit[i] = new FunctionCallUnit(windowArgUnit,windowClosingKernel[i],engine);
				windowClosingUnit[i].setProcessKernel(windowClosingKernel[i]);
			}
		}
		if(windowOpenedKernel!=null)
		{
			windowOpenedUnit = new FunctionCallUnit[windowOpenedKernel.length];
			for(int i=0;i<windowOpenedKernel.length;i++)
			{
				windowOpenedUnit[i] = new FunctionCallUnit(windowArgUnit,windowOpenedKernel[i],engine);
				windowOpenedUnit[i].setProcessKernel(windowOpenedKernel[i]);
			}
		}
		if(windowResizeKernel!=null)
		{
			windowResizeUnit = new FunctionCallUnit[windowResizeKernel.length];
			for(int i=0;i<windowResizeKernel.length;i++)
			{
				windowResizeUnit[i] = new FunctionCallUnit(windowResizeArgUnit,windowResizeKernel[i],engine);
				windowResizeUnit[i].setProcessKernel(windowResizeKernel[i]);
			}
		}
		
		
		if(windowMoveKernel!=null)
		{
			windowMoveUnit = new FunctionCallUnit[windowMoveKernel.length];
			for(int i=0;i<windowMoveKernel.length;i++)
			{
				windowMoveUnit[i] = new FunctionCallUnit(windowMoveArgUnit,windowMoveKernel[i],engine);
				windowMoveUnit[i].setProcessKernel(windowMoveKernel[i]);
			}
		}
		
		if(windowIconifiedKernel!=null)
		{
			windowIconifiedUnit = new FunctionCallUnit[windowIconifiedKernel.length];
			for(int i=0;i<windowIconifiedKernel.length;i++)
			{
				windowIconifiedUnit[i] = new FunctionCallUnit(windowArgUnit,windowIconifiedKernel[i],engine);
				windowIconifiedUnit[i].setProcessKernel(windowIconifiedKernel[i]);
			}
		}
				
		if(windowDeiconifiedKernel!=null)
		{
			windowDeiconifiedUnit = new FunctionCallUnit[windowDeiconifiedKernel.length];
			for(int i=0;i<windowDeiconifiedKernel.length;i++)
			{
				windowDeiconifiedUnit[i] = new FunctionCallUnit(windowArgUnit,windowDeiconifiedKernel[i],engine);
				windowDeiconifiedUnit[i].setProcessKernel(windowDeiconifiedKernel[i]);
			}
		}
		
		if(windowShownKernel!=null)
		{
			windowShownUnit = new FunctionCallUnit[windowShownKernel.length];
			for(int i=0;i<windowShownKernel.length;i++)
			{
				windowShownUnit[i] = new FunctionCallUnit(windowArgUnit,windowShownKernel[i],engine);
				windowShownUnit[i].setProcessKernel(windowShownKernel[i]);
			}
		}
		
		if(windowHiddenKernel!=null)
		{
			windowHiddenUnit = new FunctionCallUnit[windowHiddenKernel.length];
			for(int i=0;i<windowHiddenKernel.length;i++)
			{
				windowHiddenUnit[i] = new FunctionCallUnit(windowArgUnit,windowHiddenKernel[i],engine);
				windowHiddenUnit[i].setProcessKernel(windowHiddenKernel[i]);
			}
		}
		
		frameEventInited = true;
	}
	
	
	/**
	 * Argument holders that each dispatch overwrites in place rather than reallocating.
	 */
	private ProcessUnit[] windowArgUnit;
	private ProcessUnit[] windowResizeArgUnit;
	private ProcessUnit[] windowMoveArgUnit;
	
	/**
	 * Callback units by event kind; each stays null while its kernel array is null.
	 */
	private FunctionCallUnit[] windowClosingUnit;
	private FunctionCallUnit[] windowOpenedUnit;
	private FunctionCallUnit[] windowResizeUnit;
	private FunctionCallUnit[] windowMoveUnit;
	private FunctionCallUnit[] windowIconifiedUnit;
	private FunctionCallUnit[] windowDeiconifiedUnit;
	private FunctionCallUnit[] windowShownUnit;
	private FunctionCallUnit[] windowHiddenUnit;
	
	private FunctionCallKernel[] windowClosingKernel;
	private FunctionCallKernel[] windowOpenedKernel;
	private FunctionCallKernel[] windowResizeKernel;
	private FunctionCallKernel[] windowMoveKernel;
	private FunctionCallKernel[] windowIconifiedKernel;
	private FunctionCallKernel[] windowDeiconifiedKernel;
	private FunctionCallKernel[] windowShownKernel;
	private FunctionCallKernel[] windowHiddenKernel;
	
	/**
	 * All window and component handlers are synchronized on this mount, so their dispatches never
	 * overlap each other; the mouse and key handlers are not synchronized.
	 */
	public synchronized void windowClosed(WindowEvent e){
		if(!EVENT_ENABLED)
		{return;}
	}
	public synchronized void windowOpened(WindowEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		frameEventInit();
		if(windowOpenedKernel!=null)
		{
			windowArgUnit[0].setIntegerValue((long)id);
			for(int i=0;i<windowOpenedKernel.length;i++)
			{
				windowOpenedUnit[i].process();
			}
		}
	}
	
	public synchronized void windowClosing(WindowEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}
		frameEventInit();
		if(windowClosingKernel!=null)
		{
			windowArgUnit[0].setIntegerValue((long)id);
			for(int i=0;i<windowClosingKernel.length;i++)
			{
				// Each closing handler runs in its own try, so a ProcessRuntimeException from one
				// is discarded and later handlers still run; the other handlers let such an
				// exception end their loop.
				try{
					windowClosingUnit[i].process();
				} catch(ProcessRuntimeException ignored){}
			}
		}
	}
	
	public synchronized void windowIconified(WindowEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}
		frameEventInit();
		if(windowIconifiedKernel!=null)
		{
			windowArgUnit[0].setIntegerValue((long)id);
			for(int i=0;i<windowIconifiedKernel.length;i++)
			{
				windowIconifiedUnit[i].process();
			}
		}
		
	}
	public synchronized void windowDeiconified(WindowEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}

		frameEventInit();
		if(windowDeiconifiedKernel!=null)
		{
			windowArgUnit[0].setIntegerValue((long)id);
			for(int i=0;i<windowDeiconifiedKernel.length;i++)
			{
				windowDeiconifiedUnit[i].process();
			}
		}
		
	}
	public synchronized void windowActivated(WindowEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}
	}
	public synchronized void windowDeactivated(WindowEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}
	}

	public synchronized void componentResized(ComponentEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}
		frameEventInit();
		if(windowResizeKernel!=null)
		{
			windowResizeArgUnit[0].setIntegerValue((long)id);

			// These are the outer frame bounds with decorations, not the content pane's size; for
			// bounds of 640 by 480 the handlers get (id, 640, 480).
			java.awt.Rectangle b = frame.getBounds();
			windowResizeArgUnit[1].setIntegerValue((long)b.getWidth());
			windowResizeArgUnit[2].setIntegerValue((long)b.getHeight());
			
			for(int i=0;i<windowResizeKernel.length;i++)
			{
				windowResizeUnit[i].process();
			}
		}
	}
	public synchronized void componentShown(ComponentEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}
		
		frameEventInit();
		if(windowShownKernel!=null)
		{
			windowArgUnit[0].setIntegerValue((long)id);
			for(int i=0;i<windowShownKernel.length;i++)
			{
				windowShownUnit[i].process();
			}
		}
		
	}
	public synchronized void componentHidden(ComponentEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}
		
		frameEventInit();
		if(windowHiddenKernel!=null)
		{
			windowArgUnit[0].setIntegerValue((long)id);
			for(int i=0;i<windowHiddenKernel.length;i++)
			{
				windowHiddenUnit[i].process();
			}
		}
		
	}
	public synchronized void componentMoved(ComponentEvent e){//EVENT
		if(!EVENT_ENABLED)
		{return;}

		frameEventInit();
		if(windowMoveKernel!=null)
		{
			windowMoveArgUnit[0].setIntegerValue((long)id);

			// A top-level frame's bounds are in screen coordinates, so a window at (200, 150)
			// passes (id, 200, 150).
			java.awt.Rectangle b = frame.getBounds();
			windowMoveArgUnit[1].setIntegerValue((long)b.getX());
			windowMoveArgUnit[2].setIntegerValue((long)b.getY());
			
			for(int i=0;i<windowMoveKernel.length;i++)
			{
				windowMoveUnit[i].process();
			}
		}
	}
	
}
