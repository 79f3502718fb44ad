/*
 * Holds one ARGB off-screen image and its Graphics2D, and draws shapes, text, driver resource
 * images, raw pixel arrays and registered layers onto it. setCanvasSize must run before any
 * drawing call, because it creates the BufferedImage and graphics that every draw, clear and pixel
 * method uses. The current colour, font, stroke reset and background are kept in fields and
 * reapplied to graphics on each call. repaint2D clears the canvas with the last background values,
 * sorts the layer slots by z through setPriority, and paints each non-null layer in that order.
 * Every public method is synchronized on the engine.
 */
package fenrolio.process.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/**
 * 2次元の描画プロセス
 */
public class Graphics2DProcessEngine {
	   /**
     * 描画プロセスドライバ
     */
    GraphicsProcessDriver driver;

    /**
     * イメージ
     */
    public Image image;

    /**
     * システムID
     */
	public int id;

    /**
     * イメージID
     */
    public int imageID;

    /**
     * グラフィックス
     */
    public Graphics2D graphics;

    /**
     * バッファードイメージ
     */
    private BufferedImage bufferedImage;

    /**
     * ピクセルの格納先
     */
    private int[] pixel;
    
    /**
     * 描画優先順リスト
     */
    private int[] priorityList;
    
    /**
     * 描画優先順リストの元になる座標データ
     */
    private double[] zList;

    /**
     * 背景色
     */
    Color backgroundColor = Color.white;

    /**
     * 描画色
     */
    Color drawColor;

    /**
     * フォント
     */
    Font font;

    /**
     * フォントの寸法情報
     */
    FontMetrics fontMetrics;

    /**
     * ボールド
     */
    boolean bold;

    /**
     * イタリック
     */
    boolean italic;

    /**
     * 前回指定された描画色
     */
    int red = -1, green = -1, blue = -1, alpha = -1;

    /**
     * 前回指定された背景色
     */
    int bgRed = 0, bgGreen = 0, bgBlue = 0, bgAlpha = 0;

    /**
     * イメージの幅
     */
    public int width;

    /**
     * イメージの高さ
     */
    public int height;

    /**
     * バッファ幅
     */
    int bufferedWidth;

    /**
     * バッファ高さ
     */
    int bufferedHeight;

    /**
     * 改行コード
     */
    private String lineFeedCode;
    
    /**
     * レイヤー
     */
    private Graphics2DProcessLayer[] layer;
    
    /**
     * レイヤー登録数
     */
    int layerRegistered = 0;

    /**
     * コンストラクタ
     */
    public Graphics2DProcessEngine() {
    }

    /**
     * コンストラクタ
     * @param driver GraphicsProcessDriver
     */
    public Graphics2DProcessEngine(GraphicsProcessDriver driver) {
        // Unlike the no-argument constructor, this one runs init so the layer, priority and z
        // arrays exist, and sets a 10-point plain Dialog font; graphics stays null until
        // setCanvasSize.
        this.driver = driver;
        init();
        font = new Font("Dialog", Font.PLAIN, 10);
    }

    /**
     * 初期化メソッド
     */
    public synchronized void init() {
        // One empty slot to start; addLayer fills empty slots before it grows the array.
        layer = new Graphics2DProcessLayer[1];
        layerRegistered = 1;
        
        // priorityList and zList must stay at least as long as layer, since setPriority indexes
        // them by layer position.
        priorityList = new int[1];
        zList = new double[1];
        // The platform line separator is what drawString splits text on.
        lineFeedCode = java.lang.System.getProperty("line.separator");
    }

    /**
     * フォントを指定する
     * @param font Graphics2で使用するフォント
     */
    public synchronized void setFont(Font font) {
        this.font = font;
        // Before setCanvasSize there is no graphics, so the font is only stored; setCanvasSize
        // applies it and its metrics later.
        if (null != graphics) {
            fontMetrics = graphics.getFontMetrics(this.font);
            graphics.setFont(this.font);
        }
    }

    /**
     * フォントサイズを指定する
     * @param size フォントのサイズ
     */
    public synchronized void setFontSize(int size) {
        int fromSize = font.getSize();
        String fromName = font.getName();
        int fromStyle = font.getStyle();
        // Keeps the current name and style and changes only the size.
        setFont(new Font(fromName, fromStyle, size));
    }

