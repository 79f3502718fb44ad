/*
 * Wraps a JLabel as a GUI mount that shows the image in driver.image at index imageID. repaint()
 * copies that image into an ARGB buffer, sets the buffer as the label's icon and redraws the
 * label, rebuilding the buffer whenever the slot holds a different Image object. Mouse and key
 * events on the label are forwarded with the mount's id while EVENT_ENABLED is true.
 */
package fenrolio.process.graphics.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ImageLabelMount extends GUIProcessMount 
	implements MouseListener,MouseMotionListener,MouseWheelListener,KeyListener{
	public JLabel label;
	public ImageIcon icon;
	public Image image;
	/**
	 * Index into driver.image that repaint() reads, so it must be valid for that array.
	 */
	public int imageID;
	
	int currentBuffer = 1;
	public BufferedImage bufferImageA;
	public Graphics2D bufferGraphicsA;
	public BufferedImage bufferImageB;
	public Graphics2D bufferGraphicsB;
	
	public ImageLabelMount()
	{
		type = 104;
		
		label = new JLabel();
		label.setDoubleBuffered(true);
		label.setBounds(0,0,10,10);
		component = label;
		label.setVisible(true);
		// An empty icon is set up front so repaint() has an icon to fill.
		icon = new ImageIcon();
		label.setIcon(icon);
		label.addMouseListener(this);
		label.addMouseMotionListener(this);
		label.addMouseWheelListener(this);
		label.addKeyListener(this);

		
	}
	
	/**
	 * After this, image is null and no longer matches the driver slot, so the next repaint()
	 * rebuilds the buffer and also recreates the icon.
	 */
	public void disposeResource()
	{
		image = null;
		icon = null;
		bufferImageA = null;
		bufferImageB = null;
		
		if(bufferGraphicsA!=null)
		{
			bufferGraphicsA.dispose();
			bufferGraphicsA = null;
		}
		
		if(bufferGraphicsB!=null)
		{
			bufferGraphicsB.dispose();
			bufferGraphicsB = null;
		}
		
	}
	
	
	public void setImageID(int id)
	{
		imageID = id;
	}
	
	public int getImageID()
	{
		return imageID;
	}
	
	public void setImage(Image ii)
	{
		repaint();
	}
	
	public synchronized void repaint()
	{
		// This is a reference comparison, so a new Image object rebuilds the buffer at its size.
		// The slot must be non-null and loaded, since getWidth(null) returns -1 when unknown and
		// BufferedImage rejects sizes below 1.
		if(image != driver.image[imageID]){
			image = driver.image[imageID];
			if (this.bufferGraphicsA != null) {
				this.bufferGraphicsA.dispose();
			}
			bufferImageA = new BufferedImage(
					image.getWidth(null),image.getHeight(null),
					BufferedImage.TYPE_INT_ARGB
			);
			bufferGraphicsA = (Graphics2D) bufferImageA.getGraphics();
		}
		
		// Covers a missing buffer while the image reference is unchanged.
		if(bufferImageA == null)
		{
			if (this.bufferGraphicsA != null) {
				this.bufferGraphicsA.dispose();
			}
			bufferImageA = new BufferedImage(
							image.getWidth(null),image.getHeight(null),
							BufferedImage.TYPE_INT_ARGB
						);
			bufferGraphicsA = (Graphics2D) bufferImageA.getGraphics();
		}
		
		currentBuffer *= -1;
		
		BufferedImage bufferImage = bufferImageA;
		Graphics2D bufferGraphics = bufferGraphicsA;
		
		// Clear previous pixels
		bufferGraphics.setBackground(new Color(0,0,0,0));
		
		bufferGraphics.clearRect(
				0,0,
				bufferImage.getWidth(),
				bufferImage.getHeight()
				);
		
		bufferGraphics.drawImage(image,0,0,null);

		if(icon == null)
		{
			icon = new ImageIcon();
		}
		// The same BufferedImage is reused, so label.repaint() is what gets the changed pixels
		// redrawn.
		icon.setImage(bufferImage);
		label.setIcon(icon);
		label.repaint();
	}
	
	private boolean nowBuffering = false;
	
	public synchronized Image getScreenImage()
	{
		return null;
	}
	
	/**
	 * Sets the preferred size too, for layouts that read it; the cast holds because component is
	 * the JLabel.
	 */
	public void setBounds(int x,int y,int width,int height){
		component.setBounds(x,y,width,height);
		((JComponent)component).setPreferredSize(new Dimension(width,height));
		component.repaint();
	}
	
	public void keyPressed(KeyEvent e){
		if(!EVENT_ENABLED)
		{return;}
		keyPressedEventCall(id,e);
	}
	
	public void keyReleased(KeyEvent e){
		if(!EVENT_ENABLED)
		{return;}
		keyReleasedEventCall(id,e);
	}
	
	public void keyTyped(KeyEvent e){
		if(!EVENT_ENABLED)
		{return;}
		keyTypedEventCall(id,e);
	}
	
  public void mouseMoved(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseMovedEventCall(id,e);
	}
	
	public void mouseEntered(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseEnteredEventCall(id,e);
	}

	public void mouseExited(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseExitedEventCall(id,e);
	}
	
	public void mousePressed(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mousePressedEventCall(id,e);
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseReleasedEventCall(id,e);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseClickedEventCall(id,e);
	}
	
	public void mouseDragged(MouseEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseDraggedEventCall(id,e);
	}
	
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if(!EVENT_ENABLED)
		{return;}
		mouseWheelMovedEventCall(id,e);
	}
	
}
