/*
 * Represents a point element at vertex[0] with a radius in info[0] and a color, tagged with type
 * 1.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class FixedSizePointElement3DEG extends Element3DEG{
	public FixedSizePointElement3DEG(){
		vertex[0]=new Vector3DEG();
        	vertex[1]=new Vector3DEG();
        	vertex[2]=new Vector3DEG();
        	vertex[3]=new Vector3DEG();
		// Radius and color are left as the superclass sets them.
		type=1;
	}
	
    public FixedSizePointElement3DEG(double x,double y,double z,double radius,Color color){
        vertex[0] = new Vector3DEG(x,y,z);
        vertex[1] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[2] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[3] = new Vector3DEG(0.0d,0.0d,0.0d);
        info[0]=radius;
        this.color=color;
	type=1;
    }
	
	public void setVertex(double x,double y,double z){
		setVertex(x,y,z,0,0,0,0,0,0,0,0,0);
	}
	
	public void setRadius(double radius){
		info[0]=radius;
	}
	
	public void setSize(double[] size){
		// setRadius and setSize both write info[0]; an array not of length 1 is ignored.
		if(size.length==1) info[0]=size[0];
	}
}
