/*
 * Builds coordinate axes from three lines out of the origin and three fixed-size labels at their
 * tips. The constructor fills all six slots and then calls setSize, which places every vertex.
 * setColor and setText change each line and its label as a pair; both setSize and setText read
 * three entries.
 */
package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.renderer.FixedSizeStringElement3DEG;
import fenrolio.system3d.renderer.LineElement3DEG;

/**
 * 座標軸：原点から x, y, z 方向への3本の線と、その先の3つの名札
 * element[0..2] are the lines and element[3..5] the labels. The size is the length of each axis.
 */
public class AxisModel3DEG extends Model3DEG{

  public AxisModel3DEG(){
    super(new Element3DEG[6]);
    for(int i = 0; i < 3; i++){
      element[i] = new LineElement3DEG(0,0,0,0,0,0,Color.white);
      element[i+3] = new FixedSizeStringElement3DEG(0,0,0,new String[]{"x","y","z"}[i],Color.white);
    }
    setSize(new double[]{1,1,1});
  }

  public void setColor(Color x,Color y,Color z){
    Color[] c = {x,y,z};
    for(int i = 0; i < 3; i++){
      element[i].color = c[i];
      element[i+3].color = c[i];
    }
  }

  @Override
  public void setText(String[] s){
    for(int i = 0; i < 3; i++) ((FixedSizeStringElement3DEG)element[i+3]).setString(s[i]);
  }

  @Override
  public void setSize(double[] s){
    for(int i = 0; i < 3; i++){
      double[] v = new double[3];
      // Only component i is non-zero, so size {2,3,4} makes axis 1 run from the origin to (0,3,0),
      // with its label placed there.
      v[i] = s[i];
      element[i].setVertex(0,0,0,v[0],v[1],v[2]);
      element[i+3].setVertex(v[0],v[1],v[2]);
    }
  }
}
