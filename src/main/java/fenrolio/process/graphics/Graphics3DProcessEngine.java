/*
 * Sets up a 3D screen with one world coordinate system and hands models, elements, resizing,
 * repaints and event sources through to that screen. init builds the screen and world, places the
 * world origin at z = -10, sets a magnification of 1000, and caches the screen's image. Both
 * constructors run init, so the screen and world exist before any other call. getScreenImage
 * returns the cached image, which init and setScreenSize refresh from the screen.
 */
package fenrolio.process.graphics;

import java.awt.Component;
import java.awt.Image;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.renderer.ScreenSystem3DEG;

/**
 * 3次元の描画プロセス
 */
public class Graphics3DProcessEngine {
	
	public GUIProcessDriver guiDriver;
    /**
     * 画面システム
     */
    public ScreenSystem3DEG screen;
    /**
     * 最も基本的な3次元モデルの親になる座標系
     */
    public CoordinateSystem3DEG world;

    /**
     * 描画プロセスドライバ
     */
    public GraphicsProcessDriver driver;

    /**
     * イメージ
     */
    public java.awt.Image image;

    /**
     * プロセスID
     */
    public int id;

    /**
     * ワールドシステムのID
     */
    public int worldSystemID;

    /**
     * スクリーンシステムID
     */
    public int screenSystemID;

    /**
     * イメージID
     */
    public int imageID;

    /**
     * コンストラクタ
     */
    public Graphics3DProcessEngine() {
        init();
    }

    public Graphics3DProcessEngine(GraphicsProcessDriver driver) {
        this.driver = driver;
        init();
    }

    /**
     * スクリーンシステムを得る
     * @return ScreenSystem3DEG スクリーンシステム
     */
    public ScreenSystem3DEG getScreenSystem(){
    	return screen;
    }
    
    /**
     * 基準になる座標系を得る
     * @return CoordinateSystem3DEG
     */
    public CoordinateSystem3DEG getWorldSystem(){
        return world;
    }
    
    /**
     * リソースを解放
     */
    public void disposeResource() {
        if (null != screen) {
            // The screen releases its own resources before the references are cleared; no other
            // method can run after this, because screen is then null.
            screen.disposeResource();
            screen = null;
        }
        world = null;
        image = null;
        driver = null;
    }

    /**
     * 初期化処理
     */
    public void init() {
        screen = new ScreenSystem3DEG();
        world = new CoordinateSystem3DEG();
        // The world origin is moved along z to -10 before it is added to the screen.
        world.setOrigin(0.0,0.0,-10.0);
        screen.add(world);
        screen.setMagnification(1000.0);
        image = screen.getScreenImage();
    }

    /**
     * 3次元世界の描画
     */
    public void repaint3D() {
        screen.repaint3D();
    }

    /**
     * 画像を取得する
     * @return Image イメージ
     */
    public java.awt.Image getScreenImage() {
        return image;
    }

    /**
     * イメージのサイズを変更する
     * @param width int
     * @param height int
     */
    public void setScreenSize(int width,int height) {
        screen.setScreenSize(width,height);
        // The image is read again so the cached field matches what the screen returns after
        // resizing.
        image = screen.getScreenImage();
    }
    
    /**
     * 表示を行うAWTのコンポーネントを指定する
     * @param component コンポーネント
     */
    public void setEventSource(java.awt.Component component) {
    	// Events from the component are tied to the world system.
    	screen.setEventSource(component, world);
    }
    
    /**
     * モデルの登録
     * @param model
     */
    public void request(Model3DEG model){
        screen.request(model);
    }
    
    /**
     * エレメントの登録
     * @param element
     */
    public void request(Element3DEG element){
    	screen.request(element);
    }
    
    /**
     * モデルの解除
     * @param model 解除するモデル
     */
    public void cancel(Model3DEG model){
        screen.cancel(model);
    }
    
    /**
     *  エレメントの解除
     * @param element 解除する要素
     */
    public void cancel(Element3DEG element) {
		screen.cancel(element);
	}
    
}
