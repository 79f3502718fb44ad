/*
 * Builds a mesh as an array of triangle or quadrangle elements, either from a given array, by
 * flattening child models, or from point arrays laid out as a list, grid, strip or fan. Each
 * create helper first fills the array with zero-coordinate elements of the right kind, and the
 * matching setVertex helper then writes the real corners. The public setVertex overloads can later
 * move those same elements again without reallocating. The other methods send one operation, such
 * as a transform, a material value, culling or disposal, to each element in turn. The children
 * array is only used for lookup and disposal.
 */
package fenrolio.system3d.geometry;

import java.awt.Color;
import java.awt.Font;

import fenrolio.system3d.renderer.QuadrangleElement3DEG;
import fenrolio.system3d.renderer.TriangleElement3DEG;

public class Model3DEG{

	/**
	 * Build-type codes read by the point-array constructors and setVertex; any other value matches
	 * no branch and leaves element unset.
	 */
	public static final int QUADRANGLE_LIST = 400;
	public static final int QUADRANGLE_GRID = 401;
	public static final int TRIANGLE_LIST = 300;
	public static final int TRIANGLE_STRIP = 301;
	public static final int TRIANGLE_FAN = 302;

  /**
   * Flat list of drawable elements; the transforms and material setters act on this array only,
   * never on child directly.
   */
  public Element3DEG[] element;
	/**
	 * Filled by the merging constructor; its elements are the same objects as those in element, so
	 * transforming this model also moves the children's elements.
	 */
	public Model3DEG[] child;
  /**
   * Starts at -1; nothing in this class reads or changes it.
   */
  public int processID = -1;

  public Model3DEG(){

  }

  /**
   * Every slot is null until filled, and the rot, move and reflection methods below don't skip
   * null slots.
   */
  public Model3DEG(int elementNum){
    element = new Element3DEG[elementNum];
  }

  /**
   * Keeps the given array itself, so later changes through either reference are seen by both.
   */
  public Model3DEG(Element3DEG[] element){
    this.element = element;
  }

  /**
   * Merges children in two passes: first it sums their element counts to size the array, then it
   * copies the references in order. For children with 3 and 5 elements the result has 8 entries,
   * child 0 filling indices 0 to 2 and child 1 indices 3 to 7. Each child must have a non-null
   * element array.
   */
  public Model3DEG(Model3DEG[] child){
    int l = 0;
    this.child = new Model3DEG[child.length];
    for(int i = 0; i < child.length; i++){
      this.child[i] = child[i];
      l += child[i].element.length;
    }
    this.element = new Element3DEG[l];
    int counter = 0;
    for(int i = 0; i < child.length; i++){
      for(int k = 0; k < child[i].element.length; k++){
        this.element[counter] = child[i].element[k];
        counter++;
      }
    }
  }

  /**
   * Strip and fan read only the first point row, changePoints[0], while list and grid use the
   * whole array.
   */
  public Model3DEG(int buildType, double[][][] changePoints, Color color){
		if(buildType == TRIANGLE_LIST) this.createTriangleList(changePoints, color);
		if(buildType == QUADRANGLE_LIST) this.createQuadrangleList(changePoints, color);
		if(buildType == QUADRANGLE_GRID) this.createQuadrangleGrid(changePoints, color);
		if(buildType == TRIANGLE_STRIP) this.createTriangleStrip(changePoints[0], color);
		if(buildType == TRIANGLE_FAN) this.createTriangleFan(changePoints[0], color);
	}

	/**
	 * A flat point array handles only strip and fan; any other code leaves element null.
	 */
	public Model3DEG(int buildType, double[][] changePoints, Color color){
		if(buildType == TRIANGLE_STRIP) this.createTriangleStrip(changePoints, color);
		if(buildType == TRIANGLE_FAN) this.createTriangleFan(changePoints, color);
	}

