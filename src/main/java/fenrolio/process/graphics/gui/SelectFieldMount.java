/*
 * Wraps an AWT drop-down choice with one selected string and forwards its events to the script
 * engine. Item changes go to the kernels the engine returns for "onSelectFieldClick", each called
 * with the mount id and the selected item. Key, mouse and wheel events go to the base-class
 * dispatchers. The handler units are built on the first item event and reused after that.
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

public class SelectFieldMount extends GUIProcessMount implements ItemListener,MouseListener,MouseMotionListener,MouseWheelListener,KeyListener{

	public Choice box;
	
	public SelectFieldMount(){
		super();
		type=108;
		box = new Choice();
		box.setBounds(0,0,10,10);
		component=box;
		box.setVisible(true);
		box.addItemListener(this);
		box.addMouseListener(this);
		box.addMouseMotionListener(this);
		box.addMouseWheelListener(this);
		box.addKeyListener(this);
	}
	
		
	@Override
	public void setText(String text){
		// Selects the first item equal to text. AWT Choice raises no item event for a programmatic
		// selection, so this call never reaches the handlers.
		box.select(text);
	}
	
	@Override
	public String getText(){
		return box.getSelectedItem();
	}
	
	@Override
	public void setList(String[] names){
		// Clears the old items first so the list is replaced rather than appended to. The Choice
		// selects the first item added to it on its own.
		box.removeAll();
		for(int i=0;i<names.length;i++){
			box.add(names[i]);
		}
	}
	
	@Override
	public String[] getList(){
		int len=box.getItemCount();
		String[] result=new String[len];
		
		for(int i=0;i<len;i++){
			result[i]=box.getItem(i);
		}
		
		return result;
	}
	
	@Override
	public String[] getListSelected(){
		// Returns the selected item as a one-element array
		String[] result=new String[1];
		// Always returns a one-element array; its element is null when the choice has no items.
		result[0]=box.getSelectedItem();
		return result;
	}
	
	@Override
	public void setListSelected(String[] value){
		// Only the first element is used, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		box.select(value[0]);
	}
	
	@Override
	public void addItem(String text){
		box.add(text);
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


	@Override
	public void itemStateChanged(ItemEvent e) {
		if(!EVENT_ENABLED){return;}
		boxClickEventCall(id,e);
	}

	
	// OnClickEvent 
	boolean boxEventInited=false;
	/**
	 * These argument units are shared by every handler call. Index 0 is the mount id and index 1
	 * is the selected item, and both are overwritten before each dispatch.
	 */
	ProcessUnit[] boxArgUnit;
	FunctionCallKernel[] boxKernel;
	FunctionCallUnit[] boxUnit;
	
	/**
	 * The body runs only once. The flag is set even when the lookup returns null, so no later
	 * lookup happens.
	 */
	void initButtonEvent(){
		// initialize belt ProcessKernel(FunctionCallKernel)
		
		if(!boxEventInited){
			// arguments
			boxArgUnit=new ProcessUnit[2];
			boxArgUnit[0]=new IntegerUnit(id,engine);
			// The starting string is the selection at setup time, but boxClickEventCall overwrites
			// it before any kernel runs.
			boxArgUnit[1]=new StringUnit(box.getSelectedItem(),engine);
			boxKernel=engine.getAllFunctionCallKernel("onSelectFieldClick");
			if(boxKernel!=null){
				boxUnit=new FunctionCallUnit[boxKernel.length];
				for(int i=0;i<boxKernel.length;i++){
					boxUnit[i]=new FunctionCallUnit(boxArgUnit,boxKernel[i],engine);
					boxUnit[i].setProcessKernel(boxKernel[i]);
				}
			}
			boxEventInited=true;
		}
	}
	
	/**
	 * synchronized stops two dispatches on this mount from overwriting each other's arguments, and
	 * each kernel's unit then runs in array order.
	 */
	public synchronized void boxClickEventCall(int id,ItemEvent e){
		initButtonEvent();
		if(boxKernel!=null)
		{
			boxArgUnit[0].setIntegerValue(id);
			boxArgUnit[1].setStringValue(box.getSelectedItem());			
			for(int i=0;i<boxKernel.length;i++){
				boxUnit[i].process();
			}
		}
	}
}
