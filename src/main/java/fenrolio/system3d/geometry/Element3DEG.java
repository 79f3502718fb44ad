package fenrolio.system3d.geometry;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * 描画要素（点・線・面・文字・画像・光源）の基本クラス
 * The single drawable or light primitive. The renderer draws it by its type: 0 point, 1 fixed-size
 * point, 2 line, 3 triangle, 4 quadrangle, 5 fixed-size string, 6 string scaled by depth, 7
 * fixed-size image, 11 image, -1 point light, -2 directional light, -3 ambient light. The vertices
 * are given in the coordinate system the element belongs to.
 */
public class Element3DEG implements Cloneable{

	/**
	 * Always four vectors, even for types that use fewer; the transforms below move all four, and
	 * setVertex writes into them in place.
	 */
	public Vector3DEG[] vertex = new Vector3DEG[]{new Vector3DEG(),new Vector3DEG(),new Vector3DEG(),new Vector3DEG()};
	/**
	 * Per type: info[0] is the radius of a point (world units for type 0, pixels for type 1), the
	 * line width, the scale of a type 6 string or the brightness of a light; info[0] and info[1]
	 * are the image width and height.
	 */
	public double[] info = new double[4];
	public int type;
	public Color color = Color.white;
	public Font font;
	public String string;
	public Image image;
	public int resourceID = -1;
	public int processID = -1;
	public CoordinateSystem3DEG belongingSystem;

	// Materials: light that faces arrive with (ambient), own glow (emissive), the weight of point
	// lights (diffuse) and of directional lights (directional) on the lit side, light passing
	// through from the back side (diffractional), and a highlight of strength shininess within
	// optimumAngle radians of the mirror direction.
	public double directional = 1;
	public double diffractional = 0;
	public double diffuse = 1;
	public double ambient = 0.5;
	public double emissive = 0;
	public double optimumAngle = 0;
	public double shininess = 0;

	/** 描画順の補正（負の値で奥に並ぶ） */
	public double sortOffset = 0;
	/**
	 * Culling and fill act only on faces (types 3 and 4); the front is the side on which the
	 * vertices run counter-clockwise on the screen.
	 */
	public boolean frontCulling = false;
	public boolean backCulling = false;
	public boolean fill = true;

	/** 画像・文字の2次元のずれ：左上の角は投影点からこの分だけ引いた位置 */
	public double offsetX = 0;
	public double offsetY = 0;
	// Added to the vertices before the transform (offset) or after it, in screen coordinates
	// (offsetView); the depth offsets move only the point the drawing order is taken from.
	public Vector3DEG offset;
	public Vector3DEG offsetView;
	public Vector3DEG depthOffset;
	public Vector3DEG depthOffsetView;

	public Element3DEG(){

	}

	/**
	 * Keeps the runtime class; the vertices, info and offset vectors are copied, not shared.
	 */
	public Element3DEG copy(){
		try{
			// clone() copies fields shallowly, so color, font, string, image and belongingSystem
			// stay shared with the copy.
			Element3DEG e = (Element3DEG)clone();
			e.vertex = new Vector3DEG[vertex.length];
			for(int i = 0; i < vertex.length; i++) e.vertex[i] = vertex[i].copy();
			e.info = info.clone();
			if(offset != null) e.offset = offset.copy();
			if(offsetView != null) e.offsetView = offsetView.copy();
			if(depthOffset != null) e.depthOffset = depthOffset.copy();
			if(depthOffsetView != null) e.depthOffsetView = depthOffsetView.copy();
			return e;
		}catch(CloneNotSupportedException ex){
			// Not reached, since the class implements Cloneable.
			return null;
		}
	}

	/**
	 * After this the vertex array is null: the renderer skips the element, and the transforms
	 * would throw NullPointerException.
	 */
	public void disposeResource(){
		vertex = null;
		image = null;
		font = null;
		belongingSystem = null;
	}

	/** 使われる頂点の数 */
	public int getVertexCount(){
		// Every other type, lights included, uses only vertex[0].
		if(type == 2) return 2;
		if(type == 3) return 3;
		if(type == 4) return 4;
		return 1;
	}

	/**
	 * The unused vertices are put at the origin.
	 */
	public void setVertex(double x,double y,double z){
		setVertex(x,y,z,0,0,0,0,0,0,0,0,0);
	}

	public void setVertex(double x1,double y1,double z1,double x2,double y2,double z2){
		setVertex(x1,y1,z1,x2,y2,z2,0,0,0,0,0,0);
	}

	public void setVertex(double x1,double y1,double z1,double x2,double y2,double z2,double x3,double y3,double z3){
		setVertex(x1,y1,z1,x2,y2,z2,x3,y3,z3,0,0,0);
	}

