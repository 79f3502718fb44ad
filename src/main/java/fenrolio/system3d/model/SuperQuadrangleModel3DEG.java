/*
 * Splits a flat four-cornered surface A, B, C, D into an N1 by N2 grid of quadrangle elements,
 * each stored in the inherited element array at index i*N2+j. Every constructor sizes that array
 * to N1*N2 once, fills it with fresh quadrangle elements and then builds the grid, so N1 and N2
 * must not change after construction. Changing the corners or the face direction rebuilds every
 * patch through make or make_REV, which differ only in the order each patch lists its corners.
 * Grid points come from bilinear interpolation: i steps from the AB edge toward the DC edge, j
 * steps from the AD edge toward the BC edge.
 */
package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;

public class SuperQuadrangleModel3DEG extends Model3DEG{
  /**
   * Corner coordinates are held in these arrays and reread by make and make_REV on every rebuild.
   */
  private double[] A={0,0,0};
  private double[] B={0,0,0};
  private double[] C={0,0,0};
  private double[] D={0,0,0};
  
  /**
   * Grid counts used when a constructor is given none; the default gives 3 by 3, so 9 elements.
   */
  private int N1=3;
  private int N2=3;
  
  private Color color = Color.lightGray;
  
  /**
   * Chooses which winding setVertex rebuilds with; only setFace changes it.
   */
  private boolean face = true;
  
  public SuperQuadrangleModel3DEG(){
    // A zero count gives an empty array and no patches, while a negative count throws
    // NegativeArraySizeException here.
    element=new Element3DEG[N1*N2];
    for(int i=0;i<N1*N2;i++){
      element[i] = new QuadrangleElement3DEG();
    }
    // All corners are still at the origin, so every patch is built with zero size until setVertex
    // is called.
    make();
  }

  public SuperQuadrangleModel3DEG(int N1,int N2){
    this.N1 = N1;
    this.N2 = N2;
    
    element=new Element3DEG[N1*N2];
    for(int i=0;i<N1*N2;i++){
      element[i] = new QuadrangleElement3DEG();
    }
    make();
  }
  public SuperQuadrangleModel3DEG(double ax, double ay, double az, 
                                  double bx, double by, double bz,
                                  double cx, double cy, double cz,
                                  double dx, double dy, double dz,
                                  Color color, int N1, int N2){
    this.N1 = N1;
    this.N2 = N2;
    this.color = color;
    
    element=new Element3DEG[N1*N2];
    for(int i=0;i<N1*N2;i++){
      element[i] = new QuadrangleElement3DEG();
    }
    
    // setVertex stores the corners and already rebuilds the grid with the current face setting.
    setVertex(ax,ay,az,
              bx,by,bz,
              cx,cy,cz,
              dx,dy,dz);
    make();
  }
  public SuperQuadrangleModel3DEG(double ax, double ay, double az, 
                                  double bx, double by, double bz,
                                  double cx, double cy, double cz,
                                  double dx, double dy, double dz,
                                  Color color){
    this.color = color;
    
    // Uses the default 3 by 3 counts, since this constructor takes none.
    element=new Element3DEG[N1*N2];
    for(int i=0;i<N1*N2;i++){
      element[i] = new QuadrangleElement3DEG();
    }
    
    setVertex(ax,ay,az,
              bx,by,bz,
              cx,cy,cz,
              dx,dy,dz);
    
    make();
  }

  //設定
  /**
   *  分割された各面の頂点の並び（面の向き）を切り替えます。
   *  @param face trueの場合は通常の順序で、falseの場合は逆順で頂点を並べます
   *           
   */
  public void setFace(boolean face){
    this.face=face;
    // Rebuilds at once so the new winding takes effect on the existing elements.
    if(this.face) make();
    else make_REV();
  }
  /** 対象となる四角平面を構成する4頂点 A, B, C, D の座標をセットします。
   *  
   */
  public void setVertex(double ax,double ay,double az,
			double bx,double by,double bz,
			double cx,double cy,double cz,
			double dx,double dy,double dz){
    A[0] = ax; A[1] = ay; A[2] = az;
    B[0] = bx; B[1] = by; B[2] = bz;
    C[0] = cx; C[1] = cy; C[2] = cz;  
    D[0] = dx; D[1] = dy; D[2] = dz;
    
    // Keeps the winding chosen by setFace; without this branch a reversed surface would flip back
    // to the normal order.
    if(face) make();
    else make_REV();
  }
  
  @Override
  public void setColor(Color color){
    this.color=color;
    
    for(int i=0;i<N1*N2;i++){
      // Only recolors the existing elements; positions are left as they are.
      element[i].color=color;
    }
    
  }
  
  //形状再構成

  public void make(){
    // Starts at slot 0, so the grid fills the whole element array.
    Quadrangle(0,A[0],A[1],A[2],
               B[0],B[1],B[2],
               C[0],C[1],C[2],
               D[0],D[1],D[2],
               color,N1,N2);
  }
  
  public void make_REV(){
    Quadrangle_REV(0,A[0],A[1],A[2],
               B[0],B[1],B[2],
               C[0],C[1],C[2],
               D[0],D[1],D[2],
               color,N1,N2);
  
  }

