/*
 * Maps a Swing slider with integer positions 0..resolution onto a decimal range or an integer
 * range and reports moves to the kernels the engine returns for "onSliderMove". Decimal sliders
 * convert positions linearly between FLOAT_MIN and FLOAT_MAX. The integer constructor sets
 * INT_SCALE and makes each slider step one integer from INT_MIN to INT_MAX. stateChanged picks the
 * decimal or integer dispatch by INT_SCALE, and each dispatch builds its own argument units and
 * kernel calls on first use. Only the change listener is registered on the slider.
 */
package fenrolio.process.graphics.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class SliderMount extends GUIProcessMount implements ChangeListener{
	public JSlider slider;
	public JButton button;
	
	public static int HORIZONTAL=0x1;
	public static int VERTICAL=0x02;
	/**
	 * Set by every constructor; each slider keeps its own.
	 */
	public int resolution=10000;
	
	/**
	 * Only the int constructor changes these bounds. getIntValue and setIntValue offset by INT_MIN
	 * in either mode, so a decimal slider reports its raw position there.
	 */
	public int INT_MAX=1;
	public int INT_MIN=0;
	/**
	 * The decimal range defaults to 0.0..1.0. The range constructors sort min and max, so reversed
	 * arguments give the same range.
	 */
	public double FLOAT_MAX=1.0;
	public double FLOAT_MIN=0.0;
	
	public boolean INT_SCALE=false;
	
	/**
	 * Any orientation other than HORIZONTAL's value builds a vertical slider. This form keeps the
	 * 0.0..1.0 decimal range with 10000 steps.
	 */
	public SliderMount(int orientation){
		resolution=10000;
		
		type=109;
		if(orientation==HORIZONTAL){
			slider = new JSlider(JSlider.HORIZONTAL, 0, resolution, 0);
		}else{
			slider = new JSlider(JSlider.VERTICAL, 0, resolution, 0);
		}
		slider.setBounds(0,0,10,10);
		component=slider;
		slider.setVisible(true);
		slider.addChangeListener(this);
	}	
	
	public SliderMount(int orientation,double min,double max){
		FLOAT_MAX=Math.max(min,max);
		FLOAT_MIN=Math.min(min,max);
		resolution=10000;
		
		type=109;
		if(orientation==HORIZONTAL){
			slider = new JSlider(JSlider.HORIZONTAL, 0, resolution, 0);
		}else{
			slider = new JSlider(JSlider.VERTICAL, 0, resolution, 0);
		}
		slider.setBounds(0,0,10,10);
		component=slider;
		slider.setVisible(true);
		slider.addChangeListener(this);
	}
	
	/**
	 * rate sets the number of steps. For example, range 0..1 with rate 100 moves in steps of 0.01.
	 */
	public SliderMount(int orientation,double min,double max,int rate){
		FLOAT_MAX=Math.max(min,max);
		FLOAT_MIN=Math.min(min,max);
		resolution=rate;
		
		type=109;
		if(orientation==HORIZONTAL){
			slider = new JSlider(JSlider.HORIZONTAL, 0, resolution, 0);
		}else{
			slider = new JSlider(JSlider.VERTICAL, 0, resolution, 0);
		}
		slider.setBounds(0,0,10,10);
		component=slider;
		slider.setVisible(true);
		slider.addChangeListener(this);
	}
	
	public SliderMount(int orientation,int min,int max){
		type=109;
		INT_MAX=Math.max(min,max);
		INT_MIN=Math.min(min,max);
		// Gives one slider step per integer: min -5 and max 5 give positions 0..10. Equal min and
		// max give a slider with the single position 0.
		resolution=INT_MAX-INT_MIN;
		INT_SCALE=true;
		if(orientation==HORIZONTAL){
			slider = new JSlider(JSlider.HORIZONTAL, 0, resolution, 0);
		}else{
			slider = new JSlider(JSlider.VERTICAL, 0, resolution, 0);
		}
		slider.setBounds(0,0,10,10);
		component=slider;
		slider.setVisible(true);
		slider.addChangeListener(this);
		
		// JSlide Additional Configuration (Draw Ticks)
		slider.setSnapToTicks(true);
		slider.setPaintTicks(true);
		slider.setMajorTickSpacing(1);
		slider.setMinorTickSpacing(0);
	}
	
	@Override
	public void setIntValue(int value){
		// Shifts the value into slider positions: with INT_MIN -5, the value 2 becomes position 7.
		// The slider's default model clamps positions outside 0..resolution.
		int idx=value-INT_MIN;
		slider.setValue(idx);
		slider.repaint();
	}
	
	@Override
	public void setDoubleValue(double value){
		// Scales the value into 0..resolution and truncates toward zero. On range 0..2 with
		// resolution 10000, 0.5 maps to 2500 and 0.00015 maps to 0. If FLOAT_MAX equals FLOAT_MIN
		// the quotient is NaN or infinite, and the int cast turns it into 0 or an extreme int.
		int idx=(int)((value-this.FLOAT_MIN)/(this.FLOAT_MAX-this.FLOAT_MIN)*resolution);
		slider.setValue(idx);
		slider.repaint();
	}
	
	@Override
	public double getDoubleValue(){
		double val=slider.getValue();
		// Reverses setDoubleValue: position 2500 of 10000 on range 0..2 gives 2*0.25+0 = 0.5.
		// Because setDoubleValue truncates, a set followed by a get can return a slightly lower
		// value.
		val=(this.FLOAT_MAX-this.FLOAT_MIN)*(val/resolution)+this.FLOAT_MIN;
		return val;
	}
	
	@Override
	public int getIntValue(){
		// For example, position 7 with INT_MIN -5 gives 2.
		int val=slider.getValue()+INT_MIN;// 0+INT_MIN
		return val;
	}

	
	@Override
	public void stateChanged(ChangeEvent e) {
		// Swing raises this on every value change, including each step of a drag and programmatic
		// setValue calls, so the handlers can run many times in one gesture.
		if(!EVENT_ENABLED){return;}
		if(INT_SCALE){
			sliderEventCall_INT(id);
		}else{
			sliderEventCall(id);
		}
	}
	
	/**
	 * Writes the id and the converted decimal value into the shared units, then runs every
	 * kernel's unit in array order. synchronized stops two dispatches from overwriting each
	 * other's arguments midway.
	 */
	public synchronized void sliderEventCall(int id){
		initSliderEvent();
		
		if(sliderKernel!=null)
		{
			sliderArgUnit[0].setIntegerValue(id);
			sliderArgUnit[1].setDecimalValue(this.getDoubleValue());
			for(int i=0;i<sliderKernel.length;i++){
				sliderUnit[i].process();
			}
		}
	}
	
	
	/**
	 * Each mode keeps its own set of units and kernels, and a set is built only when that mode
	 * first dispatches.
	 */
	boolean sliderEventInited=false;
	ProcessUnit[] sliderArgUnit;
	FunctionCallKernel[] sliderKernel;
	FunctionCallUnit[] sliderUnit;
	
	
	/**
	 * The body runs only once, and the lookup receives the argument units along with the name. The
	 * flag is set even when the lookup returns null, so no later lookup happens.
	 */
	void initSliderEvent(){
		// initialize belt ProcessKernel(FunctionCallKernel)
		
		if(!sliderEventInited){
			// arguments
			sliderArgUnit=new ProcessUnit[2];
			sliderArgUnit[0]=new IntegerUnit(id,engine);
			// The starting 0.0 is replaced by sliderEventCall before any kernel runs.
			sliderArgUnit[1]=new DecimalUnit(0.0,engine);
			
			sliderKernel=engine.getAllFunctionCallKernel("onSliderMove",sliderArgUnit);
			if(sliderKernel!=null){
				sliderUnit=new FunctionCallUnit[sliderKernel.length];
				for(int i=0;i<sliderKernel.length;i++){
					sliderUnit[i]=new FunctionCallUnit(sliderArgUnit,sliderKernel[i],engine);
					sliderUnit[i].setProcessKernel(sliderKernel[i]);
				}
			}
			
			sliderEventInited=true;
		}
	}
	
	
	/**
	 * Passes getIntValue, so a slider built with min -5 that sits at position 7 sends 2.
	 */
	public synchronized void sliderEventCall_INT(int id){
		initSliderEvent_INT();
		
		if(sliderKernel_INT!=null)
		{
			sliderArgUnit_INT[0].setIntegerValue(id);
			sliderArgUnit_INT[1].setIntegerValue(this.getIntValue());
			for(int i=0;i<sliderKernel_INT.length;i++){
				sliderUnit_INT[i].process();
			}
		}
	}
	
	
	boolean sliderEventInited_INT=false;
	ProcessUnit[] sliderArgUnit_INT;
	FunctionCallKernel[] sliderKernel_INT;
	FunctionCallUnit[] sliderUnit_INT;
	
	
	void initSliderEvent_INT(){
		// initialize belt ProcessKernel(FunctionCallKernel)
		
		if(!sliderEventInited_INT){
			// arguments
			sliderArgUnit_INT=new ProcessUnit[2];
			sliderArgUnit_INT[0]=new IntegerUnit(id,engine);
			// The second argument is an IntegerUnit here, so integer-mode handlers receive a whole
			// number.
			sliderArgUnit_INT[1]=new IntegerUnit(0L,engine);
			
			sliderKernel_INT=engine.getAllFunctionCallKernel("onSliderMove",sliderArgUnit_INT);
			if(sliderKernel_INT!=null){
				sliderUnit_INT=new FunctionCallUnit[sliderKernel_INT.length];
				for(int i=0;i<sliderKernel_INT.length;i++){
					sliderUnit_INT[i]=new FunctionCallUnit(sliderArgUnit_INT,sliderKernel_INT[i],engine);
					sliderUnit_INT[i].setProcessKernel(sliderKernel_INT[i]);
				}
			}
			
			sliderEventInited_INT=true;
		}
	}


	public void keyPressed(KeyEvent e) {
		if(!EVENT_ENABLED){return;}
		keyPressedEventCall(id,e);
	}


	public void keyReleased(KeyEvent e) {
		if(!EVENT_ENABLED){return;}
		keyReleasedEventCall(id,e);
	}


	public void keyTyped(KeyEvent e) {
		if(!EVENT_ENABLED){return;}
		keyTypedEventCall(id,e);
	}


	public void mouseMoved(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseMovedEventCall(id,e);
	}


	public void mouseEntered(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseEnteredEventCall(id,e);
	}


	public void mouseExited(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseExitedEventCall(id,e);
	}


	public void mousePressed(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mousePressedEventCall(id,e);
	}


	public void mouseReleased(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseReleasedEventCall(id,e);
	}


	public void mouseClicked(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseClickedEventCall(id,e);
	}


	public void mouseDragged(MouseEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseDraggedEventCall(id,e);
	}
	
	
	public void mouseWheelMoved(MouseWheelEvent e) {
		if(!EVENT_ENABLED){return;}
		mouseWheelMovedEventCall(id,e);
	}

	
}
