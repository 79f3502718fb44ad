/*
 * Wraps an AWT Choice drop-down as a GUI mount and registers itself as every input listener of
 * that Choice. While EVENT_ENABLED is set, it forwards each event with this mount's id to the
 * inherited event-call methods. Selection changes take an extra path: itemStateChanged reaches
 * boxClickEventCall, which on first use looks up every onListAreaClick function kernel from the
 * engine and wraps each in a call unit. All those units share one two-slot argument array, so each
 * later change only rewrites the id and the selected text in place before running every unit.
 */
package fenrolio.process.graphics.gui;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class ListAreaMount
  extends GUIProcessMount
  implements ItemListener, MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
  public Choice box;
  /**
   * Argument slots shared by every unit in boxUnit: slot 0 holds the id and slot 1 the selected
   * item text.
   */
  ProcessUnit[] boxArgUnit;
  FunctionCallKernel[] boxKernel;
  FunctionCallUnit[] boxUnit;
  
  public ListAreaMount()
  {
    this.type = 107;
    this.box = new Choice();
    this.box.setBounds(0, 0, 10, 10);
    this.component = this.box;
    this.box.setVisible(true);
    this.box.addItemListener(this);
    this.box.addMouseListener(this);
    this.box.addMouseMotionListener(this);
    this.box.addMouseWheelListener(this);
    this.box.addKeyListener(this);
  }
  
  public void setText(String text)
  {
    // Choice.select picks the first item equal to text.
    this.box.select(text);
  }
  
  public String getText()
  {
    return this.box.getSelectedItem();
  }
  
  public void setList(String[] list)
  {
    // Items are appended after any already present and nothing is cleared, so calling this twice
    // with the same array lists every entry twice.
    for (int i = 0; i < list.length; i++) {
      this.box.add(list[i]);
    }
  }
  
  /**
   * Each handler drops the event while EVENT_ENABLED is false, and otherwise passes it on tagged
   * with this mount's id.
   */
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
  
  public void itemStateChanged(ItemEvent e)
  {
    if (!EVENT_ENABLED) {
      return;
    }
    boxClickEventCall(this.id, e);
  }
  
  /**
   * Set once initButtonEvent has run, so the kernel lookup happens only once. If that lookup
   * returned null, no handler units exist and later selection changes call nothing.
   */
  boolean boxEventInited = false;
  
  void initButtonEvent()
  {
    if (!this.boxEventInited)
    {
      this.boxArgUnit = new ProcessUnit[2];
      this.boxArgUnit[0] = new IntegerUnit(this.id, this.engine);
      this.boxArgUnit[1] = new StringUnit(this.box.getSelectedItem(), this.engine);
      this.boxKernel = this.engine.getAllFunctionCallKernel("onListAreaClick");
      if (this.boxKernel != null)
      {
        this.boxUnit = new FunctionCallUnit[this.boxKernel.length];
        for (int i = 0; i < this.boxKernel.length; i++)
        {
          this.boxUnit[i] = new FunctionCallUnit(this.boxArgUnit, this.boxKernel[i], this.engine);
          this.boxUnit[i].setProcessKernel(this.boxKernel[i]);
        }
      }
      this.boxEventInited = true;
    }
  }
  
  public void boxClickEventCall(int id, ItemEvent arg)
  {
    initButtonEvent();
    if (this.boxKernel != null)
    {
      // Rewriting the shared argument units before the loop hands every unit the current id and
      // selection without rebuilding any of them.
      this.boxArgUnit[0].setIntegerValue(id);
      this.boxArgUnit[1].setStringValue(this.box.getSelectedItem());
      for (int i = 0; i < this.boxKernel.length; i++)
      {
        this.boxUnit[i].process();
      }
    }
  }
}