	/**
	 * Sets the four vertices in place, so references to the vertex vectors stay valid.
	 */
	public void setVertex(double x1,double y1,double z1,double x2,double y2,double z2,
			double x3,double y3,double z3,double x4,double y4,double z4){
		vertex[0].setXYZ(x1,y1,z1);
		vertex[1].setXYZ(x2,y2,z2);
		vertex[2].setXYZ(x3,y3,z3);
		vertex[3].setXYZ(x4,y4,z4);
	}

	public void setSize(double[] size){
		// Copies at most four values; a shorter array leaves the rest of info unchanged.
		System.arraycopy(size,0,info,0,Math.min(size.length,info.length));
	}

	public void setBrightness(double brightness){
		// Shares info[0] with the size, so on a drawable element this changes its size.
		info[0] = brightness;
	}

	public double getBrightness(){
		return info[0];
	}

	public void setSortOffset(double s){
		sortOffset = s;
	}

	public void setFrontCulling(boolean b){
		frontCulling = b;
	}

	public void setBackCulling(boolean b){
		backCulling = b;
	}

	public void setFill(boolean b){
		fill = b;
	}

	public void setColor(Color c){
		color = c;
	}

	public Color getColor(){
		return color;
	}

	public void setImage(Image img){
		image = img;
	}

	//変形（要素の座標系の中で）
	public void rotX(double e){
		for(int i = 0; i < vertex.length; i++) vertex[i].rotX(e);
	}

	public void rotY(double e){
		for(int i = 0; i < vertex.length; i++) vertex[i].rotY(e);
	}

	public void rotZ(double e){
		for(int i = 0; i < vertex.length; i++) vertex[i].rotZ(e);
	}

	/**
	 * Rotation by e radians about the axis (x,y,z) through (cpx,cpy,cpz), as Vector3DEG.rot.
	 */
	public void rot(double e,double x,double y,double z,double cpx,double cpy,double cpz){
		for(int i = 0; i < vertex.length; i++) vertex[i].rot(e,x,y,z,cpx,cpy,cpz);
	}

	public void rot(double e,double x,double y,double z){
		rot(e,x,y,z,0,0,0);
	}

	public void move(double x,double y,double z){
		for(int i = 0; i < vertex.length; i++) vertex[i].add(x,y,z);
	}

	public void scale(double sx,double sy,double sz){
		// About the origin of the element's system; a negative factor mirrors that axis.
		for(int i = 0; i < vertex.length; i++) vertex[i].setXYZ(vertex[i].x*sx,vertex[i].y*sy,vertex[i].z*sz);
	}

	public void scaleX(double s){
		scale(s,1,1);
	}

	public void scaleY(double s){
		scale(1,s,1);
	}

	public void scaleZ(double s){
		scale(1,1,s);
	}

	public void mirror(boolean x,boolean y,boolean z){
		// Mirroring one or three axes swaps the counter-clockwise side, so a face turns its back
		// to where it faced unless reverse() is also called.
		scale(x ? -1 : 1,y ? -1 : 1,z ? -1 : 1);
	}

	public void mirrorX(){
		scale(-1,1,1);
	}

	public void mirrorY(){
		scale(1,-1,1);
	}

	public void mirrorZ(){
		scale(1,1,-1);
	}

	/**
	 * Reverses the order of the used vertices, which turns a face to the other side.
	 */
	public void reverse(){
		// One vertex: nothing changes; three: 0 and 2 swap; four: 0↔3 and 1↔2. The vector objects
		// move, so a held reference now sits at a different index.
		int n = getVertexCount();
		for(int i = 0; i < n/2; i++){
			Vector3DEG v = vertex[i];
			vertex[i] = vertex[n-1-i];
			vertex[n-1-i] = v;
		}
	}

	//ずれ
	public void setOffset(double x,double y){
		// Pixels for types 5 and 7; types 6 and 11 multiply them by the depth scale.
		offsetX = x;
		offsetY = y;
	}

	public void setOffset(Vector3DEG v){
		// The vector is kept, not copied, so later changes to it move the element.
		offset = v;
	}

	public Vector3DEG getOffset(){
		return offset;
	}

	public void setOffsetView(Vector3DEG v){
		offsetView = v;
	}

	public Vector3DEG getOffsetView(){
		return offsetView;
	}

	public void setDepthOffset(Vector3DEG v){
		depthOffset = v;
	}

	public Vector3DEG getDepthOffset(){
		return depthOffset;
	}

	public void setDepthOffsetView(Vector3DEG v){
		depthOffsetView = v;
	}

	public Vector3DEG getDepthOffsetView(){
		return depthOffsetView;
	}

	//材質
	public void setAmbientReflection(double d){
		ambient = d;
	}

	public void setDiffractionalReflection(double d){
		diffractional = d;
	}

	public void setDirectionalReflection(double d){
		directional = d;
	}

	public void setEmission(double d){
		emissive = d;
	}

	public void setShinyAngle(double d){
		// In radians.
		optimumAngle = d;
	}

	public void setShinyReflection(double d){
		shininess = d;
	}
}
