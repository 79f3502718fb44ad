package fenrolio.process.driver;

import java.awt.Image;

/**
 * 画像バッファの表（2次元・3次元の描画とその画像要素が共有する）<br>
 * Slots are indexed by the image buffer IDs that scripts choose (createGraphicsEngine2D/3D) and
 * every user indexes the array directly, so init() makes all IMAGE_CAPACITY slots at once; a
 * 2D or 3D engine publishes its canvas into its slot, and layers, image elements and image labels
 * read it from there.
 */
public class GraphicsProcessDriver {

	/**
	 * 画像バッファの数（画像IDは 0 から IMAGE_CAPACITY-1 まで）
	 */
	public static final int IMAGE_CAPACITY = 256;

	/**
	 * Null until init(). An image ID outside 0 to IMAGE_CAPACITY-1 fails with
	 * ArrayIndexOutOfBoundsException wherever it is used as an index.
	 */
	public Image[] image;

	public void init() {
		image = new Image[IMAGE_CAPACITY];
	}
}
