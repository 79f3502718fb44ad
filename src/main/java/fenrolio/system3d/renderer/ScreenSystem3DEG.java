package fenrolio.system3d.renderer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;

import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/**
 * スクリーン座標系：視点、描画リスト、描画先の画像
 * The camera and root frame: the viewpoint is at the origin and looks down -Z, with +X to the right
 * and +Y up. A point (x,y,z) of this system is drawn at the pixel (ox + F*x/(-z), oy - F*y/(-z)),
 * where F = magnification * focal length. Only requested elements and models are drawn, farthest
 * first; nothing nearer than the near clipping plane is drawn.
 */
public class ScreenSystem3DEG extends CoordinateSystem3DEG{

	/** 倍率1のときの焦点距離（ピクセル） */
	static final double FOCAL_LENGTH = 450;
	/** StringElement3DEG: world units per point of its font at size 1 */
	static final double POINT_SIZE = 0.025;

	public Graphics canvasGraphics;
	/** 投影の中心（左上からのピクセル） */
	public int ox;
	public int oy;
	public int width;
	public int height;

	private BufferedImage canvas;
	private BufferedImage back;
	private Color background = Color.black;
	private double magnification = 1;
	private double focalLength = FOCAL_LENGTH;
	/**
	 * An element with any vertex whose z is above this is dropped whole.
	 */
	private double nearClipping = -0.1;
	/**
	 * Replaced, not changed in place, under the lock, so a draw never sees a half-edited list.
	 */
	private Element3DEG[] element = new Element3DEG[0];
	private Model3DEG[] model = new Model3DEG[0];
	/**
	 * Read without the lock.
	 */
	private volatile boolean busy = false;
	private FastTrigonometricFunctionGenerator trigonometric = new FastTrigonometricFunctionGenerator();

	public ScreenSystem3DEG(){
		setScreenSize(100,100);
	}

	public void disposeResource(){
		super.disposeResource();
		format();
		canvasGraphics.dispose();
	}

	//描画先
	/**
	 * A new canvas of the size, with the projection centre in its middle.
	 */
	public synchronized void setScreenSize(int width,int height){
		this.width = width;
		this.height = height;
		// A frame is composed in back and only the finished result is copied into canvas.
		canvas = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		back = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		canvasGraphics = canvas.getGraphics();
		// Integer halves: a width of 101 puts the centre at 50.
		setScreenCenter(width/2,height/2);
	}

	public Image getScreenImage(){
		return canvas;
	}

	public int getCanvasHeight(){
		return height;
	}

	public void setBackground(Color c){
		background = c;
	}

	public boolean isBusy(){
		return busy;
	}

	//投影
	public void setMagnification(double m){
		magnification = m;
	}

	/**
	 * The vertical angle of view, in radians, that the canvas shows at magnification 1.
	 */
	public void setPerspectiveAngle(double a){
		// Uses the current height; a later setScreenSize does not recompute it. a = π/2 with
		// height 100 gives 50 / tan(π/4) = 50.
		focalLength = height*0.5/Math.tan(a*0.5);
	}

	/** これより手前（zが大きい）ものは描かない */
	public void setNearClipping(double z){
		nearClipping = z;
	}

	public void setScreenCenter(int x,int y){
		ox = x;
		oy = y;
	}

	/**
	 * The pixel column of a point given in this system's coordinates.
	 */
	public int getProjectedX(Vector3DEG v){
		// z must be negative; z = 0 divides by zero, and a positive z lands mirrored through the
		// centre.
		return (int)Math.round(ox+getFocus()*v.x/(-v.z));
	}

	public int getProjectedY(Vector3DEG v){
		return (int)Math.round(oy-getFocus()*v.y/(-v.z));
	}

	/**
	 * The x of the point at depth z that is drawn in the pixel column x.
	 */
	public double getReverseProjectedX(int x,double z){
		// Inverse of getProjectedX at that depth.
		return (x-ox)*(-z)/getFocus();
	}

	public double getReverseProjectedY(int y,double z){
		return (oy-y)*(-z)/getFocus();
	}

	/**
	 * Homogeneous coordinates of in, from its system: x/w and y/w run from -1 to 1 across the canvas
	 * around the projection centre, and w is the distance in front of the viewpoint.
	 */
	public void transformAll(Vector3DEG in,Vector3DEG out){
		see(in,out);
		out.w = -out.z;
		// F = 450 on a canvas 900 wide scales x by 450 / 450 = 1, so x/w = ±1 at the left and
		// right edges.
		out.x *= getFocus()/(width*0.5);
		out.y *= getFocus()/(height*0.5);
	}

	private double getFocus(){
		return magnification*focalLength;
	}

	//描画リスト
	public synchronized void request(Element3DEG e){
		element = added(element,e);
	}

