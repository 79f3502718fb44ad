/*
 * Models a point light: vertex[0] holds its position, the other three vertices stay at the origin,
 * and info[0] holds its brightness. Both constructors set type to -1, and setBrightness and
 * getBrightness share that one slot.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class PointLightElement3DEG extends Element3DEG {
    
    // Constructor
    public PointLightElement3DEG() {
        vertex[0] = new Vector3DEG();
        vertex[1] = new Vector3DEG();
        vertex[2] = new Vector3DEG();
        vertex[3] = new Vector3DEG();
        this.type = -1;
    }
    
    public PointLightElement3DEG(double x, double y, double z, double brightness, Color c) {
        vertex[0] = new Vector3DEG(x, y, z);
        vertex[1] = new Vector3DEG(0, 0, 0);
        vertex[2] = new Vector3DEG(0, 0, 0);
        vertex[3] = new Vector3DEG(0, 0, 0);
        
        info[0] = brightness;
        this.color = c;
        this.type = -1;
    }
    
    @Override
    public void setVertex(double x, double y, double z) {
        // Only the position can be set; the other nine coordinates are passed as zero.
        setVertex(x, y, z, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    
    @Override
    public void setBrightness(double br) {
        info[0] = br;
    }
    
    @Override
    public double getBrightness() {return info[0];}
    
}
