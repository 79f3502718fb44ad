/*
 * Wraps a Swing JScrollPane as a mount that holds at most one inner component as its viewport
 * view, remembering that component so its bounds can be read back. Text is only kept in a field.
 * Events on the scroll pane are forwarded with this mount's id to the inherited event-call methods
 * while EVENT_ENABLED is set.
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

import javax.swing.JScrollPane;

public class ScrollPanelMount
  extends GUIProcessMount
  implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
  public JScrollPane panel;
  public String text;
  /**
   * Same object as the current viewport view, or null when none is set.
   */
  public Component innerComponent;
  
  public ScrollPanelMount()
  {
    this.type = 126;
    // The two arguments are the vertical and horizontal scroll bar policies.
    this.panel = new JScrollPane(22, 32);
    this.panel.setBounds(0, 0, 10, 10);
    this.component = this.panel;
    this.panel.setVisible(true);
    this.panel.addMouseListener(this);
    this.panel.addMouseMotionListener(this);
    this.panel.addMouseWheelListener(this);
    this.panel.addKeyListener(this);
  }
  
  public void setText(String text)
  {
    this.text = text;
  }
  
  public String getText()
  {
    return this.text;
  }
  
  public void repaint()
  {
    this.panel.repaint();
  }
  
  public void add(Component component)
  {
    // Setting the viewport view replaces any earlier inner component, so only the latest add is
    // shown.
    this.panel.setViewportView(component);
    this.innerComponent = component;
  }
  
  public void remove(Component component)
  {
    // The argument is ignored, and whatever view is present is cleared.
    this.panel.setViewportView(null);
    this.innerComponent = null;
  }
  
  public Rectangle getInnerBounds()
  {
    // With no inner component set, before any add or after remove, this throws a
    // NullPointerException.
    return this.innerComponent.getBounds();
  }
  
  public void keyPressed(KeyEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    keyPressedEventCall(this.id, e);
  }
  
  public void keyReleased(KeyEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    keyReleasedEventCall(this.id, e);
  }
  
  public void keyTyped(KeyEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    keyTypedEventCall(this.id, e);
  }
  
  public void mouseMoved(MouseEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mouseMovedEventCall(this.id, e);
  }
  
  public void mouseEntered(MouseEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mouseEnteredEventCall(this.id, e);
  }
  
  public void mouseExited(MouseEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mouseExitedEventCall(this.id, e);
  }
  
  public void mousePressed(MouseEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mousePressedEventCall(this.id, e);
  }
  
  public void mouseReleased(MouseEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mouseReleasedEventCall(this.id, e);
  }
  
  public void mouseClicked(MouseEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mouseClickedEventCall(this.id, e);
  }
  
  public void mouseDragged(MouseEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mouseDraggedEventCall(this.id, e);
  }
  
  public void mouseWheelMoved(MouseWheelEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    mouseWheelMovedEventCall(this.id, e);
  }
}
