/*
 * Models a point element: vertex[0] holds its position, the other three vertices stay at the
 * origin, and info[0] holds its radius. Both constructors set type to 0, and setSize and setRadius
 * both write the radius slot.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class PointElement3DEG extends Element3DEG {
    
    // Constructor
    public PointElement3DEG() {
        vertex[0] = new Vector3DEG();
        vertex[1] = new Vector3DEG();
        vertex[2] = new Vector3DEG();
        vertex[3] = new Vector3DEG();
        this.type = 0;
    }
    
    public PointElement3DEG(double x, double y, double z, double radius, Color c) {
        vertex[0] = new Vector3DEG(x, y, z);
        vertex[1] = new Vector3DEG(0, 0, 0);
        vertex[2] = new Vector3DEG(0, 0, 0);
        vertex[3] = new Vector3DEG(0, 0, 0);
        
        info[0] = radius;
        this.color = c;
        this.type = 0;
    }
    
    @Override
    public void setVertex(double x, double y, double z) {
        // Only the position can be set; the nine remaining coordinates of the 12-argument overload
        // are passed as zero.
        setVertex(x, y, z, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    
    @Override
    public void setSize(double[] size) {
        // Only a one-element array changes the radius: {2.5} sets it to 2.5, while {1, 2} or an
        // empty array leaves it unchanged.
        if(size.length == 1) {
            info[0] = size[0];
        }
    }
    
    public void setRadius(double radius) {
        info[0] = radius;
    }
    
}
