package fenrolio.system3d.geometry;

/**
 * 座標系：親の座標系の中の原点と3本の基底ベクトル
 * A frame nested in its parent (belongingSystem; none for the root). A point p of this system is
 * origin + p.x*Evector[0] + p.y*Evector[1] + p.z*Evector[2] in the parent; the W row is the fourth
 * row of that 4x4 transform, (0,0,0,1) unless set. Children are tied to a system by their
 * belongingSystem link, which add and remove set.
 */
public class CoordinateSystem3DEG{

	public double[][] Evector = new double[][]{{1,0,0},{0,1,0},{0,0,1}};
	public double[] origin = new double[3];
	public double[] wTransform = new double[]{0,0,0,1};
	public CoordinateSystem3DEG belongingSystem;
	public int rendererID = -1;

	public CoordinateSystem3DEG(){

	}

	public void disposeResource(){
		belongingSystem = null;
	}

	//子の登録
	public void add(CoordinateSystem3DEG s){
		// Only the child's link is set and this system keeps no list. A child therefore belongs to
		// at most one system, and adding it moves it.
		s.belongingSystem = this;
	}

	public void add(Element3DEG e){
		e.belongingSystem = this;
	}

	/**
	 * Model3DEG has no system of its own, so each of its elements is tied to this system.
	 */
	public void add(Model3DEG m){
		for(int i = 0; i < m.element.length; i++){
			if(m.element[i] != null) m.element[i].belongingSystem = this;
		}
	}

	public void add(Vector3DEG v){
		v.belongingSystem = this;
	}

	public void remove(CoordinateSystem3DEG s){
		if(s.belongingSystem == this) s.belongingSystem = null;
	}

	public void remove(Element3DEG e){
		if(e.belongingSystem == this) e.belongingSystem = null;
	}

	public void remove(Model3DEG m){
		for(int i = 0; i < m.element.length; i++){
			if(m.element[i] != null) remove(m.element[i]);
		}
	}

	//原点
	public void setOrigin(double x,double y,double z){
		origin[0] = x;
		origin[1] = y;
		origin[2] = z;
	}

	public double getOriginX(){
		return origin[0];
	}

	public double getOriginY(){
		return origin[1];
	}

	public double getOriginZ(){
		return origin[2];
	}

	/** 親の座標軸に沿って移動 */
	public void move(double x,double y,double z){
		origin[0] += x;
		origin[1] += y;
		origin[2] += z;
	}

	/** 自分の座標軸に沿って移動 */
	public void walk(double x,double y,double z){
		for(int k = 0; k < 3; k++) origin[k] += x*Evector[0][k]+y*Evector[1][k]+z*Evector[2][k];
	}

	//向き
	/**
	 * Orientation Ry(theta)·Rx(phi)·Rz(lambda) in the parent: lambda turns about the own Z axis
	 * first, then phi about X and theta about Y, each as Vector3DEG.rotX/Y/Z.
	 */
	public void setAngle(double theta,double phi,double lambda){
		// Starts from the identity base, so earlier turns do not carry over; the origin is kept.
		resetBase();
		rotZ(lambda);
		rotX(phi);
		rotY(theta);
	}

	/**
	 * Z-Y-Z Euler angles: Rz(alpha)·Ry(beta)·Rz(gamma).
	 */
	public void setEulerAngle(double alpha,double beta,double gamma){
		resetBase();
		rotZ(gamma);
		rotY(beta);
		rotZ(alpha);
	}

	// The angles of setAngle, read back from the current base vectors.
	public double getAlphaAngle(){
		// Alpha gives theta, beta gives phi and gamma gives lambda while phi lies within ±90°. At
		// exactly ±90° theta and lambda can no longer be told apart.
		return Math.atan2(Evector[2][0],Evector[2][2]);
	}

	public double getBetaAngle(){
		// Clamped because rounding can push the component just past ±1, where asin returns NaN.
		return Math.asin(-Math.max(-1,Math.min(1,Evector[2][1])));
	}

