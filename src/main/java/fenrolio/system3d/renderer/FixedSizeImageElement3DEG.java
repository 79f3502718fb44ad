/*
 * Places an image at one point in vertex[0], with the remaining vertices zeroed, and tags it with
 * type 7; a width and height pair can be kept in info[0] and info[1].
 */
package fenrolio.system3d.renderer;

import java.awt.Image;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class FixedSizeImageElement3DEG extends Element3DEG{
    
    public FixedSizeImageElement3DEG(){
        vertex[0]=new Vector3DEG();
        vertex[1]=new Vector3DEG();
        vertex[2]=new Vector3DEG();
        vertex[3]=new Vector3DEG();
        type=7;
    }
    
    public FixedSizeImageElement3DEG(double x,double y,double z,Image image){
        
        vertex[0]=new Vector3DEG(x,y,z);
        vertex[1]=new Vector3DEG(0,0,0);
        vertex[2]=new Vector3DEG(0,0,0);
        vertex[3]=new Vector3DEG(0,0,0);
        type = 7;
        this.image=image;
    }
    
    public void setVertex(double x,double y,double z){
        setVertex(x,y,z,0,0,0,0,0,0,0,0,0);
    }
    
    public void setImage(Image img){
        this.image=img;
    }    
    /**
     * Arrays of any length other than 2 are ignored and leave the size unchanged.
     */
    public void setSize(double[] size){
        if(size.length==2){
            info[0]=size[0];info[1]=size[1];
        }
    }    
}
