/*
 * Holds a 3D point or direction whose w component starts at 1, and changes it in place through
 * setters, addition, scaling and rotations. Rotations turn it about an axis or about an arbitrary
 * axis through a centre. The general rotation splits the offset from the centre into a part along
 * the axis and a part across it, and turns only the part across it. getCosin, getCross and
 * andVector do that work on raw double arrays. Dot and cross products and copies leave this vector
 * unchanged.
 */
package fenrolio.system3d.geometry;

public class Vector3DEG
{
	
	public double x = 0;
	public double y = 0;
	public double z = 0;
	public double w = 1;
	public CoordinateSystem3DEG belongingSystem;
	
	public Vector3DEG()
	{}
	
	public Vector3DEG(double x, double y, double z)
	{
		this.setXYZ(x,y,z);
	}
	
	/**
	 * Copies only x, y and z; in the copy, w is back to 1 and belongingSystem is null.
	 */
	public Vector3DEG copy()
	{
		Vector3DEG ve = new Vector3DEG();
		ve.setXYZ(this.x,this.y,this.z);
		return ve;
	}
	
	public void dispose()
	{
		this.belongingSystem = null;
	}
	
	public void disposeResource()
	{
		this.dispose();
	}
	
	public void setX(double x)
	{
		this.x = x;
	}
	
	public void setY(double y)
	{
		this.y = y;
	}
	
	public void setZ(double z)
	{
		this.z = z;
	}
	
	public void setW(double w)
	{
		this.w = w;
	}
	
	public double getX()
	{
		return this.x;
	}
	
	public double getY()
	{
		return this.y;
	}
	
	public double getZ()
	{
		return this.z;
	}
	
	public double getW()
	{
		return this.w;
	}
	
