/*
 * Models a four-cornered face: each of vertex[0] to vertex[3] holds one corner, and both
 * constructors set type to 4. The no-argument constructor fills the corners with default vectors
 * and leaves color unassigned.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class QuadrangleElement3DEG extends Element3DEG {
    
    // Constructor
    public QuadrangleElement3DEG() {
        vertex[0] = new Vector3DEG();
        vertex[1] = new Vector3DEG();
        vertex[2] = new Vector3DEG();
        vertex[3] = new Vector3DEG();
        this.type = 4;
    }
    
    public QuadrangleElement3DEG(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, double x4, double y4, double z4, Color c) {
        // Corners are stored in argument order, so the caller's listing order becomes the vertex
        // order.
        vertex[0] = new Vector3DEG(x1, y1, z1);
        vertex[1] = new Vector3DEG(x2, y2, z2);
        vertex[2] = new Vector3DEG(x3, y3, z3);
        vertex[3] = new Vector3DEG(x4, y4, z4);
        this.color = c;
        this.type = 4;
    }
    
}