    /**
     * フォント名を指定する
     * @param name フォント名
     */
    public synchronized void setFontName(String name) {
        int fromSize = font.getSize();
        String fromName = font.getName();
        int fromStyle = font.getStyle();
        // Keeps the current size and style and changes only the name.
        setFont(new Font(name, fromStyle, fromSize));
    }

    /**
     * ボールドを設定
     * @param isBold ボールドにするかを指定する
     */
    public synchronized void setFontBold(boolean isBold) {
        int fromSize = font.getSize();
        String fromName = font.getName();
        int fromStyle = font.getStyle();
        bold = isBold;
        // The style is rebuilt from both flags: italic wins over bold, so a font is set to PLAIN,
        // BOLD or ITALIC but never to bold and italic together.
        int style = 0;
        if (italic) {
            style = Font.ITALIC;
        } else if (bold) {
            style = Font.BOLD;
        } else {
            style = Font.PLAIN;
        }
        setFont(new Font(fromName, style, fromSize));
    }

    /**
     * イタリックを指定
     * @param isItalic イタリックにするかを指定する
     */
    public synchronized void setFontItalic(boolean isItalic) {
        int fromSize = font.getSize();
        String fromName = font.getName();
        int fromStyle = font.getStyle();
        italic = isItalic;
        // Same style rule as setFontBold: italic takes precedence, then bold, else plain.
        int style = 0;
        if (italic) {
            style = Font.ITALIC;
        } else if (bold) {
            style = Font.BOLD;
        } else {
            style = Font.PLAIN;
        }
        setFont(new Font(fromName, style, fromSize));
    }

    /**
     * 描画の優先順位を求める
     */
    public synchronized void setPriority(){
        // Orders slot indices by descending z, so higher z is painted first and lower z ends on
        // top.
        int i, j;
        int size;
        for(i=0;i<layer.length;i++){
            priorityList[i] = i;
            if(null == layer[i]){
                // Empty slots sort as if their z were 0.0.
                zList[i] = 0.0;
            }else{
                zList[i] = layer[i].z;
            }
        }
        // Comb-sort pass with a shrink factor of 1.3; for 8 slots the gaps are 6, 4, 3 and 2, and
        // the loop stops once the gap reaches 1.
        size = layer.length * 10 / 13;
        int change = 0;
        while(1<size){
            for(j=0;j+size<layer.length;j++){
                if(zList[priorityList[j]]<zList[priorityList[j+size]]){
                    int temp = priorityList[j];
                    priorityList[j] = priorityList[j+size];
                    priorityList[j+size] = temp;
                }
            }
            size = size * 10 / 13;
        }
        // Bubble passes at gap 1 repeat until none swaps, which finishes the sort the comb passes
        // left almost done; with a single slot neither loop does any work.
        do{
            change = 0;
            for(j=0;j+1<layer.length;j++){
                if(zList[priorityList[j]]<zList[priorityList[j+1]]){
                    int temp = priorityList[j];
                    priorityList[j] = priorityList[j+1];
                    priorityList[j+1] = temp;
                    change++;
                }
            }
        }while(0!=change);
    }

    /**
     * 2Dシステムの描画メソッド
     */
    public synchronized void repaint2D() {
    	int i;
        // Clearing first means only the layers' drawing appears each frame.
        clearCanvas();
        setPriority();
        for(i=0;i<layer.length;i++){
            if(null != layer[priorityList[i]]){
                layer[priorityList[i]].paint(graphics);
            }
        }
    }
    
    /**
     * 描画レイヤーの登録
     * @param layer
     */
    public synchronized void addLayer(Graphics2DProcessLayer layer){
        // Reuses the first null slot, including slots left by removeLayer, before growing the
        // array.
        int i;
        int length = this.layer.length;
        for(i=0;i<length;i++){
            if(null == this.layer[i]){
                this.layer[i] = layer;
                return;
            }
        }
        Graphics2DProcessLayer[] oldLayer = new Graphics2DProcessLayer[length];
        for(i=0;i<length;i++){
            oldLayer[i] = this.layer[i];
        }
        // 全レイヤー削除後の空配列からでも拡張できるようにする
        int newLength = Math.max(length*2, 1);
        // Doubles the capacity, for example 2 full slots become 4 with the new layer in slot 2,
        // and reallocates priorityList and zList to match.
        this.layer = new Graphics2DProcessLayer[newLength];
        for(i=0;i<length;i++){
            this.layer[i] = oldLayer[i];
        }
        priorityList = new int[newLength];
        zList = new double[newLength];
        this.layer[length] = layer; 
        layerRegistered++;
    }
    
