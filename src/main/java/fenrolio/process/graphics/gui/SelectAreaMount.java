/*
 * Shows a list of strings inside a scroll pane and reports selection changes to the kernels the
 * engine returns for "onSelectAreaClick". The JList holds the items, the selection and most
 * listeners. The scroll pane is what gets placed, sized, shown and returned as the component, so
 * layout calls go to the pane and content calls go to the list. Key, mouse and wheel events pass
 * to the base-class dispatchers with this mount's id. Handler calls are built on the first
 * selection event and reused after that.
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

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

public class SelectAreaMount extends GUIProcessMount implements ListSelectionListener,MouseListener,MouseMotionListener,MouseWheelListener,KeyListener{

	/**
	 * Holds the items and the selection; it is the pane's view, so it gets no bounds of its own
	 * here.
	 */
	public JList<String> box;
	public JScrollPane pane;
	
	public SelectAreaMount(){
		super();
		type=112;
		box = new JList<String>();
		pane=new JScrollPane(box);
		pane.setVisible(true);
		pane.setBounds(0,0,10,10);
		component=box;
		box.setVisible(true);
		box.addListSelectionListener(this);
		box.addMouseListener(this);
		box.addMouseMotionListener(this);
		// Wheel events over the list reach the pane, because the list itself has no wheel
		// listener, so this one listener covers both.
		pane.addMouseWheelListener(this);
		box.addKeyListener(this);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		pane.setBounds(x,y,width,height);
		box.repaint();
		pane.repaint();
	}
	
	@Override
	public Rectangle getBounds() {
		return pane.getBounds();
	}
	
	@Override
	public void setVisible(boolean b) {
		box.setVisible(b);
		pane.setVisible(b);
	}
	
	@Override
	public void repaint() {
		box.repaint();
		pane.repaint();
	}
	
	@Override
	public Component getComponent() {
		// Returns the pane, not the list, so a container that adds this component gets the
		// scrolling wrapper with the list inside it.
		return pane;
	}

	@Override
	public void setText(String text){
		box.setSelectedValue(text,true);
	}
	
	@Override
	public String getText(){
		// Gives only the first selected value, or null when nothing is selected.
		return box.getSelectedValue();
	}
	
	@Override
	public void setList(String[] names){
		box.setListData(names);
	}
	
	@Override
	public String[] getList(){
		int len=box.getModel().getSize();
		String[] result=new String[len];		
		for(int i=0;i<len;i++){
			// The cast expects every model element to be a String, which holds while items only
			// arrive through setList.
			result[i]=(String)box.getModel().getElementAt(i);
		}		
		return result;
	}
	
	@Override
	public String[] getListSelected(){
		// Returns an array of the values for the selected cells.
		Object[] obj=box.getSelectedValues();
		// An empty selection gives a zero-length array, not null.
		int len=obj.length;
		String[] result=new String[len];		
		for(int i=0;i<len;i++){
			result[i]=(String)obj[i];
		}
		return result;
	}
	
	public void setListSelected(String value){
		box.setSelectedValue(value,true);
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
	public void valueChanged(ListSelectionEvent e) {
		// Selections made by setText or setListSelected also arrive here, so they call the
		// handlers too while events are enabled.
		if(!EVENT_ENABLED){return;}
		// While the user is still dragging a selection, the event reports adjusting; only the
		// final change is sent, so one drag raises one call instead of one call per cell.
		if(!e.getValueIsAdjusting()){
			boxClickEventCall(id,e);			
		}
	}

	
	// OnClickEvent 
	boolean boxEventInited=false;
	/**
	 * These argument units are shared by every handler call. Index 0 carries the mount id and
	 * index 1 carries the selected strings, and both are overwritten in place before each
	 * dispatch.
	 */
	ProcessUnit[] boxArgUnit;
	FunctionCallKernel[] boxKernel;
	FunctionCallUnit[] boxUnit;
	
	/**
	 * The body runs only once. The flag is set even when the lookup returns null, so handlers are
	 * never looked up again for this mount.
	 */
	void initButtonEvent(){
		// initialize belt ProcessKernel(FunctionCallKernel)
		
		if(!boxEventInited){
			// arguments
			boxArgUnit=new ProcessUnit[2];
			boxArgUnit[0]=new IntegerUnit(id,engine);
			boxArgUnit[1]=new StringArrayUnit(engine);
			boxKernel=engine.getAllFunctionCallKernel("onSelectAreaClick");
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
	 * synchronized stops two dispatches on this mount from interleaving their writes to the shared
	 * units. For example, selecting "a" and "b" sets the length to {2}, writes "a" at index 0 and
	 * "b" at index 1, then runs each kernel's unit in array order. An empty selection sets the
	 * length to {0} and still runs the handlers.
	 */
	public synchronized void boxClickEventCall(int id,ListSelectionEvent e){
		initButtonEvent();
		if(boxKernel!=null)
		{
			boxArgUnit[0].setIntegerValue(id);
			Object[] obj=box.getSelectedValues();
			int len=obj.length;
			int[] len0={len};
			// set length
			boxArgUnit[1].setLength(len0);
			
			for(int j=0;j<len;j++){
				boxArgUnit[1].index=j;
				boxArgUnit[1].setStringValue((String)obj[j]);
			}
			for(int i=0;i<boxKernel.length;i++){
				boxUnit[i].process();
			}
		}
	}
}
