/*
 * Wraps a Swing JPanel, laid out by the manager given to the constructor, as a container mount:
 * components are added to and removed from the panel, and the text is kept in a field rather than
 * shown. After an add, and on setBounds, the panel's preferred size is set to its current width
 * and height, so layouts that honour preferred sizes keep it at that size. Events from the panel
 * reach the inherited event-call methods with this mount's id while EVENT_ENABLED is set.
 */
package fenrolio.process.graphics.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelMount
  extends GUIProcessMount
  implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
  public JPanel panel;
  public String text;
  
  public PanelMount(LayoutManager layout)
  {
    this.type = 120;
    this.panel = new JPanel();
    this.panel.setBounds(0, 0, 10, 10);
    this.component = this.panel;
    this.panel.setVisible(true);
    this.panel.addMouseListener(this);
    this.panel.addMouseMotionListener(this);
    this.panel.addMouseWheelListener(this);
    this.panel.addKeyListener(this);
    this.panel.setLayout(layout);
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
    // Revalidating first redoes the layout for added or removed children before painting.
    this.panel.revalidate();
    this.panel.repaint();
  }
  
  public void add(Component component)
  {
    this.panel.add(component);
    // Here this.component is the panel itself, so a 300 by 200 panel gets a preferred size of 300
    // by 200.
    int w = (int)this.component.getBounds().getWidth();
    int h = (int)this.component.getBounds().getHeight();
    this.panel.setPreferredSize(new Dimension(w, h));
    this.panel.repaint();
  }
  
  public void remove(Component component)
  {
    // There is no revalidate here; calling repaint afterwards redoes the layout.
    this.panel.remove(component);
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
  
  public void setBounds(int x, int y, int w, int h)
  {
    // The cast on the next line works because component was set to the JPanel in the constructor,
    // and the preferred size is matched to the new bounds.
    this.component.setBounds(x, y, w, h);
    ((JComponent)this.component).setPreferredSize(new Dimension(w, h));
    this.component.repaint();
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
