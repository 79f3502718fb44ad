/*
 * Builds a cone from a three-point profile turned round the Z axis in 16 segments. It keeps both
 * radius and height, so either setter can rebuild the profile.
 */
package fenrolio.system3d.model;

/**
 * 円錐：底面は z=0 で下向き、頂点は z=height
 */
public class ConeModel3DEG extends RevolutionModel3DEG{

  private double radius;
  private double height;

  public ConeModel3DEG(int radius,int height){
    super(16,profile(radius,height));
    this.radius = radius;
    this.height = height;
  }

  public void setRadius(double radius){
    this.radius = radius;
    setProfile(profile(radius,height));
  }

  public void setHeight(double height){
    this.height = height;
    setProfile(profile(radius,height));
  }

  private static double[][] profile(double radius,double height){
    // The profile runs from the axis out to the rim, then up to the apex.
    return new double[][]{{0,0},{radius,0},{0,height}};
  }
}
