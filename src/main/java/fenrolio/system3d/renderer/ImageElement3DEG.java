/*
 * Places an image at vertex[0] with a width and height in info[0] and info[1], tagged with type
 * 11. When a driver is set, reloadImage can replace the image with the driver's image at the
 * inherited resourceID.
 */
package fenrolio.system3d.renderer;

import java.awt.Image;

import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class ImageElement3DEG extends Element3DEG{
  public boolean autoReloading = false;  
  public GraphicsProcessDriver driver;
    

  /** <b>コンストラクタ：</b>原点の頂点で初期化（画像なし）
   */   
  public ImageElement3DEG(){
    vertex[0]=new Vector3DEG();
    vertex[1]=new Vector3DEG();
    vertex[2]=new Vector3DEG();
    vertex[3]=new Vector3DEG();
    type=11;
  }

  /** <b>コンストラクタ：</b>指定された座標,入力された画像と大きさで初期化 
   */  
  public ImageElement3DEG(double x,double y,double z,Image image,double sx,double sy){

    vertex[0]=new Vector3DEG(x,y,z);
    vertex[1]=new Vector3DEG(0,0,0);
    vertex[2]=new Vector3DEG(0,0,0);
    vertex[3]=new Vector3DEG(0,0,0);
    info[0] = sx;
    info[1] = sy;
    type = 11;
    this.image=image;
  }

  /** 初期化された画像の座標を再設定します。
   */  
  public void setVertex(double x,double y,double z){
    setVertex(x,y,z,0,0,0,0,0,0,0,0,0);    
  }    
  
  /** 画像を変更します（大きさの引数は使用されません）
   */ 
  public void setImage(Image img,double sx,double sy){
    this.image=img;
  }    

  /** 画像の大きさを再設定します
   */
  public void setSize(double sx,double sy){
    info[0] = sx;
    info[1] = sy;    
  }    

  public void setSize(double[] size){
    if(size.length==2){
      info[0]=size[0];info[1]=size[1];
    }
  }
    
  /* ドライバから画像を再取得 */
  public void reloadImage(){
    // Needs both a driver and a non-negative resource index; otherwise the current image is kept.
    if(driver!=null&&resourceID>=0){
      // A null slot in the driver does not clear the current image.
      if(driver.image[resourceID]!=null){
	// Assigns only when the driver holds a different image object.
	if(driver.image[resourceID]!=image){
	  image=driver.image[resourceID];
	}
      }
    }
  }
}
