/*
 * Supplies offscreen images from a 1 by 1 window that is briefly shown and then hidden.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Image;

import javax.swing.JFrame;

public class IndependentImageGenerator extends JFrame{

  public IndependentImageGenerator(){
    setBounds(0,0,1,1);
    // Showing the frame makes it displayable; createImage returns null on a component that is not.
    setVisible(true);
    setBackground(Color.black);
	setVisible(false);
  }

  public Image generateImage(int x,int y){
	Image img = createImage(x,y);
	
	if(img==null){
	  System.out.println("! NULLIMAGE !");
	  // Callers get null when AWT could not create the image.
	  return null;
    }
	return img;
  }
}
