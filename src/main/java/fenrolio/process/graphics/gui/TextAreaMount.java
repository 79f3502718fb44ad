/*
 * Wraps a Swing JTextArea inside a JScrollPane as a mount. It offers text, caret and selection
 * access, and forwards every key, mouse and wheel event to the inherited *EventCall methods with
 * this mount's id while EVENT_ENABLED is set. The field component holds the area itself, while
 * getComponent, setBounds and getBounds work on the scroll pane, so callers place and size the
 * pane. A right-click also opens a cut/copy/paste popup.
 */
package fenrolio.process.graphics.gui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

public class TextAreaMount extends GUIProcessMount implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
	private Action cutAction;
	private Action copyAction;
	private Action pasteAction;
	private JPopupMenu popupMenu;
	
	public JTextArea area;
	public JScrollPane pane;
	
	public TextAreaMount()
	{
		type = 103;
		
		area = new JTextArea();
		area.setVisible(true);
		
		// The area sits in the pane, and the pane starts at a 10x10 size at the origin; setBounds
		// later resizes the pane, not the area.
		pane = new JScrollPane(area);
		pane.setVisible(true);
		pane.setBounds(0, 0, 10, 10);
		
		component = area;
	
		area.addMouseListener(this);
		area.addMouseMotionListener(this);
		// The wheel listener goes on the pane, which receives wheel events that occur over the
		// area.
		pane.addMouseWheelListener(this);
		
		area.addKeyListener(this);
		
		initAction();
	}
	
	public void initAction()
	{
		cutAction = new DefaultEditorKit.CutAction();
		copyAction = new DefaultEditorKit.CopyAction();
		pasteAction = new DefaultEditorKit.PasteAction();
		
		popupMenu = new JPopupMenu();
		popupMenu.add(cutAction);
		popupMenu.add(copyAction);
		popupMenu.add(pasteAction);
	}

	//caret position & selection
	public void setIntArrayValue(int[] value)
	{
		// Any array other than exactly two ints is ignored. Equal values only place the caret, so
		// {3,3} puts it before index 3. Differing values make a selection, so {2,5} selects the
		// characters at indexes 2, 3 and 4.
		if(value==null)return;
		if(value.length!=2)return;
		
		if(value[0] == value[1])
		{
			area.requestFocusInWindow();
			area.setCaretPosition(value[0]);
		}
		else
		{
			area.requestFocusInWindow();
			area.select(value[0], value[1]);
		}
	}
	
	public int[] getIntArrayValue()
	{
		// The result is {start,end} of the selection, and both values equal the caret position
		// when nothing is selected, the same shape setIntArrayValue accepts.
		return new int[]{area.getSelectionStart(), area.getSelectionEnd()};
	}
	
	public void setText(String value)
	{
		area.setText(value);
	}
	
	public void appendText(String value)
	{
		area.append(value);
	}
	
	public String getText()
	{
		// Line breaks become \n first, and \r\n is handled before a lone \r so one pair doesn't
		// turn into two breaks. Then each \n becomes the platform separator, so "a\r\nb\rc" reads
		// as "a\nb\nc" where that separator is \n.
		return 	area.getText()
			.replaceAll("\\r\\n", "\n")
			.replaceAll("\\n\\r", "\n")
			.replaceAll("\\r", "\n")
			.replaceAll("\\n", System.getProperty("line.separator"));
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		pane.setBounds(x, y, width, height);
		area.repaint();
		pane.repaint();
	}
	
	public Rectangle getBounds(){return pane.getBounds();}
	
	public void setVisible(boolean value)
	{
		area.setVisible(value);
		pane.setVisible(value);
	}
	
	public void repaint()
	{
		area.repaint();
		pane.repaint();
	}
	
	public Component getComponent()
	{
		return pane;
	}
	
	public void keyPressed(KeyEvent e)
	{
		if(!EVENT_ENABLED)return;
		keyPressedEventCall(id, e);
	}
	public void keyReleased(KeyEvent e)
	{
		if(!EVENT_ENABLED)return;
		keyReleasedEventCall(id, e);
	}
	public void keyTyped(KeyEvent e)
	{
		if(!EVENT_ENABLED)return;
		keyTypedEventCall(id, e);
	}
	
	public void mouseMoved(MouseEvent e)
	{
		if(!EVENT_ENABLED)return;
		mouseMovedEventCall(id, e);
	}
	public void mouseEntered(MouseEvent e)
	{
		if(!EVENT_ENABLED)return;
		mouseEnteredEventCall(id, e);
	}
	public void mouseExited(MouseEvent e)
	{
		if(!EVENT_ENABLED)return;
		mouseExitedEventCall(id, e);
	}
	public void mousePressed(MouseEvent e)
	{
		if(!EVENT_ENABLED)return;
		mousePressedEventCall(id, e);
	}
	public void mouseReleased(MouseEvent e)
	{
		if(!EVENT_ENABLED)return;
		mouseReleasedEventCall(id, e);
	}
	public void mouseClicked(MouseEvent e)
	{
		if(!EVENT_ENABLED)return;
		mouseClickedEventCall(id, e);
		
		// The popup opens at the click point in the area's coordinates. Because of the early
		// return above, it is skipped while events are disabled.
		if (SwingUtilities.isRightMouseButton(e))
		{
			popupMenu.show(area, e.getX(), e.getY());
		}
		
	}
	public void mouseDragged(MouseEvent e)
	{
		if(!EVENT_ENABLED)return;
		mouseDraggedEventCall(id, e);
	}
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if(!EVENT_ENABLED)return;
		mouseWheelMovedEventCall(id, e);
	}
}
