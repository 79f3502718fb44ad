/*
 * Builds a sphere profile of Y+1 points on a half circle of radius 0.5, from the bottom pole to
 * the top pole.
 */
package fenrolio.system3d.model;

/**
 * 球：直径1、X 経度分割 × Y 緯度分割
 */
public class SphereModel3DEG extends RevolutionModel3DEG{

  public SphereModel3DEG(int X,int Y){
    super(X,profile(Y));
  }

  private static double[][] profile(int Y){
    double[][] p = new double[Y+1][];
    for(int k = 0; k <= Y; k++) p[k] = new double[]{0.5*Math.sin(Math.PI*k/Y),-0.5*Math.cos(Math.PI*k/Y)};
    return p;
  }
}
