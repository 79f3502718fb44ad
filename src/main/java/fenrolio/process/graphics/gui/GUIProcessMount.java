package fenrolio.process.graphics.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import fenrolio.process.ProcessEngine;
import fenrolio.process.driver.GraphicsProcessDriver;

/**
 * GUI部品（マウント）の基底クラス<br>
 * A mount holds one component for a script. GUIProcessDriver creates it, then sets id (its slot
 * in the driver), engine, driver (the image table) and EVENT_ENABLED; the listeners of each kind
 * call the script's handlers only while EVENT_ENABLED is set. The operations below are those the
 * driver calls on every kind: by default they act on component or do nothing, and each kind
 * overrides the ones it has.
 */
public class GUIProcessMount {

	public int id;

	/** 部品の種類（100 フレーム, 101 ボタン, … 126 スクロールパネル） */
	public int type;

	/**
	 * Null after disposeResource(). From then on, every default operation that uses it throws
	 * NullPointerException.
	 */
	public Component component;

	public boolean EVENT_ENABLED = false;

	public ProcessEngine engine;

	/** 画像バッファの表（ImageLabelMount が表示する画像） */
	public GraphicsProcessDriver driver;

	public void disposeResource() {
		// Events are switched off before the component is dropped, so listeners that fire
		// afterwards call no handler.
		EVENT_ENABLED = false;
		component = null;
	}

	public Component getComponent() {
		return component;
	}

	public void setBounds(int x, int y, int width, int height) {
		component.setBounds(x, y, width, height);
		component.repaint();
	}

	public Rectangle getBounds() {
		return component.getBounds();
	}

	/**
	 * Kinds that do not override this report their outer bounds as their inner area.
	 */
	public Rectangle getInnerBounds() {
		return getBounds();
	}

	public void setVisible(boolean visible) {
		component.setVisible(visible);
	}

	public void repaint() {
		component.repaint();
	}

	public void setText(String text) {
	}

	public String getText() {
		// Kinds without text give an empty string, not null.
		return "";
	}

	public void appendText(String text) {
	}

	public void setForeground(Color color) {
		component.setForeground(color);
	}

	public void setBackground(Color color) {
		component.setBackground(color);
	}

	/**
	 * java.awt.Color throws IllegalArgumentException when any of the four values lies outside 0 to
	 * 255.
	 */
	public void setForeground(int r, int g, int b, int a) {
		setForeground(new Color(r, g, b, a));
	}

	public void setBackground(int r, int g, int b, int a) {
		setBackground(new Color(r, g, b, a));
	}

	public Color getForeground() {
		return component.getForeground();
	}

	public Color getBackground() {
		return component.getBackground();
	}

	public void add(Component child) {
	}

	/**
	 * The title names the child's tab (TabPanelMount); other containers add the child alone.
	 */
	public void add(String title, Component child) {
		add(child);
	}

	public void remove(Component child) {
	}

	public void setImageID(int imageID) {
	}

	public int getImageID() {
		// -1 means the kind shows no image buffer.
		return -1;
	}

	public void setImage(Image image) {
	}

	public void setState(boolean state) {
	}

	public boolean getState() {
		return false;
	}

	public void setList(String[] list) {
	}

	public String[] getList() {
		// Empty arrays rather than null, so callers can read length without a null check.
		return new String[0];
	}

	public String[] getListSelected() {
		return new String[0];
	}

	/**
	 * A list that selects one value at a time (SelectAreaMount) takes the first.
	 */
	public void setListSelected(String[] value) {
		// An empty array throws ArrayIndexOutOfBoundsException here, and a null array throws
		// NullPointerException.
		setListSelected(value[0]);
	}

	public void setListSelected(String value) {
	}

	public void addItem(String item) {
	}

	public void setIntValue(int value) {
	}

	public int getIntValue() {
		return 0;
	}

	public void setDoubleValue(double value) {
	}

	public double getDoubleValue() {
		return 0.0;
	}

	public void setIntArrayValue(int[] value) {
	}

	public int[] getIntArrayValue() {
		return new int[0];
	}

	// Only the click, slider and window events have script handlers (onButtonClick ...
	// onWindowHide); none is named for mouse and key events, so these calls do nothing.

	public void mouseMovedEventCall(int id, MouseEvent e) {
	}

	public void mouseEnteredEventCall(int id, MouseEvent e) {
	}

	public void mouseExitedEventCall(int id, MouseEvent e) {
	}

	public void mousePressedEventCall(int id, MouseEvent e) {
	}

	public void mouseReleasedEventCall(int id, MouseEvent e) {
	}

	public void mouseClickedEventCall(int id, MouseEvent e) {
	}

	public void mouseDraggedEventCall(int id, MouseEvent e) {
	}

	public void mouseWheelMovedEventCall(int id, MouseWheelEvent e) {
	}

	public void keyPressedEventCall(int id, KeyEvent e) {
	}

	public void keyReleasedEventCall(int id, KeyEvent e) {
	}

	public void keyTypedEventCall(int id, KeyEvent e) {
	}
}