	public double getGammaAngle(){
		return Math.atan2(Evector[0][1],Evector[1][1]);
	}

	// The angles of setEulerAngle, read back from the current base vectors.
	public double getEulerAngleAlpha(){
		// Beta comes back in [0, π]; at 0 or π, alpha and gamma cannot be told apart.
		return Math.atan2(Evector[2][1],Evector[2][0]);
	}

	public double getEulerAngleBeta(){
		return Math.acos(Math.max(-1,Math.min(1,Evector[2][2])));
	}

	public double getEulerAngleGamma(){
		return Math.atan2(Evector[1][2],-Evector[0][2]);
	}

	/** 親の座標軸の回りに回転（原点は動かない） */
	public void rotX(double e){
		rot(1,0,0,e);
	}

	public void rotY(double e){
		rot(0,1,0,e);
	}

	public void rotZ(double e){
		rot(0,0,1,e);
	}

	/**
	 * Turns the base vectors by e radians about the axis (x,y,z) given in the parent.
	 */
	public void rot(double x,double y,double z,double e){
		for(int i = 0; i < 3; i++){
			Vector3DEG v = new Vector3DEG(Evector[i][0],Evector[i][1],Evector[i][2]);
			v.rot(e,x,y,z);
			Evector[i][0] = v.x;
			Evector[i][1] = v.y;
			Evector[i][2] = v.z;
		}
	}

	/**
	 * Turns the system as a whole about the axis (x,y,z) through the point (px,py,pz), both given
	 * in the parent: the origin goes round the axis as well.
	 */
	public void rot(double x,double y,double z,double e,double px,double py,double pz){
		// The base turns first, then the origin goes round the axis through the point; a point at
		// the origin leaves it in place.
		rot(x,y,z,e);
		Vector3DEG o = new Vector3DEG(origin[0],origin[1],origin[2]);
		o.rot(e,x,y,z,px,py,pz);
		setOrigin(o.x,o.y,o.z);
	}

	/** 自分の座標軸の回りに回転 */
	public void spinX(double e){
		spin(e,1,0,0);
	}

	public void spinY(double e){
		spin(e,0,1,0);
	}

	public void spinZ(double e){
		spin(e,0,0,1);
	}

	/**
	 * As rot, with the axis (x,y,z) given in this system's own axes.
	 */
	public void spin(double e,double x,double y,double z){
		double[] a = toParentDirection(x,y,z);
		rot(a[0],a[1],a[2],e);
	}

	/**
	 * As rot, with the axis and the point (px,py,pz) given in this system.
	 */
	public void spin(double e,double x,double y,double z,double px,double py,double pz){
		double[] a = toParentDirection(x,y,z);
		double[] p = toParentDirection(px,py,pz);
		// The point is a position, so the origin is added to its turned direction to place it in
		// the parent.
		rot(a[0],a[1],a[2],e,p[0]+origin[0],p[1]+origin[1],p[2]+origin[2]);
	}

	public double[] getWTransform(){
		return wTransform;
	}

	public void setWTransform(double[] w){
		wTransform = w;
	}

	//座標変換
	/**
	 * Writes into out the coordinates, as seen from this system, of the point in, which is given in
	 * its belongingSystem (none: the root).
	 */
	public void see(Vector3DEG in,Vector3DEG out){
		double[] p = transform(getViewMatrix(in.belongingSystem),in.x,in.y,in.z);
		out.setXYZ(p[0],p[1],p[2]);
	}

	/**
	 * Vertex by vertex, from the system of in.
	 */
	public void see(Element3DEG in,Element3DEG out){
		double[][] m = getViewMatrix(in.belongingSystem);
		// Only as many vertices as both elements have are written; the rest of out stays as it
		// was.
		for(int i = 0; i < Math.min(in.vertex.length,out.vertex.length); i++){
			double[] p = transform(m,in.vertex[i].x,in.vertex[i].y,in.vertex[i].z);
			out.vertex[i].setXYZ(p[0],p[1],p[2]);
		}
	}

