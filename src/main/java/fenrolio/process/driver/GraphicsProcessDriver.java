package fenrolio.process.driver;

/**
 * 画像バッファの表（2次元・3次元の描画とその画像要素が共有する）
 * Only the member the renderer's ImageElement3DEG reads so far; the script 2D graphics fill in the
 * rest of this driver.
 */
public class GraphicsProcessDriver {
    public java.awt.Image[] image;
}
