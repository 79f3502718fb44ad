/*
 * Represents a light as an element: position in vertex[0], brightness in info[0] and a color,
 * tagged with type -2.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class LightElement3DEG extends Element3DEG{
    
	/**
	 * Leaves brightness and color as the superclass sets them.
	 */
	public LightElement3DEG(){
		vertex[0]=new Vector3DEG();
        vertex[1]=new Vector3DEG();
        vertex[2]=new Vector3DEG();
        vertex[3]=new Vector3DEG();
        type=-2;
	}
	
    public LightElement3DEG(double x,double y,double z,double brightness,Color color){
        vertex[0] = new Vector3DEG(x,y,z);
        vertex[1] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[2] = new Vector3DEG(0.0d,0.0d,0.0d);
        vertex[3] = new Vector3DEG(0.0d,0.0d,0.0d);
        info[0] = brightness;
        this.color=color;
        type=-2;
    }
	
	public void setVertex(double x,double y,double z){
		// Zeros the unused vertices through the inherited twelve-argument setVertex.
		setVertex(x,y,z,0,0,0,0,0,0,0,0,0);
	}
	
	public void setBrightness(double brightness){
		info[0]=brightness;
	}
	
	public double getBrightness(){
		return info[0];
	}
}
