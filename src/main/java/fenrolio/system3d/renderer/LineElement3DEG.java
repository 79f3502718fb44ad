/*
 * Represents a line segment from vertex[0] to vertex[1], with the last two vertices zeroed, a
 * width in info[0] and a color, tagged with type 2.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class LineElement3DEG extends Element3DEG{
	
	public LineElement3DEG(){
		vertex[0]=new Vector3DEG();
        	vertex[1]=new Vector3DEG();
        	vertex[2]=new Vector3DEG();
        	vertex[3]=new Vector3DEG();
		info[0]=0.0d;
		type=2;
	}
	
    public LineElement3DEG(double x1,double y1,double z1,
						   double x2,double y2,double z2,Color color){
        vertex[0] = new Vector3DEG(x1,y1,z1);
        vertex[1] = new Vector3DEG(x2,y2,z2);
        vertex[2] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[3] = new Vector3DEG(0.0d,0.0d,0.0d);
				
		// Without a width argument, the width is 0.
		info[0]=0.0d;
        this.color=color;
		type=2;
    }
	
	
    public LineElement3DEG(double x1,double y1,double z1,
						   double x2,double y2,double z2,double width,Color color){
        vertex[0] = new Vector3DEG(x1,y1,z1);
        vertex[1] = new Vector3DEG(x2,y2,z2);
        vertex[2] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[3] = new Vector3DEG(0.0d,0.0d,0.0d);
        
        info[0]=width;
        this.color=color;
		type=2;
    }
	
	public void setVertex(double x1,double y1,double z1,
						  double x2,double y2,double z2){
		// Zeros the unused third and fourth vertices.
		setVertex(x1,y1,z1,x2,y2,z2,0,0,0,0,0,0);
	}
	
	public void setSize(double[] size){
		// Reads only the first value; an empty array throws ArrayIndexOutOfBoundsException.
		info[0]=size[0];
	}
}