	public void see(Model3DEG in,Model3DEG out){
		for(int i = 0; i < Math.min(in.element.length,out.element.length); i++) see(in.element[i],out.element[i]);
	}

	/**
	 * The 4x4 matrix from the coordinates of the system s (null: the root) to this system's.
	 */
	public double[][] getViewMatrix(CoordinateSystem3DEG s){
		// Into root coordinates along s's chain, then out of root along the inverse of this one's
		// chain; s == this gives about the identity.
		return multiply(invert(getRootMatrix(this)),getRootMatrix(s));
	}

	/**
	 * Applies m to the point (x,y,z,1) and divides by the resulting w.
	 */
	public static double[] transform(double[][] m,double x,double y,double z){
		double[] p = new double[4];
		for(int r = 0; r < 4; r++) p[r] = m[r][0]*x+m[r][1]*y+m[r][2]*z+m[r][3];
		// With the default W row p[3] is 1, so dividing changes nothing; a W row giving 0 makes
		// the coordinates infinite or NaN.
		return new double[]{p[0]/p[3],p[1]/p[3],p[2]/p[3]};
	}

	private void resetBase(){
		for(int i = 0; i < 3; i++){
			for(int k = 0; k < 3; k++) Evector[i][k] = i == k ? 1 : 0;
		}
	}

	private double[] toParentDirection(double x,double y,double z){
		double[] a = new double[3];
		for(int k = 0; k < 3; k++) a[k] = x*Evector[0][k]+y*Evector[1][k]+z*Evector[2][k];
		return a;
	}

	private static double[][] getRootMatrix(CoordinateSystem3DEG s){
		double[][] m = new double[][]{{1,0,0,0},{0,1,0,0},{0,0,1,0},{0,0,0,1}};
		// From s up to the root, each parent's matrix is multiplied on the left, giving root ···
		// s.
		for(; s != null; s = s.belongingSystem){
			double[][] l = new double[4][4];
			for(int r = 0; r < 3; r++){
				// Base vectors go in as columns: column c is where axis c lands in the parent.
				for(int c = 0; c < 3; c++) l[r][c] = s.Evector[c][r];
				l[r][3] = s.origin[r];
			}
			l[3] = s.wTransform.clone();
			m = multiply(l,m);
		}
		return m;
	}

	private static double[][] multiply(double[][] a,double[][] b){
		double[][] m = new double[4][4];
		for(int r = 0; r < 4; r++){
			for(int c = 0; c < 4; c++){
				for(int k = 0; k < 4; k++) m[r][c] += a[r][k]*b[k][c];
			}
		}
		return m;
	}

	/**
	 * Gauss-Jordan elimination with partial pivoting; scripts may write any base vectors.
	 */
	private static double[][] invert(double[][] a){
		double[][] m = new double[4][8];
		for(int r = 0; r < 4; r++){
			System.arraycopy(a[r],0,m[r],0,4);
			m[r][4+r] = 1;
		}
		for(int c = 0; c < 4; c++){
			int p = c;
			// The largest pivot keeps rounding small. A singular matrix divides by zero and gives
			// infinite or NaN entries, with no exception thrown.
			for(int r = c+1; r < 4; r++) if(Math.abs(m[r][c]) > Math.abs(m[p][c])) p = r;
			double[] t = m[c]; m[c] = m[p]; m[p] = t;
			double d = m[c][c];
			for(int k = 0; k < 8; k++) m[c][k] /= d;
			for(int r = 0; r < 4; r++){
				if(r == c) continue;
				double f = m[r][c];
				for(int k = 0; k < 8; k++) m[r][k] -= f*m[c][k];
			}
		}
		double[][] inv = new double[4][4];
		for(int r = 0; r < 4; r++) System.arraycopy(m[r],4,inv[r],0,4);
		return inv;
	}
}
