/*
 * Wraps a Swing JCheckBox so that its events and selection state reach script handlers. Listener
 * registration works as in the button mount, and so does the EVENT_ENABLED-guarded forwarding of
 * key, mouse and wheel events to inherited ...EventCall methods. Action events go to
 * boxClickEventCall. On first use it builds one FunctionCallUnit per kernel the engine returns for
 * "onCheckBoxClick". These units share a two-slot argument array, which each click refills with
 * the id and the box's current selection before running them in order.
 */
package fenrolio.process.graphics.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JCheckBox;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class CheckBoxMount extends GUIProcessMount implements ActionListener, MouseListener, MouseMotionListener, MouseWheelListener, KeyListener{

    public JCheckBox box;

    /**
     * Gives the box a 10 by 10 default size at the origin and exposes it via the inherited
     * component field. It also subscribes this object to its five event kinds.
     */
    public CheckBoxMount() {
        this.type = 106;
        this.box = new JCheckBox();
        this.box.setBounds(0, 0, 10, 10);
        this.component = this.box;
        this.box.setVisible(true);
        
        this.box.addActionListener(this);
        this.box.addMouseListener(this);
        this.box.addMouseMotionListener(this);
        this.box.addMouseWheelListener(this);
        this.box.addKeyListener(this);
    }

    public void setText(String text){
        this.box.setText(text);
    }

    /**
     * Adds to the end of the current label; the selection is left as it is.
     */
    public void appendText(String text){
        this.box.setText(this.box.getText() + text);
    }

    public String getText(){
        return this.box.getText();
    }

    public boolean getState(){
        return this.box.isSelected();
    }

    /**
     * Swing does not fire an ActionEvent for a programmatic setSelected, so this call does not run
     * the onCheckBoxClick handlers.
     */
    public void setState(boolean state){
        this.box.setSelected(state);
    }

    /**
     * The listener methods below drop the event while EVENT_ENABLED is false. Otherwise they pass
     * this mount's id and the event to the matching inherited call.
     */
    public void keyPressed(KeyEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        keyPressedEventCall(this.id,e);
    }

    public void keyReleased(KeyEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        keyReleasedEventCall(this.id,e);
    }

    public void keyTyped(KeyEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        keyTypedEventCall(this.id,e);
    }

    public void mouseMoved(MouseEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mouseMovedEventCall(this.id,e);
    }

    public void mouseEntered(MouseEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mouseEnteredEventCall(this.id,e);
    }

    public void mouseExited (MouseEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mouseExitedEventCall(this.id,e);
    }

    public void mousePressed (MouseEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mousePressedEventCall(this.id,e);
    }

    public void mouseReleased (MouseEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mouseReleasedEventCall(this.id,e);
    }

    public void mouseClicked (MouseEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mouseClickedEventCall(this.id,e);
    }
    
    public void mouseDragged(MouseEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mouseDraggedEventCall(this.id,e);
    }
    
    public void mouseWheelMoved(MouseWheelEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        mouseWheelMovedEventCall(this.id,e);
    }

    /**
     * Swing updates the selection before firing this, so boxClickEventCall reads the state after
     * the toggle.
     */
    public void actionPerformed(ActionEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        boxClickEventCall(this.id,e);
    }

    /**
     * Click-dispatch state built once: boxUnit[i] runs boxKernel[i], and all units share the
     * boxArgUnit array.
     */
    boolean boxEventInited = false;
    ProcessUnit[] boxArgUnit;
    FunctionCallKernel[] boxKernel;
    FunctionCallUnit[] boxUnit;

    /**
     * Builds the checkbox click handlers, only the first time it is called. Slot 0 starts as the
     * id and slot 1 as the selection at that moment; both are refreshed on every click. A null
     * lookup result leaves boxKernel null so clicks do nothing. The flag is set regardless, so the
     * lookup is not retried.
     */
    void initButtonEvent(){
        if (!this.boxEventInited){
            this.boxArgUnit = new ProcessUnit[2];
            this.boxArgUnit[0] = new IntegerUnit(this.id, this.engine);
            this.boxArgUnit[1] = new BooleanUnit(this.box.isSelected(), this.engine);

            this.boxKernel = this.engine.getAllFunctionCallKernel("onCheckBoxClick");
            if (this.boxKernel != null){
                this.boxUnit = new FunctionCallUnit[this.boxKernel.length];
                for (int i = 0; i < this.boxKernel.length; i++){
                    this.boxUnit[i] = new FunctionCallUnit(this.boxArgUnit, this.boxKernel[i], this.engine);
                    this.boxUnit[i].setProcessKernel(this.boxKernel[i]);
                    
                }
            }

            this.boxEventInited = true;
        }
    }

    /**
     * Synchronized so that overlapping calls cannot overwrite the shared argument slots while
     * handlers run. Example: with two kernels, a click that selects the box sets slot 0 to the
     * given id and slot 1 to true. It then processes unit 0 and unit 1 in that order.
     */
    public synchronized void boxClickEventCall(int id, ActionEvent e){
        this.initButtonEvent();
        if (this.boxKernel != null){
            this.boxArgUnit[0].setIntegerValue(id);
            this.boxArgUnit[1].setBooleanValue(this.box.isSelected());
            for (int i = 0; i < this.boxKernel.length; i++){
                this.boxUnit[i].process();            
            }
        }
    }
}
