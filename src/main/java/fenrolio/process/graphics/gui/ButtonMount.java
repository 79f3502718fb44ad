/*
 * Wraps a Swing JButton so that its events reach script handlers through the engine. The
 * constructor registers the mount as the button's action, mouse, mouse-motion, wheel and key
 * listener. Each of those methods checks the inherited EVENT_ENABLED flag and passes the mount's
 * id and the event to an inherited ...EventCall method. Action events take their own path: on the
 * first click, buttonClickEventCall builds one FunctionCallUnit per kernel the engine returns for
 * "onButtonClick". All of these units share a two-slot argument array, which each click refills
 * with the id and action command before running them in order.
 */
package fenrolio.process.graphics.gui;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

public class ButtonMount extends GUIProcessMount implements ActionListener, MouseListener, MouseMotionListener, MouseWheelListener, KeyListener{

    public JButton button;
    ImageIcon icon;

    /**
     * Gives the button a 10 by 10 box at the origin and exposes it through the inherited component
     * field. It also subscribes this object to all five event kinds, so events arrive as soon as
     * the button is shown.
     */
    public ButtonMount() {
        this.type = 101;
        this.button = new JButton();
        this.button.setBounds(0, 0, 10, 10);
        this.component = this.button;
        this.button.setVisible(true);
        
        this.button.addActionListener(this);
        this.button.addMouseListener(this);
        this.button.addMouseMotionListener(this);
        this.button.addMouseWheelListener(this);
        this.button.addKeyListener(this);
    }

    public void setText(String text){
        this.button.setText(text);
    }

    /**
     * Keeps one ImageIcon across calls: the first call creates it and later calls swap its image.
     * setIcon is still called every time so the button picks up the new image.
     */
    public void setImage(Image image){
        if (this.icon == null){
            this.icon = new ImageIcon(image);
        }else{
            this.icon.setImage(image);
        }
        this.button.setIcon(this.icon);
    }

    public void repaint(){
        this.button.repaint();
    }

    public String getText(){
        return button.getText();
    }

    /**
     * Each listener method below returns without forwarding while EVENT_ENABLED is false.
     * Otherwise it hands this mount's id and the event to the matching inherited call.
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
     * Swing fires this when the button is activated by mouse or keyboard. It goes to
     * buttonClickEventCall rather than to an inherited handler.
     */
    public void actionPerformed(ActionEvent e){
        if(!EVENT_ENABLED){
            return;
        }
        buttonClickEventCall(this.id,e);
    }

    /**
     * State for click dispatch, built once by initButtonEvent: buttonUnit[i] runs buttonKernel[i],
     * and every unit reads the same buttonArgUnit array.
     */
    boolean buttonEventInited = false;
    ProcessUnit[] buttonArgUnit;
    FunctionCallKernel[] buttonKernel;
    FunctionCallUnit[] buttonUnit;

    /**
     * The body runs only once per mount. Slot 0 starts with this mount's id and slot 1 with a
     * string placeholder; both are overwritten on each click. If the engine returns null for
     * "onButtonClick", buttonKernel stays null, no units are built and clicks do nothing. The flag
     * is set either way, so the lookup is never repeated.
     */
    void initButtonEvent(){
        if (!this.buttonEventInited){
            this.buttonArgUnit = new ProcessUnit[2];
            this.buttonArgUnit[0] = new IntegerUnit(this.id, this.engine);
            this.buttonArgUnit[1] = new StringUnit("", this.engine);

            this.buttonKernel = this.engine.getAllFunctionCallKernel("onButtonClick");
            if (this.buttonKernel != null){
                this.buttonUnit = new FunctionCallUnit[this.buttonKernel.length];
                for (int i = 0; i < this.buttonKernel.length; i++){
                    this.buttonUnit[i] = new FunctionCallUnit(this.buttonArgUnit, this.buttonKernel[i], this.engine);
                    this.buttonUnit[i].setProcessKernel(this.buttonKernel[i]);
                    
                }
            }

            this.buttonEventInited = true;
        }
    }

    /**
     * Synchronized because all units read one shared argument array, and overlapping calls could
     * otherwise overwrite the slots before a handler runs. Example: with two kernels, a click
     * whose action command is "OK" sets slot 0 to the given id and slot 1 to "OK". It then
     * processes unit 0 and then unit 1 with those values.
     */
    public synchronized void buttonClickEventCall(int id, ActionEvent e){
        this.initButtonEvent();
        if (this.buttonKernel != null){
            this.buttonArgUnit[0].setIntegerValue(id);
            this.buttonArgUnit[1].setStringValue(e.getActionCommand());
            for (int i = 0; i < this.buttonKernel.length; i++){
                this.buttonUnit[i].process();
            
                
            }
        }
    }
}
