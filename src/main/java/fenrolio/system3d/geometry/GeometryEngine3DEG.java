package fenrolio.system3d.geometry;

/**
 * 線分と面（要素・モデル）の交差判定
 * Tests the segment from `from` to `to` against the faces of an element (triangle, type 3, and
 * quadrangle, type 4, split into two triangles; other types have no face to hit) or of a model
 * (the hit nearest to `from`). The vertices are given in their element's coordinate system and
 * the segment in the system of `from` (none: the root); on a hit the point and the unit normal of
 * the face, on its counter-clockwise side, are written into result and normal in the system of
 * `from`, and true is returned. On a miss result and normal are left as they were.
 */
public class GeometryEngine3DEG{

	/** 配列のベクトル演算（getCross, andVector）に使う */
	private Vector3DEG calculator = new Vector3DEG();

	public boolean setIntersection(Element3DEG element,Vector3DEG from,Vector3DEG to,Vector3DEG result,Vector3DEG normal){
		return setIntersection(new Element3DEG[]{element},from,to,result,normal);
	}

	public boolean setIntersection(Model3DEG model,Vector3DEG from,Vector3DEG to,Vector3DEG result,Vector3DEG normal){
		return setIntersection(model.element,from,to,result,normal);
	}

	private boolean setIntersection(Element3DEG[] element,Vector3DEG from,Vector3DEG to,Vector3DEG result,Vector3DEG normal){
		// Without a system, `from` is taken to be in the root, a fresh system.
		CoordinateSystem3DEG system = from.belongingSystem != null ? from.belongingSystem : new CoordinateSystem3DEG();
		Vector3DEG end = new Vector3DEG();
		// Brings `to` into the system of `from`, so both ends are in one frame.
		system.see(to,end);
		double[] p = {from.x,from.y,from.z};
		// d spans the whole segment, so t from 0 to 1 runs from `from` to `to`.
		double[] d = {end.x-from.x,end.y-from.y,end.z-from.z};
		// intersect also returns Double.MAX_VALUE for a miss, so a miss never replaces a hit.
		double nearest = Double.MAX_VALUE;
		for(int i = 0; i < element.length; i++){
			if(element[i] == null || (element[i].type != 3 && element[i].type != 4)) continue;
			// Only the first getVertexCount entries are filled.
			double[][] v = new double[4][];
			double[][] m = system.getViewMatrix(element[i].belongingSystem);
			for(int k = 0; k < element[i].getVertexCount(); k++){
				v[k] = CoordinateSystem3DEG.transform(m,element[i].vertex[k].x,element[i].vertex[k].y,element[i].vertex[k].z);
			}
			// A fan from vertex 0: a quadrangle gives (0,1,2) and (0,2,3); a triangle only
			// (0,1,2).
			for(int k = 2; k < element[i].getVertexCount(); k++){
				double t = intersect(p,d,v[0],v[k-1],v[k]);
				// Strict, so of two hits at the same distance the first face tested wins.
				if(t < nearest){
					nearest = t;
					result.setXYZ(p[0]+t*d[0],p[1]+t*d[1],p[2]+t*d[2]);
					double[] n = calculator.getCross(minus(v[k-1],v[0]),minus(v[k],v[0]));
					normal.setXYZ(n[0],n[1],n[2]);
					normal.setLength(1);
				}
			}
		}
		return nearest != Double.MAX_VALUE;
	}

	/**
	 * Moller-Trumbore: the parameter t in [0,1] at which p + t d meets the triangle (a,b,c), or
	 * Double.MAX_VALUE when it misses (or runs in the triangle's plane).
	 */
	private double intersect(double[] p,double[] d,double[] a,double[] b,double[] c){
		double[] e1 = minus(b,a);
		double[] e2 = minus(c,a);
		double[] h = calculator.getCross(d,e2);
		double det = dot(e1,h);
		// Only an exactly zero determinant is rejected.
		if(det == 0) return Double.MAX_VALUE;
		double[] s = minus(p,a);
		double u = dot(s,h)/det;
		double[] q = calculator.getCross(s,e1);
		double v = dot(d,q)/det;
		double t = dot(e2,q)/det;
		// Edges and both segment ends count as hits.
		if(u < 0 || v < 0 || u+v > 1 || t < 0 || t > 1) return Double.MAX_VALUE;
		return t;
	}

	private double[] minus(double[] a,double[] b){
		return calculator.andVector(3,1,a,-1,b);
	}

	private static double dot(double[] a,double[] b){
		return a[0]*b[0]+a[1]*b[1]+a[2]*b[2];
	}
}