	/**
	 * A grid of R by C points yields (R-1)*(C-1) quads, so 3 by 4 points give 6; every row is
	 * taken to be as long as row 0.
	 */
	private void createQuadrangleGrid(double[][][] changePoints, Color color){
		this.element = new QuadrangleElement3DEG[(changePoints.length-1)*(changePoints[0].length-1)];
		for(int i = 0; i < this.element.length; i++) this.element[i] = new QuadrangleElement3DEG(0,0,0,0,0,0,0,0,0,0,0,0,color);
		this.setVertex_QuadrangleGrid(changePoints);
	}

  /**
   * One quad per entry; each entry needs four points with at least three coordinates.
   */
  private void createQuadrangleList(double[][][] changePoints, Color color){
		this.element = new QuadrangleElement3DEG[changePoints.length];
		for(int i = 0; i < this.element.length; i++) this.element[i] = new QuadrangleElement3DEG(0,0,0,0,0,0,0,0,0,0,0,0,color);
		this.setVertex_QuadrangleList(changePoints);
	}

	/**
	 * One triangle per entry; each entry needs three points with at least three coordinates.
	 */
	private void createTriangleList(double[][][] changePoints, Color color){
		this.element = new TriangleElement3DEG[changePoints.length];
		for(int i = 0; i < this.element.length; i++) this.element[i] = new TriangleElement3DEG(0,0,0,0,0,0,0,0,0,color);
		this.setVertex_TriangleList(changePoints);
	}

	/**
	 * A fan of n points gives n-2 triangles sharing point 0; fewer than two points give a negative
	 * array size and throw.
	 */
	private void createTriangleFan(double[][] changePoints, Color color){
		this.element = new TriangleElement3DEG[changePoints.length-2];
		for(int i = 0; i < this.element.length; i++) this.element[i] = new TriangleElement3DEG(0,0,0,0,0,0,0,0,0,color);
		this.setVertex_TriangleFan(changePoints);
	}

	/**
	 * A strip of n points gives n-2 triangles, each built from three consecutive points.
	 */
	private void createTriangleStrip(double[][] changePoints, Color color){
		this.element = new TriangleElement3DEG[changePoints.length-2];
		for(int i = 0; i < this.element.length; i++) this.element[i] = new TriangleElement3DEG(0,0,0,0,0,0,0,0,0,color);
		this.setVertex_TriangleStrip(changePoints);
	}

	/**
	 * Rewrites the corners of existing elements. The point count must give the same element count
	 * as at construction: more points index past the array, and fewer leave the trailing elements
	 * with their old corners.
	 */
	public void setVertex(int buildType, double[][] changePoints){
		if(buildType == TRIANGLE_STRIP) this.setVertex_TriangleStrip(changePoints);
		if(buildType == TRIANGLE_FAN) this.setVertex_TriangleFan(changePoints);
	}

  /**
   * Same as the flat overload but for nested arrays; strip and fan again read only
   * changePoints[0].
   */
  public void setVertex(int buildType, double[][][] changePoints){
		if(buildType == TRIANGLE_LIST) this.setVertex_TriangleList(changePoints);
    if(buildType == QUADRANGLE_LIST) this.setVertex_QuadrangleList(changePoints);
    if(buildType == QUADRANGLE_GRID) this.setVertex_QuadrangleGrid(changePoints);
    if(buildType == TRIANGLE_STRIP) this.setVertex_TriangleStrip(changePoints[0]);
    if(buildType == TRIANGLE_FAN) this.setVertex_TriangleFan(changePoints[0]);
  }

	private void setVertex_TriangleStrip(double[][] changePoints){
		int len = changePoints.length-2;
		for(int i = 0; i < len; i++){
      // Odd triangles swap their last two points so that each triangle keeps the winding of the
      // first. For points P0..P4 this gives (P0,P1,P2), (P1,P3,P2), (P2,P3,P4).
      if(i % 2 == 0){
        this.element[i].setVertex(changePoints[i][0], changePoints[i][1], changePoints[i][2],
              changePoints[i+1][0], changePoints[i+1][1], changePoints[i+1][2],
              changePoints[i+2][0], changePoints[i+2][1], changePoints[i+2][2]);
      }else{
        this.element[i].setVertex(changePoints[i][0], changePoints[i][1], changePoints[i][2],
              changePoints[i+2][0], changePoints[i+2][1], changePoints[i+2][2],
              changePoints[i+1][0], changePoints[i+1][1], changePoints[i+1][2]);
      }
    }
	}

