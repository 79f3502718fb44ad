/*
 * Builds an open tube profile of Y+1 points at radius 0.5, evenly spaced from z=-0.5 up to 0.5.
 */
package fenrolio.system3d.model;

/**
 * 筒：ふたのない円柱（直径1、高さ1）、X 分割 × Y 段
 */
public class TubeModel3DEG extends RevolutionModel3DEG{

  public TubeModel3DEG(int X,int Y){
    super(X,profile(Y));
  }

  private static double[][] profile(int Y){
    double[][] p = new double[Y+1][];
    for(int k = 0; k <= Y; k++) p[k] = new double[]{0.5,-0.5+(double)k/Y};
    return p;
  }
}