	public synchronized void request(Model3DEG m){
		model = added(model,m);
	}

	public synchronized void cancel(Element3DEG e){
		element = removed(element,e);
	}

	public synchronized void cancel(Model3DEG m){
		model = removed(model,m);
	}

	/**
	 * Empties the draw list; the systems and what they hold stay as they are.
	 */
	public synchronized void format(){
		element = new Element3DEG[0];
		model = new Model3DEG[0];
	}

	private static <T> T[] added(T[] a,T o){
		// By identity; adding an item twice is ignored.
		for(int i = 0; i < a.length; i++) if(a[i] == o) return a;
		T[] b = Arrays.copyOf(a,a.length+1);
		b[a.length] = o;
		return b;
	}

	private static <T> T[] removed(T[] a,T o){
		for(int i = 0; i < a.length; i++){
			if(a[i] == o){
				T[] b = Arrays.copyOf(a,a.length-1);
				System.arraycopy(a,i+1,b,i,b.length-i);
				return b;
			}
		}
		// Not present: the same array comes back.
		return a;
	}

	/**
	 * Mouse drags on the component turn the system: sideways about Y, up and down about X.
	 */
	public void setEventSource(final Component component,final CoordinateSystem3DEG system){
		MouseAdapter adapter = new MouseAdapter(){
			int x,y;
			public void mousePressed(MouseEvent e){
				x = e.getX();
				y = e.getY();
			}
			public void mouseDragged(MouseEvent e){
				turn(system,e.getX()-x,e.getY()-y);
				mousePressed(e);
				repaint3D();
				component.repaint();
			}
		};
		component.addMouseListener(adapter);
		component.addMouseMotionListener(adapter);
	}

	void turn(CoordinateSystem3DEG system,int dx,int dy){
		// rotY first, then rotX; the order changes the combined turn.
		system.rotY(dx*0.01);
		system.rotX(dy*0.01);
	}

	//描画
	/**
	 * Draws the requested elements, and the elements of the requested models, into the canvas
	 * (always the same image) over the background.
	 */
	public synchronized void repaint3D(){
		busy = true;
		Graphics2D g = back.createGraphics();
		try{
			// The frame starts from the shown picture, so a translucent background keeps it underneath.
			g.setComposite(AlphaComposite.Src);
			// Src copies the alpha as well as the colour.
			g.drawImage(canvas,0,0,null);
			g.setComposite(AlphaComposite.SrcOver);
			g.setColor(background);
			g.fillRect(0,0,width,height);
			// One view matrix per system per frame, keyed by identity; elements without a system
			// share the null key.
			IdentityHashMap<CoordinateSystem3DEG,double[][]> matrices = new IdentityHashMap<CoordinateSystem3DEG,double[][]>();
			Projection[] list = new Projection[0];
			int n = 0;
			for(int i = 0; i < element.length+model.length; i++){
				// Requested elements first, then model elements, in request order; ties in depth
				// keep this order.
				Element3DEG[] es = i < element.length ? new Element3DEG[]{element[i]} : model[i-element.length].element;
				for(int k = 0; k < es.length; k++){
					if(es[k] == null || es[k].vertex == null) continue;
					// Grows 0, 16, 48, 112.
					if(n == list.length) list = Arrays.copyOf(list,n*2+16);
					list[n++] = new Projection(es[k],matrices);
				}
			}
			list = Arrays.copyOf(list,n);
			// Stable: of two elements at the same depth the later requested is drawn on top.
			Arrays.sort(list,new Comparator<Projection>(){
				public int compare(Projection a,Projection b){
					return Double.compare(a.key,b.key);
				}
			});
			Projection[] lights = new Projection[0];
			for(int i = 0; i < n; i++){
				// Lights are collected whatever their depth and never drawn; they light every
				// face, even beyond the near plane.
				if(list[i].element.type < 0){
					lights = Arrays.copyOf(lights,lights.length+1);
					lights[lights.length-1] = list[i];
				}
			}
			for(int i = 0; i < n; i++){
				// Only drawable elements are tested against the near plane.
				if(list[i].element.type >= 0 && list[i].isVisible()) draw(g,list[i],lights);
			}
			Graphics2D c = canvas.createGraphics();
			c.setComposite(AlphaComposite.Src);
			c.drawImage(back,0,0,null);
			c.dispose();
		}finally{
			g.dispose();
			// Cleared even when drawing throws.
			busy = false;
		}
	}