    /**
     * 描画レイヤーの削除
     * @param layer
     */
    public synchronized void removeLayer(Graphics2DProcessLayer layer){
        int i;
        // Matches by reference and nulls every slot holding it; the array is not shrunk.
        for(i=0;i<this.layer.length;i++){
            if(this.layer[i] == layer){
                this.layer[i] = null;
            }
        }
    }
    
    /**
     * 全てのレイヤーの削除
     */
    public synchronized void removeAllLayer(){
        int i;
        for(i=0;i<this.layer.length;i++){
            this.layer[i] = null;
        }
        // Leaves a zero-length array, which addLayer grows to one slot on its next call.
        this.layer = new Graphics2DProcessLayer[0];
    }

    /**
     * リソースを解放
     */
    public synchronized void disposeResource() {
        image = null;
        driver = null;
        pixel = null;
        drawColor = null;
        backgroundColor = null;
        // The Graphics2D is disposed before it is dropped; drawing calls need a new setCanvasSize
        // after this.
        if (null != graphics) {
            graphics.dispose();
            graphics = null;
        }
        if (null != bufferedImage) {
            bufferedImage = null;
        }
    }

    /**
     * グラフィックコンポーネントのイメージを取得する
     * @return 描画したイメージ
     */
    public synchronized Image getCanvasImage() {
        return this.image;
    }

