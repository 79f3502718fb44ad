/*
 * Wraps a single-line AWT TextField as a GUI mount, starting at a 10 by 10 size at the origin.
 * Text is set, appended or read through the field, and getText rewrites carriage returns and
 * newlines to the platform line separator in the same order as the text-area mount. Every key,
 * mouse, motion and wheel event is forwarded with this mount's id to the inherited event-call
 * methods, unless EVENT_ENABLED is false.
 */
package fenrolio.process.graphics.gui;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class NativeTextFieldMount
  extends GUIProcessMount
  implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
  public TextField field;
  
  public NativeTextFieldMount()
  {
    this.type = 110;
    this.field = new TextField();
    this.field.setBounds(0, 0, 10, 10);
    this.component = this.field;
    this.field.setVisible(true);
    this.field.addMouseListener(this);
    this.field.addMouseMotionListener(this);
    this.field.addMouseWheelListener(this);
    this.field.addKeyListener(this);
  }
  
  public void setText(String text)
  {
    this.field.setText(text);
    this.field.repaint();
  }
  
  public void appendText(String text)
  {
    // Appending reads the whole current text and writes back the joined string, then repaints just
    // as setText does.
    this.field.setText(this.field.getText() + text);
    this.field.repaint();
  }
  
  public String getText()
  {
    // CR LF and LF CR pairs become one newline before lone CRs are converted, so a pair never
    // turns into two line breaks; for example "x\ry" ends as "x" + line.separator + "y".
    return this.field.getText().replaceAll("\\r\\n", "\n").replaceAll("\\n\\r", "\n").replaceAll("\\r", "\n").replaceAll("\\n", System.getProperty("line.separator"));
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
