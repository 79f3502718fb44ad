/*
 * A JLabel that paints whatever image its mount's getScreenImage returns at its top-left corner,
 * and paints nothing while the mount or that image is null.
 */
package fenrolio.process.graphics.gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLabel;

public class ImageLabel extends JLabel
{
	ImageLabelMount mount;
	public void setImageLabelMount(ImageLabelMount m)
	{mount = m;}
	
	public void disposeResource()
	{
		mount = null;
	}
	
	public void paintComponent(Graphics g)
	{
		if(mount == null){return;}
		Image im = mount.getScreenImage();
		if(im == null){return;}
		g.drawImage(im,0,0,this);
	}
}