    /**
     * 描写に使うキャンバス(グラフィックコンポーネント)のイメージのサイズを変更する
     * @param width 新しいイメージの幅
     * @param height 新しいイメージの高さ
     */
    public synchronized void setCanvasSize(int width, int height) {
        this.width = width;
        this.height = height;
        Graphics2D fromGraphics = graphics;
        Image fromImage = image;
        // A new ARGB buffer replaces the old one, and the old image is then drawn at the origin,
        // so growing keeps old content at the top-left and shrinking crops it.
        bufferedImage = new BufferedImage(width, height,
            BufferedImage.TYPE_INT_ARGB);
        this.image = this.bufferedImage;
        this.graphics = (Graphics2D) this.image.getGraphics();
        if (null != fromGraphics) {
            // The old graphics belongs to the replaced image and is disposed once the new one
            // exists.
            fromGraphics.dispose();
            fromGraphics = null;
        }
        if (null != fromImage) {
            try {
                this.graphics.drawImage(fromImage, 0, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fromImage = null;
        // Reapplies the stored font, since a new Graphics2D starts with its own default font.
        if (null != font) {
            fontMetrics = graphics.getFontMetrics(this.font);
            graphics.setFont(this.font);
        }
        // -1 never equals a real size, so the pixel buffer is reallocated on its next use.
        bufferedWidth = -1;
        bufferedHeight = -1;
    }

    //---------------------------------------
    //          描写をするためのメソッド
    // Graphicsでも可能なもののラッパーの役割のため
    // 言語仕様のAPIを参照すること
    //---------------------------------------

    /**
     * 描写に使う色を設定する
     * @param red 赤の成分(0-255)
     * @param green 緑の成分(0-255)
     * @param blue 青の成分(0-255)
     * @param alpha 透過率(0-255)
     */
    public synchronized void setColor(int red, int green, int blue, int alpha) {
        // The Color is rebuilt only when a component differs from the last call; the initial -1
        // values force a build on the first call, and Color rejects components outside 0-255.
        if (red != this.red || green != this.green || blue != this.blue ||
            alpha != this.alpha) {
            drawColor = new Color(red, green, blue, alpha);
            graphics.setColor(this.drawColor);
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        } else {
            // graphics is set again even when unchanged, since it may have been replaced by
            // setCanvasSize.
            graphics.setColor(this.drawColor);
        }
    }

    /**
     * 背景色を設定する
     * @param red 赤の成分(0-255)
     * @param green 緑の成分(0-255)
     * @param blue 青の成分(0-255)
     * @param alpha 透過率(0-255)
     */
    public synchronized void setBackground(int red, int green, int blue,
                                           int alpha) {
        // Only the component fields are read by clearCanvas; because they start at 0, a first call
        // with 0,0,0,0 changes nothing and clearing uses transparent black.
        if (red != bgRed || green != bgGreen || blue != bgBlue ||
            alpha != bgAlpha) {
            backgroundColor = new Color(red, green, blue, alpha);
            this.bgRed = red;
            this.bgGreen = green;
            this.bgBlue = blue;
            this.bgAlpha = alpha;
        }
    }

    /**
     * ピクセルバッファを格納するint[]を初期化する
     */
    private synchronized void setBuffer() {
        // Reallocates only when the buffer is missing or the canvas size differs from the one it
        // was built for.
        if (null == pixel || width != bufferedWidth || height != bufferedHeight) {
            pixel = new int[width * height];
            bufferedWidth = width;
            bufferedHeight = height;
        }
    }

    /**
     * イメージデータをグラフィックコンポーネントのキャンバスに設定する
     * @param r 赤の色の成分
     * @param g 緑の色の成分
     * @param b 青の色の成分
     * @param a 透明度の成分
     */
    public synchronized void setPixel(short[][] r, short[][] g, short[][] b,
                                      short[][] a) {
        //サイズがかわっていたら調整
        int rWidth = r.length;
        // Arrays are indexed [x][y], so the width is the outer length and the height the inner
        // one; an empty r fails here.
        int rHeight = r[0].length;
        if (rWidth != width || rHeight != height) {
            // A canvas of another size is replaced first, so the arrays always fill the whole
            // image.
            setCanvasSize(rWidth, rHeight);
            bufferedWidth = -1;
            bufferedHeight = -1;
        }
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();
        if (null == pixel || pixel.length != width * height) {
            pixel = new int[width * height];
            bufferedWidth = width;
            bufferedHeight = height;
        }
        int y, x;
        for (x = 0; x < width; x++) {
            for (y = 0; y < height; y++) {
                // Packs one ARGB int per pixel; for a=255, r=10, g=20, b=30 the int product
                // 255*256*256*256 wraps, but the bits equal alpha 255 in the top byte with 10, 20,
                // 30 below, and components above 255 spill into the next channel.
                pixel[x + y * width] = a[x][y] * 256 * 256 * 256 +
                    r[x][y] * 256 * 256 + g[x][y] * 256 + b[x][y];
            }
        }
        // For an INT_ARGB raster setDataElements takes these packed ints directly, row by row.
        bufferedImage.getRaster().setDataElements(0, 0, width, height, pixel);
    }

    /**
     * イメージのピクセルを取得する
     * @return ピクセルバッファ
     */
    public synchronized int[] getPixel() {
        // getPixels returns one sample per band, so the array holds four ints per pixel in raster
        // band order rather than packed ints.
        int[] pixel = new int[4 * width * height];
        try {
            int x = 0;
            int y = 0;
            pixel = bufferedImage.getRaster().getPixels(x, y, width, height,
                pixel);
        } catch (Exception e) {
            // On failure the allocated array is returned as it stands, after the stack trace is
            // printed.
            e.printStackTrace();
        }
        return pixel;
    }

    /**
     * キャンバスのイメージをクリアする
     */
    public synchronized void clearCanvas() {
        // Uses the stored background components, not the backgroundColor field.
        graphics.setBackground(new Color(bgRed, bgGreen, bgBlue, bgAlpha));
        graphics.clearRect(0, 0, width, height);
    }

    /**
     * 直線を描く
     * @param x1 始点のx座標
     * @param y1 始点のy座標
     * @param x2 終点のx座標
     * @param y2 終点のy座標
     */
    public synchronized void drawLine(int x1, int y1, int x2, int y2) {
        graphics.setColor(drawColor);
        graphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * Draws with a butt-capped, mitred stroke of the given width, then puts back a default
     * one-unit stroke so later calls are unaffected.
     */
    public synchronized void drawLine(int x1, int y1, int x2, int y2, int width) {
        graphics.setColor(drawColor);
        BasicStroke basicStroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
                                                  BasicStroke.JOIN_MITER);
        graphics.setStroke(basicStroke);
        graphics.draw(new Line2D.Double(x1, y1, x2, y2));
        graphics.setStroke(new BasicStroke());
    }

    /**
     * 2次元の線を描く
     * @param x0 座標配列のx座標
     * @param y0 座標配列のy座標
     */
    public synchronized void drawPolyline(int x0[], int y0[]) {
        graphics.setColor(this.drawColor);
        graphics.drawPolyline(x0, y0, x0.length);
    }

    /**
     * Same stroke handling as the wide drawLine; at least one point is required, since the first
     * one is read without a check.
     */
    public synchronized void drawPolyline(int x0[], int y0[], int width) {
        graphics.setColor(drawColor);
        BasicStroke basicStroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
                                                  BasicStroke.JOIN_MITER);
        graphics.setStroke(basicStroke);
        GeneralPath p = new GeneralPath();
        int nPoints = x0.length;
        p.moveTo(x0[0], y0[0]);
        for (int i = 1; i < nPoints; i++) {
            p.lineTo(x0[i], y0[i]);
        }
        graphics.draw(p);
        graphics.setStroke(new BasicStroke());
    }

    /**
     * 四角を書く
     * @param x 左上のx座標
     * @param y 左上のy座標
     * @param w 幅
     * @param h 高さ
     */
    public synchronized void drawRect(int x, int y, int w, int h) {
        graphics.setColor(this.drawColor);
        graphics.drawRect(x, y, w, h);
    }

    /**
     * 塗りつぶされている四角を描く
     * @param x 左上のx座標
     * @param y 左上のy座標
     * @param w 幅
     * @param h 高さ
     */
    public synchronized void fillRect(int x, int y, int w, int h) {
        graphics.setColor(this.drawColor);
        graphics.fillRect(x, y, w, h);
    }

    /**
     * 楕円を描く
     * @param x 左上のx座標
     * @param y 左上のy座標
     * @param w 幅
     * @param h 高さ
     */
    public synchronized void drawOval(int x, int y, int w, int h) {
        graphics.setColor(this.drawColor);
        graphics.drawOval(x, y, w, h);
    }

    /**
     * 塗りつぶされている楕円を描く
     * @param x 左上のx座標
     * @param y 左上のy座標
     * @param w 幅
     * @param h 高さ
     */
    public synchronized void fillOval(int x, int y, int w, int h) {
        graphics.setColor(this.drawColor);
        graphics.fillOval(x, y, w, h);
    }

    /**
     * 多角形を描く
     * @param x 座標配列のx座標
     * @param y 座標配列のy座標
     */
    public synchronized void drawPolygon(int x[], int y[]) {
        graphics.setColor(this.drawColor);
        graphics.drawPolygon(x, y, x.length);
    }

    /**
     * 塗りつぶされている多角形を描く
     * @param x 座標配列のx座標
     * @param y 座標配列のy座標
     */
    public synchronized void fillPolygon(int x[], int y[]) {
        graphics.setColor(this.drawColor);
        graphics.fillPolygon(x, y, x.length);
    }

    /**
     * Like the wide drawPolyline but closes the path back to the first point.
     */
    public synchronized void drawPolygon(int x0[], int y0[], int width) {
        graphics.setColor(this.drawColor);
        BasicStroke basicStroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
                                                  BasicStroke.JOIN_MITER);
        graphics.setStroke(basicStroke);
        GeneralPath p = new GeneralPath();
        int nPoints = x0.length;
        p.moveTo(x0[0], y0[0]);
        for (int i = 1; i < nPoints; i++) {
            p.lineTo(x0[i], y0[i]);
        }
        p.closePath();
        graphics.draw(p);
        graphics.setStroke(new BasicStroke());
    }

    /**
     * テキストベース（改行コードや、指定された領域の幅を参考にしている）で描画する
     * @param s 表示する文字列
     * @param x 表示領域のx座標
     * @param y 表示領域のy座標
     * @param width 表示領域の幅
     * @param height 一行の高さ
     */
    public synchronized void drawString(String s, int x, int y, int width,
                                        int height) {
        // The metrics are refreshed here because getLines measures characters with them.
        graphics.setFont(this.font);
        fontMetrics = graphics.getFontMetrics(font);
        // Each separator-delimited line is wrapped on its own, then every wrapped piece is drawn
        // on a new baseline: for text with one separator and no wrapping, lines go at y and
        // y+height.
        String[] fromLines = s.split(lineFeedCode);
        String[][] toLines = new String[fromLines.length][];
        int i;
        for (i = 0; i < fromLines.length; i++) {
            toLines[i] = getLines(fromLines[i], width);
        }

        int nowY = y;
        for (i = 0; i < toLines.length; i++) {
            for (int j = 0; j < toLines[i].length; j++) {
                drawString(toLines[i][j], x, nowY);
                nowY += height;
            }
        }
    }

    /**
     * 文字列を描写する
     * @param s 表示する文字列
     * @param x 表示のx座標
     * @param y 表示のy座標
     */
    public synchronized void drawString(String s, int x, int y) {
        graphics.setFont(this.font);
        this.graphics.drawString(s, x, y);
    }

    /**
     * リソースに格納されている画像ファイルを描写する
     * @param resourceID 画像のリソースID
     * @param x 描写のx座標
     * @param y 描写のy座標
     */
    public synchronized void drawGraphics(int resourceID, int x, int y) {
        // resourceID indexes the driver's image array directly, so a released engine or an
        // out-of-range ID throws.
        Image image = driver.image[resourceID];
        graphics.drawImage(image, x, y, null);
    }

    /**
     * リソースに格納されている画像ファイルを描写する
     * @param resourceID 画像のリソースID
     * @param x 描写のx座標
     * @param y 描写のy座標
     * @param width 描写の幅
     * @param height 描写の高さ
     */
    public synchronized void drawGraphics(int resourceID, int x, int y,
                                          int width, int height) {
        Image image = driver.image[resourceID];
        graphics.drawImage(image, x, y, width, height, null);
    }

    /**
     *  拡大・縮小して画像の一部を指定した座標に描画する
     *  @param resourceID 画像のリソースID
     *  @param dx1 描画先領域1つ目の座標のX座標
     *  @param dy1 描画先領域1つ目の座標のY座標
     *  @param dx2 描画先領域2つ目の座標のX座標
     *  @param dy2 描画先領域2つ目の座標のY座標
     *  @param sx1 描画元領域1つ目の座標のX座標
     *  @param sy1 描画元領域1つ目の座標のY座標
     *  @param sx2 描画元領域2つ目の座標のX座標
     *  @param sy2 描画元領域2つ目の座標のY座標
     */
    public synchronized void drawGraphics(int resourceID, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                                          int sx2, int sy2) {
        Image image = driver.image[resourceID];
        graphics.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
    }

    //// その他のわかりにくいメソッド

    /**
     * 指定された幅にあうように復数行にわけて表示する
     * @param originalWord 入力されるテキスト
     * @param width 指定された幅 widthを超えたところで改行される
     * @return String[] 一行ごとの文字列
     */
    private synchronized String[] getLines(String originalWord, int width) {
        // Splits one line by width: a break happens when the width gathered before character i is
        // over the limit, and the break index i-1 moves the previous character onto the next line.
        char[] chars = originalWord.toCharArray();
        int stringWidth = fontMetrics.stringWidth(originalWord);

        int index = 0;
        // 行数を数える
        int count = 1;
        int nowWidth = 0;
        for (int i = 0; i < originalWord.length(); i++) {
            if (width < nowWidth) {
                count++;
                nowWidth = 0;
                nowWidth += fontMetrics.charWidth(chars[i - 1]);
            }
            nowWidth += fontMetrics.charWidth(chars[i]);
        }
        // 折り返し位置を記録する
        int[] splitList = new int[count];
        nowWidth = 0;
        // Repeats the same walk and records each break index; for "abcd" at 6 pixels per character
        // and width 10, breaks are 1 and 2, giving "a", "b" and "cd".
        for (int i = 0; i < originalWord.length(); i++) {
            if (width < nowWidth) {
                splitList[index] = i - 1;
                index++;
                nowWidth = 0;
                nowWidth += fontMetrics.charWidth(chars[i - 1]);
            }
            nowWidth += fontMetrics.charWidth(chars[i]);
        }
        String[] stringList = new String[count];
        // With one line splitList[0] is still 0, so this is empty and the else branch below
        // overwrites it with the whole word; an empty word yields one empty string.
        stringList[0] = originalWord.substring(0, splitList[0]);
        for (int i = 1; i < stringList.length - 1; i++) {
            stringList[i] = originalWord.substring(splitList[i - 1],
                                                   splitList[i]);
        }

        if (2 <= splitList.length) {
            stringList[stringList.length - 1] = originalWord.substring(
                splitList[stringList.length - 2],
                originalWord.length());
        } else {
            stringList[stringList.length - 1] = originalWord.substring(
                splitList[0],
                originalWord.length());

        }
        return stringList;
    }

}
