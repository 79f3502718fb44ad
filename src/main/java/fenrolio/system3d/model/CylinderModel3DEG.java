/*
 * Builds a closed cylinder profile: the bottom centre, the rim points, then the top centre.
 */
package fenrolio.system3d.model;

/**
 * 円柱：直径1、高さ1（z=-0.5から0.5）、側面は rings 段
 */
public class CylinderModel3DEG extends RevolutionModel3DEG{

  public CylinderModel3DEG(int segments,int rings){
    super(segments,profile(rings));
  }

  private static double[][] profile(int rings){
    double[][] p = new double[rings+3][];
    p[0] = new double[]{0,-0.5};
    // The rim has rings+1 points evenly spaced in height; rings 2 gives -0.5, 0 and 0.5.
    for(int k = 0; k <= rings; k++) p[k+1] = new double[]{0.5,-0.5+(double)k/rings};
    p[rings+2] = new double[]{0,0.5};
    return p;
  }
}