	private void setVertex_TriangleFan(double[][] changePoints){
		int len = changePoints.length-2;
		for(int i = 0; i < len; i++){
      // Each triangle pairs the shared point 0 with consecutive points i+1 and i+2, giving
      // (P0,P1,P2), then (P0,P2,P3), and so on.
      this.element[i].setVertex(changePoints[0][0], changePoints[0][1], changePoints[0][2],
          changePoints[i+1][0], changePoints[i+1][1], changePoints[i+1][2],
          changePoints[i+2][0], changePoints[i+2][1], changePoints[i+2][2]);
    }
	}

	private void setVertex_TriangleList(double[][][] changePoints){
		int len = changePoints.length;
		for(int i = 0; i < len; i++){
      this.element[i].setVertex(changePoints[i][0][0], changePoints[i][0][1], changePoints[i][0][2],
          changePoints[i][1][0], changePoints[i][1][1], changePoints[i][1][2],
          changePoints[i][2][0], changePoints[i][2][1], changePoints[i][2][2]);
    }
	}

  private void setVertex_QuadrangleList(double[][][] changePoints){
    int len = changePoints.length;
    for(int i = 0; i < len; i++){
      this.element[i].setVertex(changePoints[i][0][0], changePoints[i][0][1], changePoints[i][0][2],
          changePoints[i][1][0], changePoints[i][1][1], changePoints[i][1][2],
          changePoints[i][2][0], changePoints[i][2][1], changePoints[i][2][2],
					changePoints[i][3][0], changePoints[i][3][1], changePoints[i][3][2]);
    }
  }

  private void setVertex_QuadrangleGrid(double[][][] changePoints){
    // xl and yl count cells, one less than the number of points along each axis.
    int xl = changePoints.length-1;
		int yl = changePoints[0].length-1;
		double[] p0 = new double[4];
		double[] p1 = new double[4];
		double[] p2 = new double[4];
		double[] p3 = new double[4];
		int cnt = 0;
		for(int cx = 0; cx < xl; cx++){
			for(int cy = 0; cy < yl; cy++){
				// Cells are stored with cy varying fastest: with yl = 3, cell cx = 1, cy = 2 lands
				// at index 5, matching the array size set by createQuadrangleGrid.
				int c = cy+yl*cx;
				// These point p0..p3 at rows of changePoints. The corners go around the cell as
				// (cx,cy), (cx,cy+1), (cx+1,cy+1), (cx+1,cy), so neighbouring quads share edges
				// and keep one winding.
				p0 = changePoints[cx][cy];
				p1 = changePoints[cx][cy+1];
				p2 = changePoints[cx+1][cy+1];
				p3 = changePoints[cx+1][cy];
				this.element[c].setVertex(p0[0], p0[1], p0[2],
						p1[0], p1[1], p1[2],
						p2[0], p2[1], p2[2],
						p3[0], p3[1], p3[2]);
			}
		}
  }

  /**
   * Returns the live array, not a copy.
   */
  public Element3DEG[] getElements(){
    return this.element;
  }

	public Model3DEG[] getChildren(){
    return this.child;
  }

	public Model3DEG getChild(int i){
    return this.child[i];
  }

  /**
   * Deep-copies each element through its own copy. The new model gets no children and its
   * processID stays -1, and a null slot, such as after dispose, throws.
   */
  public Model3DEG copy(){
    int elm = this.element.length;
    Model3DEG model = new Model3DEG();
    model.element = new Element3DEG[elm];
    for(int i = 0; i < elm; i++) model.element[i] = this.element[i].copy();
    return model;
  }

  /**
   * Releases each non-null element and child and clears its slot, but keeps the arrays themselves.
   * element.length is therefore unchanged, and later rot, move or material calls meet null
   * entries.
   */
  public void dispose(){
		if(this.element != null){
			for(int i = 0; i < this.element.length; i++){
				if(this.element[i] != null){
					this.element[i].disposeResource();
					this.element[i] = null;
				}
			}
		}
		if(this.child != null){
			for(int i = 0; i < this.child.length; i++){
				if(this.child[i] != null){
					// A child's disposeResource just calls its dispose, so children are cleared
					// recursively.
					this.child[i].disposeResource();
					this.child[i] = null;
				}
			}
		}
  }