	private void draw(Graphics2D g,Projection p,Projection[] lights){
		Element3DEG e = p.element;
		// The first vertex anchors points, strings and images.
		double z = p.p[0][2];
		// Pixels per world unit at that depth.
		double k = getFocus()/(-z);
		int x = (int)Math.round(ox+k*p.p[0][0]);
		int y = (int)Math.round(oy-k*p.p[0][1]);
		g.setColor(e.color);
		if(e.type == 0 || e.type == 1){
			// Type 0 scales with depth: info[0] = 0.05 at k = 45 gives a radius of 2 pixels.
			int r = (int)Math.round(e.type == 0 ? e.info[0]*k : e.info[0]);
			g.fillOval(x-r,y-r,2*r,2*r);
		}else if(e.type == 2){
			Stroke stroke = g.getStroke();
			// A width of 0 or less draws 1 pixel wide.
			g.setStroke(new BasicStroke(e.info[0] > 0 ? (float)e.info[0] : 1));
			double k2 = getFocus()/(-p.p[1][2]);
			g.drawLine(x,y,(int)Math.round(ox+k2*p.p[1][0]),(int)Math.round(oy-k2*p.p[1][1]));
			g.setStroke(stroke);
		}else if(e.type == 3 || e.type == 4){
			// For faces the type number equals the vertex count.
			int[] xs = new int[e.type];
			int[] ys = new int[e.type];
			for(int i = 0; i < e.type; i++){
				double ki = getFocus()/(-p.p[i][2]);
				xs[i] = (int)Math.round(ox+ki*p.p[i][0]);
				ys[i] = (int)Math.round(oy-ki*p.p[i][1]);
			}
			Color c = shade(p,lights);
			if(c == null) return;
			g.setColor(c);
			if(e.fill) g.fillPolygon(xs,ys,e.type);
			else g.drawPolygon(xs,ys,e.type);
		}else if((e.type == 5 || e.type == 6) && e.string != null){
			double s = e.type == 6 ? k : 1;
			// Type 6 size = font size * info[0] * POINT_SIZE * k: 12 * 1 * 0.025 * 45 = 13.5.
			// Without a font the one left by the previous string is used.
			if(e.font != null) g.setFont(e.type == 6 ? e.font.deriveFont((float)(e.font.getSize2D()*e.info[0]*POINT_SIZE*k)) : e.font);
			// (x, y) is the baseline start.
			g.drawString(e.string,(int)Math.round(x-e.offsetX*s),(int)Math.round(y-e.offsetY*s));
		}else if(e.type == 7 && e.image != null){
			// A size of 0 or less takes the image's own size.
			int w = e.info[0] > 0 ? (int)e.info[0] : e.image.getWidth(null);
			int h = e.info[1] > 0 ? (int)e.info[1] : e.image.getHeight(null);
			g.drawImage(e.image,(int)Math.round(x-e.offsetX),(int)Math.round(y-e.offsetY),w,h,null);
		}else if(e.type == 11){
			if(e instanceof ImageElement3DEG && ((ImageElement3DEG)e).autoReloading) ((ImageElement3DEG)e).reloadImage();
			if(e.image != null){
				// Type 11 is info[0] by info[1] world units at the anchor's depth.
				g.drawImage(e.image,(int)Math.round(x-e.offsetX*k),(int)Math.round(y-e.offsetY*k),
						(int)Math.round(e.info[0]*k),(int)Math.round(e.info[1]*k),null);
			}
		}
	}

