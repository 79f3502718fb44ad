package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Model3DEG;

/**
 * 回転体のモデル（円錐・円柱・円板・球・筒の共通部分）
 * A profile of points (radius, height) turned round the Z axis in segments, as a grid of
 * quadrangles. A profile that runs upwards, or inwards on a flat part, faces outwards. The size
 * scales x, y and z; a new profile or size rebuilds the vertices in place.
 */
abstract class RevolutionModel3DEG extends Model3DEG{

  private int segments;
  private double[][] profile;
  private double[] size = {1,1,1};

  RevolutionModel3DEG(int segments,double[][] profile){
    // Built at unit size, matching the initial size field.
    super(QUADRANGLE_GRID,grid(segments,profile,new double[]{1,1,1}),Color.lightGray);
    this.segments = segments;
    this.profile = profile;
  }

  void setProfile(double[][] profile){
    this.profile = profile;
    // Keeps the current size.
    setVertex(QUADRANGLE_GRID,grid(segments,profile,size));
  }

  @Override
  public void setSize(double[] s){
    // Copied, so later changes to the caller's array have no effect.
    size = new double[]{s[0],s[1],s[2]};
    setProfile(profile);
  }

  private static double[][][] grid(int segments,double[][] profile,double[] size){
    // segments must be at least 1. segments+1 columns: the last, at 2π, repeats the first angle so
    // the seam closes.
    double[][][] g = new double[profile.length][segments+1][];
    for(int i = 0; i < profile.length; i++){
      for(int j = 0; j <= segments; j++){
        double t = 2*Math.PI*j/segments;
        g[i][j] = new double[]{profile[i][0]*Math.cos(t)*size[0],profile[i][0]*Math.sin(t)*size[1],profile[i][1]*size[2]};
      }
    }
    return g;
  }
}
