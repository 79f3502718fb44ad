package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Font;

/**
 * A string of the script graphics, drawn as StringElement3DEG with the size factor size.
 */
public class TextElement3DEG extends StringElement3DEG{
	
    public TextElement3DEG(double x,double y,double z,String string,Font font,int size,Color color){
        super(x,y,z,string,font,color);
        // The int size becomes the double size factor info[0], in place of the default 1.
        setSize(size);
    }
}