	public void setXYZ(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void add(double x, double y, double z)
	{
		this.x += x;
		this.y += y;
		this.z += z;
	}
	
	/**
	 * Angles are in radians: (0,1,0) turned by pi/2 becomes (0,0,1). The old y and z are saved
	 * first because each new value needs both.
	 */
	public void rotX(double e)
	{
		double py = this.y;
		double pz = this.z;
		this.y = py * Math.cos(e) + -pz * Math.sin(e);
		this.z = py * Math.sin(e) + pz * Math.cos(e);
	}
	
	public void rotY(double e)
	{
		double pz = this.z;
		double px = this.x;
		this.z = pz * Math.cos(e) + -px * Math.sin(e);
		this.x = pz * Math.sin(e) + px * Math.cos(e);
	}
	
	public void rotZ(double e)
	{
		double px = this.x;
		double py = this.y;
		this.x = px * Math.cos(e) + -py * Math.sin(e);
		this.y = px * Math.sin(e) + py * Math.cos(e);
	}
	
	
	/**
	 * Leaves the point unchanged when e is 0, when the point sits on the centre, or when it lies
	 * on the axis. Example: (1,0,0) about axis (0,0,1) by pi/2 has along-axis part 0, cross part
	 * (1,0,0) and turned part (0,1,0), so the result is (0,1,0).
	 */
	public void rot(double e, double x, double y, double z, double cpx, double cpy, double cpz)
	{
		if(e != 0)
		{
			//原点と回転方向ベクトル
			double[] n = new double[]{x,y,z};
			double nl = Math.sqrt(x*x+y*y+z*z);
			n[0] /= nl;
			n[1] /= nl;
			n[2] /= nl;

			//回転中心と点
			double[] r = new double[3];
			double[] m = new double[3];
			double[] p = new double[]{this.x - cpx, this.y - cpy, this.z - cpz};
			double pl = Math.sqrt(p[0]*p[0]+p[1]*p[1]+p[2]*p[2]);
			if(pl != 0)
			{
				p[0] /= pl;
				p[1] /= pl;
				p[2] /= pl;
				//回転方向ベクトルへの射影（回転しない成分）
				double[] out = new double[3];
				// Both vectors are unit length here, so this cosine is the signed length of the
				// offset along the axis.
				double theta = this.getCosin(p,n);
				out[0] = n[0]*theta;
				out[1] = n[1]*theta;
				out[2] = n[2]*theta;
				//回転方向ベクトルに垂直な成分
				double[] srzp = this.andVector(3, 1.0d, p, -1.0d, out);
				if(Math.sqrt(srzp[0]*srzp[0]+srzp[1]*srzp[1]+srzp[2]*srzp[2]) != 0)
				{
					double[] srz = this.getCross(n, srzp);

					//回転させる
					double[] f = this.andVector(3, 1.0d, this.andVector(3, Math.cos(e), srzp, Math.sin(e), srz), 1.0d, out);

					// Scales the unit result back by the original distance pl and shifts it back
					// from the centre.
					this.x = f[0]*pl+cpx;
					this.y = f[1]*pl+cpy;
					this.z = f[2]*pl+cpz;
				}
			}
		}
	}
	
	public void rot(double e, double x, double y, double z)
	{
		this.rot(e,x,y,z,0,0,0);
	}
	
	public double getCosin(double[] p, double[] n)
	{
		return (n[0]*p[0]+n[1]*p[1]+n[2]*p[2])/(Math.sqrt(n[0]*n[0]+n[1]*n[1]+n[2]*n[2])*Math.sqrt(p[0]*p[0]+p[1]*p[1]+p[2]*p[2]));
	}
	
	public double[] getCross(double[] a, double[] b)
	{
		double[] r = new double[3];
		r[0] = a[1]*b[2]-a[2]*b[1];
		r[1] = a[2]*b[0]-a[0]*b[2];
		r[2] = a[0]*b[1]-a[1]*b[0];
		return r;
	}
	
	/**
	 * Returns ae*a + be*b over the first dim entries.
	 */
	public double[] andVector(int dim, double ae, double[] a, double be, double[] b)
	{
		double[] o = new double[dim];
		for(int i = 0; i < dim; i++)
		{
			o[i] = ae*a[i]+be*b[i];
		}
		return o;
	}
	
	public double getLength()
	{
		return Math.sqrt(this.x*this.x+this.y*this.y+this.z*this.z);
	}
	
	public void scalarTime(double s)
	{
		this.x *= s;
		this.y *= s;
		this.z *= s;
	}
	
	/**
	 * Keeps the direction and changes the length: (3,4,0) with l = 10 uses the factor 2 and gives
	 * (6,8,0). A zero vector stays zero.
	 */
	public void setLength(double l)
	{
		double pl = Math.sqrt(this.x*this.x+this.y*this.y+this.z*this.z);
		if(pl != 0)
		{
			this.x *= l/pl;
			this.y *= l/pl;
			this.z *= l/pl;
		}
	}
	
	public void rot(double e, Vector3DEG pa, Vector3DEG op)
	{
		this.rot(e,pa.x,pa.y,pa.z,op.x,op.y,op.z);
	}
	
	public void rot(double e, Vector3DEG pa)
	{
		this.rot(e,pa.x,pa.y,pa.z);
	}
	
	public double dot(Vector3DEG v)
	{
		return this.x*v.x+this.y*v.y+this.z*v.z;
	}
	
	public Vector3DEG cross(Vector3DEG v)
	{
		Vector3DEG w = new Vector3DEG();
		w.x = this.y*v.z-this.z*v.y;
		w.y = this.z*v.x-this.x*v.z;
		w.z = this.x*v.y-this.y*v.x;
		return w;
	}
	
	/**
	 * Writes the product into w. w must not be this or v, since w.x is overwritten before it is
	 * read again for w.y.
	 */
	public void cross(Vector3DEG v, Vector3DEG w)
	{
		w.x = this.y*v.z-this.z*v.y;
		w.y = this.z*v.x-this.x*v.z;
		w.z = this.x*v.y-this.y*v.x;
	}
	
	public Vector3DEG cpVector()
	{
		return new Vector3DEG(this.x,this.y,this.z);
	}
	
	public void and(Vector3DEG v)
	{
		this.x += v.x;
		this.y += v.y;
		this.z += v.z;
	}
	
}
