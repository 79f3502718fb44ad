/*
 * Builds a three-cornered face from nine coordinates and one colour. The constructor fills the
 * first three vertex slots of Element3DEG in the given order, sets the colour and marks the
 * element with type 3.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/**
 * Three-cornered face with type 3; vertex[3] is unused and stays at the origin.
 */
public class TriangleElement3DEG extends Element3DEG {
    
    public TriangleElement3DEG(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, Color c) {
        vertex[0] = new Vector3DEG(x1, y1, z1);
        vertex[1] = new Vector3DEG(x2, y2, z2);
        vertex[2] = new Vector3DEG(x3, y3, z3);
        vertex[3] = new Vector3DEG(0, 0, 0);
        this.color = c;
        this.type = 3;
    }
    
}