  public void disposeResource(){
    this.dispose();
  }

  /**
   * The setters from here through reverse skip null slots, so they stay usable after dispose or on
   * a partly filled array.
   */
  public void setSortOffset(double s){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].setSortOffset(s);
    }
  }

  public void setFrontCulling(boolean b){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].setFrontCulling(b);
    }
  }

  public void setBackCulling(boolean b){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].setBackCulling(b);
    }
  }

  public void setFill(boolean b){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].setFill(b);
    }
  }

  /**
   * Assigns the same Color object to each element's field directly instead of through a setter.
   */
  public void setColor(Color c){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].color = c;
    }
  }

  public void setFont(Font f){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].font = f;
    }
  }

  public void scaleX(double s){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].scaleX(s);
    }
  }

  public void scaleY(double s){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].scaleY(s);
    }
  }

  public void scaleZ(double s){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].scaleZ(s);
    }
  }

  public void scale(double sx, double sy, double sz){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].scale(sx,sy,sz);
    }
  }

  public void mirrorX(){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].mirrorX();
    }
  }

  public void mirrorY(){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].mirrorY();
    }
  }

  public void mirrorZ(){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].mirrorZ();
    }
  }

  public void mirror(boolean x, boolean y, boolean z){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].mirror(x,y,z);
    }
  }

  public void reverse(){
    for(int i = 0; i < this.element.length; i++){
      if(this.element[i] != null) this.element[i].reverse();
    }
  }

  public void setSize(double[] s){

  }

  public void setText(String[] s){

  }

  public void setSurface(boolean b){

  }

  /**
   * From here on the loops touch every slot without a null check, so any null element makes them
   * throw.
   */
  public void setDirectionalReflection(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].directional = d;
  }

  public void setDiffractiveReflection(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].diffractional = d;
  }

  public void setDiffractionalReflection(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].diffractional = d;
  }

  public void setDiffuseReflection(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].diffuse = d;
  }

  public void setAmbientReflection(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].ambient = d;
  }

  public void setEmission(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].emissive = d;
  }

  public void setShinyAngle(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].optimumAngle = d;
  }

  public void setShinyReflection(double d){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].shininess = d;
  }

  /**
   * Sets both specular values in one pass, with the same effect as setShinyReflection followed by
   * setShinyAngle.
   */
  public void setSpecular(double shine, double optimum){
    int len = this.element.length;
    for(int i = 0; i < len; i++){
      this.element[i].shininess = shine;
      this.element[i].optimumAngle = optimum;
    }
  }

  public void rotX(double a){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].rotX(a);
  }

  public void rotY(double a){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].rotY(a);
  }

  public void rotZ(double a){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].rotZ(a);
  }

  /**
   * Passes the angle, the axis (x,y,z) and the centre (cpx,cpy,cpz) to each element unchanged.
   */
  public void rot(double e, double x, double y, double z, double cpx, double cpy, double cpz){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].rot(e,x,y,z,cpx,cpy,cpz);
  }

  /**
   * Rotates about an axis through the origin.
   */
  public void rot(double e, double x, double y, double z){
    this.rot(e,x,y,z,0,0,0);
  }

  /**
   * pa gives the axis direction and op the centre of rotation.
   */
  public void rot(double e, Vector3DEG pa, Vector3DEG op){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].rot(e,pa.x,pa.y,pa.z,op.x,op.y,op.z);
  }

  public void rot(double e, Vector3DEG pa){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].rot(e,pa.x,pa.y,pa.z,0,0,0);
  }

  public void move(double x, double y, double z){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].move(x,y,z);
  }

  public void move(Vector3DEG v){
    int len = this.element.length;
    for(int i = 0; i < len; i++) this.element[i].move(v.x,v.y,v.z);
  }

}
