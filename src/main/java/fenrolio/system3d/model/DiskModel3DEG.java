/*
 * Builds a flat profile at z=0 that runs inwards from the rim to the centre.
 */
package fenrolio.system3d.model;

/**
 * 円板：直径1、z=0 で上向き、rings 重の輪
 */
public class DiskModel3DEG extends RevolutionModel3DEG{

  public DiskModel3DEG(int segments,int rings){
    super(segments,profile(rings));
  }

  private static double[][] profile(int rings){
    double[][] p = new double[rings+1][];
    // With rings 2 the radii are 0.5, 0.25 and 0.
    for(int k = 0; k <= rings; k++) p[k] = new double[]{0.5*(1-(double)k/rings),0};
    return p;
  }
}
