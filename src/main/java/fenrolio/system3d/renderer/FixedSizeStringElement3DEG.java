/*
 * Places a text label at vertex[0], with the other vertices zeroed, holding its string, font and
 * color, and tags it with type 5. A single size value may be kept in info[0].
 */
package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Font;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class FixedSizeStringElement3DEG extends Element3DEG{
	
	public FixedSizeStringElement3DEG(){
		vertex[0]=new Vector3DEG();
        	vertex[1]=new Vector3DEG();
        	vertex[2]=new Vector3DEG();
        	vertex[3]=new Vector3DEG();
		// String and font are left as the superclass sets them until the setters are called.
		type=5;	
	}
	
    public FixedSizeStringElement3DEG(double x,double y,double z,String string,Font font,Color color){
        vertex[0] = new Vector3DEG(x,y,z);
        vertex[1] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[2] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[3] = new Vector3DEG(0.0d,0.0d,0.0d);
        
        this.string=string;
        this.font=font;
        this.color=color;
		type=5;
    }
	
    public FixedSizeStringElement3DEG(double x,double y,double z,String string,Color color){
        vertex[0] = new Vector3DEG(x,y,z);
        vertex[1] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[2] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[3] = new Vector3DEG(0.0d,0.0d,0.0d);
        
        this.string=string;
        // Without a font argument, a plain Serif font of size 25 is used.
        font=new Font("Serif",Font.PLAIN,25);
        this.color=color;
		type=5;
    }	
	public void setVertex(double x,double y,double z){
		setVertex(x,y,z,0,0,0,0,0,0,0,0,0);
	}
	
	public void setFont(Font font){
		this.font=font;
	}
	
	public void setString(String string){
		this.string=string;
	}
		
	public void setSize(double[] size){
		// Only a one-value array is stored; any other length is ignored.
		if(size.length==1) info[0]=size[0];
	}
}