  public int Quadrangle(int sval,
               double ax,double ay,double az,
               double bx,double by,double bz,
               double cx,double cy,double cz,
               double dx,double dy,double dz,
			   Color color,int N1,int N2){
    // Copies the arguments so the interpolation below can loop over x, y and z by index.
    double a[] = {ax,ay,az};
    double b[] = {bx,by,bz};
    double c[] = {cx,cy,cz};
    double d[] = {dx,dy,dz};
    
    double[] P00 = new double[3];
    double[] P01 = new double[3];
    double[] P11 = new double[3];
    double[] P10 = new double[3];
    
    double[] L = new double[3];
    double[] R = new double[3];
    

    // For N1=2, N2=2, i=1, j=0: L=(A+B)/2, R=(D+C)/2 and P00=L, the midpoint of edge AB.
    for(int i=0;i<N1;i++){
      for(int j=0;j<N2;j++){
		  
        for(int k=0;k<3;k++){
          // L lies on edge AB and R on edge DC at fraction i/N1; the point is then taken at
          // fraction j/N2 between them.
          L[k] = ( (N1-i)*a[k]+i*b[k] )/N1;
          R[k] = ( (N1-i)*d[k]+i*c[k] )/N1;
          P00[k] = ( (N2-j)*L[k]+j*R[k] )/N2;
        }
        for(int k=0;k<3;k++){
          // P01 moves one step along i, to row i+1, keeping column j.
          L[k] = ( (N1-(i+1))*a[k]+(i+1)*b[k] )/N1;
          R[k] = ( (N1-(i+1))*d[k]+(i+1)*c[k] )/N1;
          P01[k] = ( (N2-j)*L[k]+j*R[k] )/N2;
	}
        for(int k=0;k<3;k++){
          // P11 is the opposite corner, at row i+1 and column j+1.
          L[k] = ( (N1-(i+1))*a[k]+(i+1)*b[k] )/N1;
          R[k] = ( (N1-(i+1))*d[k]+(i+1)*c[k] )/N1;
          P11[k] = ( (N2-(j+1))*L[k]+(j+1)*R[k] )/N2;
	}                
        for(int k=0;k<3;k++){
          // P10 moves one step along j, to column j+1, keeping row i.
          L[k] = ( (N1-i)*a[k]+i*b[k] )/N1;
          R[k] = ( (N1-i)*d[k]+i*c[k] )/N1;
          P10[k] = ( (N2-(j+1))*L[k]+(j+1)*R[k] )/N2;
	}               


        // Corners go P00, P01, P11, P10, walking the patch in one direction; Quadrangle_REV uses
        // the reverse order.
        element[sval+i*N2+j].setVertex(P00[0],P00[1],P00[2],
				       P01[0],P01[1],P01[2],
				       P11[0],P11[1],P11[2],
				       P10[0],P10[1],P10[2]);
        element[sval+i*N2+j].color=color;
        // Type is reset to 4 on every rebuild.
        element[sval+i*N2+j].type=4;
      }
    }
    
    
    // Returns the first slot after this grid, so another surface can be packed into the same array
    // after it.
    return sval+N1*N2;
  }
  
  public int Quadrangle_REV(int sval,
               double ax,double ay,double az,
               double bx,double by,double bz,
               double cx,double cy,double cz,
               double dx,double dy,double dz,
			   Color color,int N1,int N2){
	
    double a[] = {ax,ay,az};
    double b[] = {bx,by,bz};
    double c[] = {cx,cy,cz};
    double d[] = {dx,dy,dz};
    
    double[] P00 = new double[3];
    double[] P01 = new double[3];
    double[] P11 = new double[3];
    double[] P10 = new double[3];
    
    double[] L = new double[3];
    double[] R = new double[3];
    

    for(int i=0;i<N1;i++){
      for(int j=0;j<N2;j++){
		  
        for(int k=0;k<3;k++){
          L[k] = ( (N1-i)*a[k]+i*b[k] )/N1;
          R[k] = ( (N1-i)*d[k]+i*c[k] )/N1;
          P00[k] = ( (N2-j)*L[k]+j*R[k] )/N2;
        }
        for(int k=0;k<3;k++){
          L[k] = ( (N1-(i+1))*a[k]+(i+1)*b[k] )/N1;
          R[k] = ( (N1-(i+1))*d[k]+(i+1)*c[k] )/N1;
          P01[k] = ( (N2-j)*L[k]+j*R[k] )/N2;
	}
        for(int k=0;k<3;k++){
          L[k] = ( (N1-(i+1))*a[k]+(i+1)*b[k] )/N1;
          R[k] = ( (N1-(i+1))*d[k]+(i+1)*c[k] )/N1;
          P11[k] = ( (N2-(j+1))*L[k]+(j+1)*R[k] )/N2;
	}                
        for(int k=0;k<3;k++){
          L[k] = ( (N1-i)*a[k]+i*b[k] )/N1;
          R[k] = ( (N1-i)*d[k]+i*c[k] )/N1;
          P10[k] = ( (N2-(j+1))*L[k]+(j+1)*R[k] )/N2;
	}               

        // Same corners as Quadrangle but listed P00, P10, P11, P01, which reverses the winding of
        // each patch.
        element[sval+i*N2+j].setVertex(P00[0],P00[1],P00[2],
				       P10[0],P10[1],P10[2],
				       P11[0],P11[1],P11[2],				       
				       P01[0],P01[1],P01[2]);
        element[sval+i*N2+j].color=color;
        element[sval+i*N2+j].type=4;
      }
    }
    
    
    return sval+N1*N2;
  }  
}
