/*
 * Places a file as an item in a 3D scene. setFile records the File with its display name and path.
 * vertex holds where the item sits and judgementVertex where cursor hits are tested. onCursor and
 * getProjectedX/Y project that test point through a ScreenSystem3DEG.
 */
package fenrolio.system;

import java.io.File;

import fenrolio.system3d.geometry.Vector3DEG;
import fenrolio.system3d.renderer.ScreenSystem3DEG;

public class PinsetFileLink
{
	public File file;
	public String name;
	public String path;

	public Vector3DEG vertex = new Vector3DEG(0.0,0.0,0.0);
	public Vector3DEG judgementVertex = new Vector3DEG(0.0,0.0,0.0);
	public double width = 50;
	public double height = 50;

	// hit test of the cursor against the projected judgement vertex, only within the visible depth range
	public boolean onCursor(int x, int y,ScreenSystem3DEG screen){
		double currentZ_ = judgementVertex.getZ();
		// Only points with z strictly between -300 and -20 can be hit. The box half-extent shrinks
		// with depth: at z = -100 it is 1000/100 = 10, so x must lie strictly within projectedX ±
		// 10, and likewise y.
		if(-300<currentZ_&&currentZ_<-20){
			double projectedX = screen.getProjectedX(judgementVertex);
			double projectedY = screen.getProjectedY(judgementVertex);
			// These assignments replace any size from setSize on every in-range test, so getWidth
			// and getHeight report 1000 afterwards.
			width = 1000;
			height = 1000;
			double projectedWidth = width/(-currentZ_);
			double projectedHeight = height/(-currentZ_);
			if((projectedX - projectedWidth)< x && x <(projectedX + projectedWidth)){
				if((projectedY - projectedHeight)< y && y <(projectedY + projectedHeight)){
					return true;
				}
			}
		}
		return false;
	}
	public int getProjectedX(ScreenSystem3DEG screen){
		return screen.getProjectedX(judgementVertex);
	}
	public int getProjectedY(ScreenSystem3DEG screen){
		return screen.getProjectedY(judgementVertex);
	}





	public File getFile(){return file;}
	public void setFile(File file_){
		file = file_;
		name = file.getName();
		// getName is empty for a root path, so the full path stands in as the display name.
		if(name.equals("")){name = file.getPath();}
		path = file.getPath();
	}
	public String getName(){return name;}
	public String getPath(){return path;}

	/**
	 * Moves the hit point together with the drawn position; call setJudgementVertex afterwards to
	 * offset only the hit point.
	 */
	public void setVertex(double x,double y,double z){
		vertex.x = x;
		vertex.y = y;
		vertex.z = z;
		judgementVertex.x = x;
		judgementVertex.y = y;
		judgementVertex.z = z;
	}
	public void setJudgementVertex(double x,double y,double z){
		judgementVertex.x = x;
		judgementVertex.y = y;
		judgementVertex.z = z;
	}
	public double getX(){return vertex.x;}
	public double getY(){return vertex.y;}
	public double getZ(){return vertex.z;}
	public double getJudgementX(){return judgementVertex.x;}
	public double getJudgementY(){return judgementVertex.y;}
	public double getJudgementZ(){return judgementVertex.z;}
	public void setSize(double w,double h){width = w;height = h;}
	public double getWidth(){return width;}
	public double getHeight(){return height;}


}
