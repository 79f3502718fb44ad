package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Font;

/**
 * Type 6: a string drawn at vertex[0] whose size follows the depth, unlike FixedSizeStringElement3DEG.
 * info[0] is the size factor of the font, and the 2-D offset is in world units.
 */
public class StringElement3DEG extends FixedSizeStringElement3DEG{
	
    public StringElement3DEG(double x,double y,double z,String string,Font font,Color color){
        super(x,y,z,string,font,color);
        // The size factor starts at 1; setSize, or the size given to TextElement3DEG, replaces it.
        info[0]=1;
        // Set after super so that type 6 wins over any type the fixed-size constructor assigns.
        type=6;
    }
	
	public void setSize(double size){
		info[0]=size;
	}
	
	/**
	 * Shifts the depth the string is sorted by; a negative value draws it before the strings at
	 * its depth.
	 */
	public void setDistanceOffset(double d){
		setSortOffset(d);
	}
}
