/*
 * Wraps a Swing JLabel as a mount that shows text and forwards each key, mouse and wheel event to
 * the inherited *EventCall methods with this mount's id while EVENT_ENABLED is set. It has no
 * caret, selection or popup.
 */
package fenrolio.process.graphics.gui;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class TextLabelMount extends GUIProcessMount implements MouseListener, MouseMotionListener, MouseWheelListener,KeyListener
{
	public JLabel label;
	
	public TextLabelMount()
	{
		type = 104;
		
		label = new JLabel();
		label.setBounds(0, 0, 10, 10);
		component = label;
		label.setVisible(true);
		
		label.addMouseListener(this);
		label.addMouseMotionListener(this);
		label.addMouseWheelListener(this);
		
		label.addKeyListener(this);
	}
	
	public void setText(String value)
	{
		label.setText(value);
	}
	
	public void appendText(String value)
	{
		// JLabel has no append, so the text is replaced by the old text followed by value.
		label.setText(label.getText()+value);
	}
	
	public String getText()
	{
		// The text is returned as stored, without the line-break normalization that the field and
		// area mounts apply.
		return label.getText();
	}
	
	public void setBounds(int x,int y, int width, int height)
	{
		// component is the label, so the bounds go to it directly. The preferred size is set to
		// the same width and height, so a layout manager that sizes by preference keeps these
		// dimensions.
		component.setBounds(x, y, width, height);
		((JComponent)component).setPreferredSize(new Dimension(width, height));
		component.repaint();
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
