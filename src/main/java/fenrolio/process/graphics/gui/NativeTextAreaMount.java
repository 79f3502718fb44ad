/*
 * Wraps an AWT TextArea as a GUI mount that sets, appends and reads its text. While EVENT_ENABLED
 * is set, it passes every key, mouse, motion and wheel event on to the inherited event-call
 * methods with this mount's id. Bounds, visibility and repaint calls go straight to the TextArea,
 * and getText returns the text with its line endings rewritten to the platform separator.
 */
package fenrolio.process.graphics.gui;

import java.awt.Component;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class NativeTextAreaMount
  extends GUIProcessMount
  implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
  public TextArea area;
  
  public NativeTextAreaMount()
  {
    this.type = 111;
    this.area = new TextArea();
    this.area.setVisible(true);
    this.component = this.area;
    this.area.addMouseListener(this);
    this.area.addMouseMotionListener(this);
    this.area.addMouseWheelListener(this);
    this.area.addKeyListener(this);
  }
  
  public void setText(String text)
  {
    this.area.setText(text);
  }
  
  public void appendText(String text)
  {
    this.area.append(text);
  }
  
  public String getText()
  {
    // Order matters here. Pairs are collapsed to a single newline before lone carriage returns are
    // converted, so "a\r\nb" gives "a\nb" rather than "a\n\nb". Only then is each newline turned
    // into line.separator, which gives "a\r\nb" again on a platform whose separator is CR LF.
    return this.area.getText().replaceAll("\\r\\n", "\n").replaceAll("\\n\\r", "\n").replaceAll("\\r", "\n").replaceAll("\\n", System.getProperty("line.separator"));
  }
  
  public void setBounds(int x, int y, int w, int h)
  {
    // Repainting right after moving or resizing shows the new geometry at once.
    this.area.setBounds(x, y, w, h);
    this.area.repaint();
  }
  
  public void setVisible(boolean v)
  {
    this.area.setVisible(v);
  }
  
  public void repaint()
  {
    this.area.repaint();
  }
  
  public Component getComponent()
  {
    // Returns the TextArea itself, the same object stored in component.
    return this.area;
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
