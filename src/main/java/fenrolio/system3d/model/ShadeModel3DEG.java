package fenrolio.system3d.model;

/**
 * 面：z=0 で上向きの X × Y 分割の四角形（大きさ1×1、中心が原点）
 */
public class ShadeModel3DEG extends SuperQuadrangleModel3DEG{

  public ShadeModel3DEG(int X,int Y){
    super(X,Y);
    setSize(new double[]{1,1});
  }

  /**
   * The width along x and the depth along y.
   */
  @Override
  public void setSize(double[] s){
    // Corners counter-clockwise seen from +z, so the face is up; s needs two values.
    setVertex(-s[0]/2,-s[1]/2,0, s[0]/2,-s[1]/2,0, s[0]/2,s[1]/2,0, -s[0]/2,s[1]/2,0);
  }
}
