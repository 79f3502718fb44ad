/*
 * Wraps a single Swing JTextField as a mount. It offers text, caret and selection access, a
 * right-click cut/copy/paste popup, and forwarding of each key, mouse and wheel event to the
 * inherited *EventCall methods with this mount's id while EVENT_ENABLED is set. Here the field is
 * both component and the source of every listener.
 */
package fenrolio.process.graphics.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

public class TextFieldMount extends GUIProcessMount implements MouseListener, MouseMotionListener, MouseWheelListener,KeyListener
{
	private Action cutAction;
	private Action copyAction;
	private Action pasteAction;
	private JPopupMenu popupMenu;
	
	public JTextField field;
	
	public TextFieldMount()
	{
		type = 102;
		
		field = new JTextField();
		field.setBounds(0, 0, 10, 10);
		component = field;
		field.setVisible(true);
		
		field.addMouseListener(this);
		field.addMouseMotionListener(this);
		field.addMouseWheelListener(this);
		
		field.addKeyListener(this);
		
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
		// Only a two-element array is used. {4,4} moves the caret to index 4, while {1,3} selects
		// the characters at indexes 1 and 2.
		if(value==null)return;
		if(value.length!=2)return;
		
		if(value[0] == value[1])
		{
			field.requestFocusInWindow();
			field.setCaretPosition(value[0]);
		}
		else
		{
			field.requestFocusInWindow();
			field.select(value[0], value[1]);
		}
	}
	
	public int[] getIntArrayValue()
	{
		// The result is {start,end}, and start equals end when nothing is selected.
		return new int[]{field.getSelectionStart(), field.getSelectionEnd()};
	}
	
	public void setText(String value)
	{
		field.setText(value);
			field.repaint();
	}
	
	public void appendText(String value)
	{
		// JTextField has no append, so the text is rebuilt from the current text plus value and
		// set again as a whole.
		field.setText(field.getText()+value);
		field.repaint();
	}
	
	public String getText()
	{
		// \r\n, \n\r and lone \r become \n in that order, so a pair counts as one break. Then each
		// \n becomes the platform separator, so "a\rb" gives "a", the separator, then "b".
		return field.getText()
			.replaceAll("\\r\\n", "\n")
			.replaceAll("\\n\\r", "\n")
			.replaceAll("\\r", "\n")
			.replaceAll("\\n", System.getProperty("line.separator"));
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
		
		// The menu appears at the click point relative to the field. It shows only when events are
		// enabled, since the method returns earlier otherwise.
		if (SwingUtilities.isRightMouseButton(e))
		{
			popupMenu.show(field, e.getX(), e.getY());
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
