/*
 * Holds a Swing tabbed pane that shows each added component as a tab. It forwards key, mouse and
 * wheel events from the pane to the base-class dispatchers with this mount's id. The text value is
 * kept only in a field and is never shown on the pane. Tab switches are not reported to the
 * engine, because no change listener is registered.
 */
package fenrolio.process.graphics.gui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JTabbedPane;

public class TabPanelMount extends GUIProcessMount implements MouseListener,MouseMotionListener,MouseWheelListener,KeyListener{

	public JTabbedPane panel;
	/**
	 * setText and getText are the only methods that use this field, and the tabbed pane never
	 * displays it.
	 */
	public String text;
	
	public TabPanelMount(){
		super();
		type=125;
		
		//Create a panel.
		
		panel = new JTabbedPane();
		panel.setBounds(0,0,10,10);
		component=panel;
		panel.setVisible(true);
		
		// These listeners sit on the tabbed pane itself, so they get events over the tab strip and
		// the pane's uncovered areas, while events inside a tab's component go to that component.
		panel.addMouseListener(this);
		panel.addMouseMotionListener(this);
		panel.addMouseWheelListener(this);
		panel.addKeyListener(this);
		
		
		
	}
	
	
	@Override
	public void setText(String text) {
		this.text=text;
	}
	
	@Override
	public String getText(){
		return this.text;
	}
	
	@Override
	public void repaint(){
		panel.repaint();
	}
	
	
	@Override
	public void add(String title,Component comp){
		// Appends a new tab at the end with title as its header.
		panel.addTab(title,comp);
	}
	
	@Override
	public void add(Component comp){
		// Adds the tab with an empty title, so its header shows no text.
		panel.addTab("",comp);
	}
	
	@Override
	public void remove(Component comp){
		// Removes the tab whose content is comp, together with its title.
		panel.remove(comp);
	}
	
	
	@Override
	public void keyPressed(KeyEvent e) {
		if(!EVENT_ENABLED){return;}
		keyPressedEventCall(id,e);
	}


	@Override
	public void keyReleased(KeyEvent e) {
		if(!EVENT_ENABLED){return;}
		keyReleasedEventCall(id,e);
	}


	@Override
	public void keyTyped(KeyEvent e) {
		if(!EVENT_ENABLED){return;}
		keyTypedEventCall(id,e);
	}


	@Override
	public void mouseMoved(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseMovedEventCall(id,e);
	}


	@Override
	public void mouseEntered(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseEnteredEventCall(id,e);
	}


	@Override
	public void mouseExited(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseExitedEventCall(id,e);
	}


	@Override
	public void mousePressed(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mousePressedEventCall(id,e);
	}


	@Override
	public void mouseReleased(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseReleasedEventCall(id,e);
	}


	@Override
	public void mouseClicked(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseClickedEventCall(id,e);
	}


	@Override
	public void mouseDragged(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseDraggedEventCall(id,e);
	}
	
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseWheelMovedEventCall(id,e);
	}

}
