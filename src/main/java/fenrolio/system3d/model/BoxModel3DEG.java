package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Model3DEG;

/**
 * 直方体（上面と底面の大きさが違えば角錐台）：中心が原点、6枚の四角形はどれも外向き
 * The bottom rectangle lies at z=-height/2 and the top one at z=height/2. The size scales x, y and z.
 */
public class BoxModel3DEG extends Model3DEG{

  /**
   * The unscaled dimensions, so setSize scales from these: setSize({2,2,2}) twice gives double
   * size, not four times.
   */
  private double[] shape;

  /**
   * A box of the three edge lengths.
   */
  public BoxModel3DEG(double x,double y,double z){
    this(x,y,x,y,z,Color.lightGray);
  }

  public BoxModel3DEG(double bottomX,double bottomY,double topX,double topY,double height,Color color){
    super(QUADRANGLE_LIST,faces(bottomX,bottomY,topX,topY,height),color);
    shape = new double[]{bottomX,bottomY,topX,topY,height};
  }

  @Override
  public void setSize(double[] s){
    // s[0] scales both x widths and s[1] both y widths.
    setVertex(QUADRANGLE_LIST,faces(shape[0]*s[0],shape[1]*s[1],shape[2]*s[0],shape[3]*s[1],shape[4]*s[2]));
  }

  private static double[][][] faces(double bx,double by,double tx,double ty,double h){
    double[][] b = {{-bx/2,-by/2,-h/2},{bx/2,-by/2,-h/2},{bx/2,by/2,-h/2},{-bx/2,by/2,-h/2}};
    double[][] t = {{-tx/2,-ty/2,h/2},{tx/2,-ty/2,h/2},{tx/2,ty/2,h/2},{-tx/2,ty/2,h/2}};
    // Top, bottom, then the four sides, each wound counter-clockwise seen from outside.
    return new double[][][]{{t[0],t[1],t[2],t[3]},{b[0],b[3],b[2],b[1]},{b[0],b[1],t[1],t[0]},
        {b[1],b[2],t[2],t[1]},{b[2],b[3],t[3],t[2]},{b[3],b[0],t[0],t[3]}};
  }
}