	/**
	 * The colour of a face: its colour times the light that reaches it (emission, ambient and the
	 * point and directional lights), plus the highlights, keeping its alpha. Null if the face is
	 * culled. Without any ambient light requested, the ambient light is white.
	 */
	private Color shade(Projection p,Projection[] lights){
		Element3DEG e = p.element;
		int count = e.type;
		double[] c = new double[3];
		double[] n = new double[3];
		for(int i = 0; i < count; i++){
			double[] a = p.p[i];
			double[] b = p.p[(i+1)%count];
			// Newell's normal: counter-clockwise on the screen faces the viewer.
			n[0] += (a[1]-b[1])*(a[2]+b[2]);
			n[1] += (a[2]-b[2])*(a[0]+b[0]);
			n[2] += (a[0]-b[0])*(a[1]+b[1]);
			// c ends as the centroid of the face.
			for(int j = 0; j < 3; j++) c[j] += a[j]/count;
		}
		// Unit vector from the face centre to the viewpoint.
		double[] v = normalize(new double[]{-c[0],-c[1],-c[2]});
		// An edge-on face counts as front.
		boolean front = dot(n,v) >= 0;
		if((front && e.frontCulling) || (!front && e.backCulling)) return null;
		// The back side is lit with the flipped normal, so both sides shade alike.
		if(!front) for(int j = 0; j < 3; j++) n[j] = -n[j];
		n = normalize(n);
		double[] ambientLight = null;
		double[] light = new double[3];
		double[] shine = new double[3];
		for(int i = 0; i < lights.length; i++){
			Element3DEG l = lights[i].element;
			double[] lc = new double[]{l.color.getRed()/255.0,l.color.getGreen()/255.0,l.color.getBlue()/255.0};
			double b = l.info[0];
			if(l.type == -3){
				// Ambient lights add up; with none, a stays 1 below.
				if(ambientLight == null) ambientLight = new double[3];
				for(int j = 0; j < 3; j++) ambientLight[j] += b*lc[j];
				continue;
			}
			double[] d = lights[i].p[0].clone();
			// A point light shines from its vertex to the face centre; a directional light along
			// its vertex as seen from its system's origin, the same for every face.
			for(int j = 0; j < 3; j++) d[j] -= l.type == -2 ? lights[i].origin[j] : c[j];
			d = normalize(d);
			double cos = dot(n,d);
			// diffractional takes the light arriving at the back side.
			double reflection = (l.type == -2 ? e.directional : e.diffuse)*Math.max(0,cos)+e.diffractional*Math.max(0,-cos);
			double highlight = 0;
			if(cos > 0 && e.shininess > 0 && e.optimumAngle > 0){
				// 2(n·d)(n·v) − d·v is the cosine between the mirrored light direction and the
				// view direction.
				double angle = trigonometric.acos(2*cos*dot(n,v)-dot(d,v));
				// Falls off linearly: angle 0 gives shininess, optimumAngle gives 0.
				if(angle < e.optimumAngle) highlight = e.shininess*(1-angle/e.optimumAngle);
			}
			for(int j = 0; j < 3; j++){
				light[j] += b*lc[j]*reflection;
				shine[j] += b*lc[j]*highlight;
			}
		}
		int[] rgb = new int[]{e.color.getRed(),e.color.getGreen(),e.color.getBlue()};
		for(int j = 0; j < 3; j++){
			double a = ambientLight == null ? 1 : ambientLight[j];
			// Clamped to 0..255; shine adds white regardless of colour. Red 200, ambient 0.5, no
			// ambient light, light 0.3: 200 * 0.8 = 160.
			rgb[j] = (int)Math.max(0,Math.min(255,rgb[j]*(e.emissive+e.ambient*a+light[j])+255*shine[j]));
		}
		return new Color(rgb[0],rgb[1],rgb[2],e.color.getAlpha());
	}

	private static double dot(double[] a,double[] b){
		return a[0]*b[0]+a[1]*b[1]+a[2]*b[2];
	}

	private static double[] normalize(double[] a){
		double l = Math.sqrt(dot(a,a));
		// A zero vector is left zero.
		if(l > 0) for(int j = 0; j < 3; j++) a[j] /= l;
		return a;
	}

	/**
	 * An element in this system's coordinates: its used vertices (with its offsets), the depth it is
	 * sorted by, and, for lights, the origin of the light's system.
	 */
	private class Projection{
		Element3DEG element;
		double[][] p;
		double[] origin;
		double key;

		Projection(Element3DEG e,IdentityHashMap<CoordinateSystem3DEG,double[][]> matrices){
			element = e;
			double[][] m = matrices.get(e.belongingSystem);
			if(m == null){
				m = getViewMatrix(e.belongingSystem);
				matrices.put(e.belongingSystem,m);
			}
			int count = e.getVertexCount();
			p = new double[count][];
			double[] centre = new double[3];
			for(int i = 0; i < count; i++){
				// Offsets apply in locate; the centre below is taken from the bare vertices and
				// located once, so it gets them once.
				p[i] = locate(m,e.vertex[i].x,e.vertex[i].y,e.vertex[i].z);
				centre[0] += e.vertex[i].x/count;
				centre[1] += e.vertex[i].y/count;
				centre[2] += e.vertex[i].z/count;
			}
			Vector3DEG d = e.depthOffset == null ? new Vector3DEG() : e.depthOffset;
			// Sorted ascending, so the most negative z, the farthest, is drawn first; a line's key
			// is its midpoint.
			key = locate(m,centre[0]+d.x,centre[1]+d.y,centre[2]+d.z)[2]+e.sortOffset;
			if(e.depthOffsetView != null) key += e.depthOffsetView.z;
			// The light's system origin in screen coordinates, used for directional lights.
			origin = transform(m,0,0,0);
		}

		private double[] locate(double[][] m,double x,double y,double z){
			Vector3DEG o = element.offset;
			// offset is added in the element's system before the transform, offsetView in screen
			// coordinates after it.
			double[] q = o == null ? transform(m,x,y,z) : transform(m,x+o.x,y+o.y,z+o.z);
			o = element.offsetView;
			if(o != null){
				q[0] += o.x;
				q[1] += o.y;
				q[2] += o.z;
			}
			return q;
		}

		boolean isVisible(){
			// No partial clipping: one vertex past the plane hides the whole element.
			for(int i = 0; i < p.length; i++) if(p[i][2] > nearClipping) return false;
			return true;
		}
	}
}
