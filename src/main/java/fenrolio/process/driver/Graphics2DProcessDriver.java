package fenrolio.process.driver;

import java.awt.Font;
import java.util.Arrays;

import fenrolio.process.ProcessEngine;
import fenrolio.process.graphics.Graphics2DProcessEngine;
import fenrolio.process.graphics.graphics2d.function.*;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * 機能：2次元の描画関数（SYSTEM_PROCESS_DRIVER_GRAPHICS_*）を提供するドライバー<br>
 * Holds the slot tables the 54 functions of graphics2d/function share: the 2D engines and the
 * layers, indexed by the numbers the create functions return to the script (null = free), the
 * shared image table (graphicsDriver, set by the host) and the default font of new engines and
 * text layers. The host sets engine and graphicsDriver, calls init() and createKernel(), and hands
 * getKernel() to the engine.
 */
public class Graphics2DProcessDriver {

	public ProcessEngine engine;

	public GraphicsProcessDriver graphicsDriver;

	public Graphics2DProcessEngine[] engine2D;

	public Graphics2DProcessLayer[] layer;

	/**
	 * 新しいエンジンとテキストレイヤーのフォント
	 */
	public Font defaultDrawFont;

	/**
	 * getAvailableLayerIndex が空きを探し始める位置（レイヤーの破棄で 0 に戻る）
	 */
	public int LAYER_2D_LAST_AVAILABLE = 0;

	public FunctionCallKernel[] kernel;

	public void init() {
		// The engine's own default font.
		defaultDrawFont = new Font("Dialog", Font.PLAIN, 10);
	}

	public void createKernel() {
		kernel = new FunctionCallKernel[] {
			new Function_addLayer(this),
			new Function_clearGraphics2D(this),
			new Function_createGraphicsEngine2D(this),
			new Function_createGraphicsLayer(this),
			new Function_createLineLayer(this),
			new Function_createOvalLayer(this),
			new Function_createPolygonLayer(this),
			new Function_createPolylineLayer(this),
			new Function_createRectLayer(this),
			new Function_createTextLayer(this),
			new Function_disposeGraphicsEngine2D(this),
			new Function_disposeLayer(this),
			new Function_drawGraphics(this),
			new Function_drawGraphicsCUT(this),
			new Function_drawGraphicsWH(this),
			new Function_drawLine(this),
			new Function_drawLineW(this),
			new Function_drawOval(this),
			new Function_drawPolygon(this),
			new Function_drawPolygonW(this),
			new Function_drawPolyline(this),
			new Function_drawPolylineW(this),
			new Function_drawRect(this),
			new Function_drawText(this),
			new Function_drawTextSL(this),
			new Function_getPixel3(this),
			new Function_getPixelAlpha(this),
			new Function_getPixelBlue(this),
			new Function_getPixelGreen(this),
			new Function_getPixelRed(this),
			new Function_removeLayer(this),
			new Function_repaintGraphics2D(this),
			new Function_setDrawFont(this),
			new Function_setDrawFontBold(this),
			new Function_setDrawFontItalic(this),
			new Function_setDrawFontSize(this),
			new Function_setGraphicsBackground2D(this),
			new Function_setGraphicsForeground2D(this),
			new Function_setGraphicsSize2D(this),
			new Function_setLayerClipping(this),
			new Function_setLayerColor(this),
			new Function_setLayerFill(this),
			new Function_setLayerFont(this),
			new Function_setLayerFontBold(this),
			new Function_setLayerFontItalic(this),
			new Function_setLayerFontSize(this),
			new Function_setLayerGraphics(this),
			new Function_setLayerLocation(this),
			new Function_setLayerSize(this),
			new Function_setLayerText(this),
			new Function_setLayerVector(this),
			new Function_setLayerZ(this),
			new Function_setPixel(this),
			new Function_setPixel3(this)
		};
	}

	public FunctionCallKernel[] getKernel() {
		return kernel;
	}

	/**
	 * Returns the lowest empty engine slot, creating 32 slots on first use; when all are full the
	 * array grows by one and the new last index is returned.
	 */
	public int getAvailableEngine2DIndex() {
		// The table is created lazily with 32 slots.
		if (engine2D == null) {
			engine2D = new Graphics2DProcessEngine[32];
		}
		// The slot stays null until the caller stores an engine, so a second call made before that
		// returns the same index.
		int index = getEmptyIndex(engine2D, 0);
		if (index == engine2D.length) {
			engine2D = Arrays.copyOf(engine2D, index + 1);
		}
		return index;
	}

	/**
	 * Same for the layers, searching from LAYER_2D_LAST_AVAILABLE (the slot handed out last).
	 */
	public int getAvailableLayerIndex() {
		if (layer == null) {
			layer = new Graphics2DProcessLayer[32];
		}
		// The search starts at the slot handed out last, so slots freed below it are not found
		// until LAYER_2D_LAST_AVAILABLE is set back to 0.
		int index = getEmptyIndex(layer, LAYER_2D_LAST_AVAILABLE);
		if (index == layer.length) {
			layer = Arrays.copyOf(layer, index + 1);
		}
		// The index is remembered even if the table has just grown, so later searches skip the
		// filled prefix.
		LAYER_2D_LAST_AVAILABLE = index;
		return index;
	}

	/**
	 * The first null slot from start on, or slot.length when there is none.
	 */
	static int getEmptyIndex(Object[] slot, int start) {
		int i = start;
		// If start equals slot.length, the method returns at once with "full", and the callers
		// grow the table by one.
		while (i < slot.length && slot[i] != null) {
			i++;
		}
		return i;
	}
}
