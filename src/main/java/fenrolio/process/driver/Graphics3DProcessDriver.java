/*
 * Keeps the growable slot tables through which the 3D script functions share engines, coordinate
 * systems, models, elements and vectors, and builds those functions, each handed this driver. The
 * tables are indexed by the numbers the create functions give the script. They start null, get 32
 * slots on first request and grow by one slot when no slot is empty from the search start on.
 * Disposing an element or model goes through nullElement3D or nullModel3D, which clear its table
 * slots and take it off every live engine.
 */
package fenrolio.process.driver;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;

import fenrolio.process.ProcessEngine;
import fenrolio.process.graphics.Graphics3DProcessEngine;
import fenrolio.process.graphics.graphics3d.function.*;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.GeometryEngine3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/**
 * 機能：3次元の描画関数（SYSTEM_PROCESS_DRIVER_GRAPHICS_*）を提供するドライバー<br>
 * Holds the slot tables the 185 functions of graphics3d/function share: the 3D engines, the
 * coordinate systems (an engine's screen and world systems among them), the models, the elements
 * and the vectors, indexed by the numbers the create functions return to the script (null =
 * free); the shared image table (graphicsDriver) and the GUI driver, both set by the host; the
 * defaults of new elements, models and screens; and the intersection tests of the picking
 * functions. The host sets engine, graphicsDriver and guiDriver, calls init() and createKernel(),
 * and hands getKernel() to the engine.
 */
public class Graphics3DProcessDriver {

	/**
	 * Set by the host; no code in this class reads it.
	 */
	public ProcessEngine engine;

	/**
	 * Must be set before createKernel, because createGraphicsEngine3D receives it as it stands at
	 * that call.
	 */
	public GraphicsProcessDriver graphicsDriver;

	public GUIProcessDriver guiDriver;

	/**
	 * Null until the first engine index is requested; the loops in nullElement3D and nullModel3D
	 * allow for that.
	 */
	public Graphics3DProcessEngine[] engine3D;

	public CoordinateSystem3DEG[] system3D;

	public Model3DEG[] model3D;

	public Element3DEG[] element3D;

	public Vector3DEG[] vector3D;

	/**
	 * getAvailable*Index が空きを探し始める位置（破棄で 0 に戻る）
	 */
	public int ELEMENT_3D_LAST_AVAILABLE = 0;
	public int MODEL_3D_LAST_AVAILABLE = 0;
	public int SYSTEM_3D_LAST_AVAILABLE = 0;
	public int VECTOR_3D_LAST_AVAILABLE = 0;

	/**
	 * 新しい要素・モデルの色、画面の背景色、文字要素のフォント（大きさ1：文字の大きさは要素の大きさで決まる）、モデルの大きさ
	 */
	public Color defaultElementColor;
	public Color defaultScreenColor;
	public Font defaultFont_SIZE1;
	public double[] defaultModelSize3;

	/**
	 * Created by init and shared by every function that holds this driver; null until init runs.
	 */
	public GeometryEngine3DEG geometryEngine;

	/**
	 * Null until createKernel runs; each function in it holds this driver, so all of them read and
	 * change the same tables and defaults.
	 */
	public FunctionCallKernel[] kernel;

	/**
	 * Must run before any function is called, since the defaults and geometryEngine stay null
	 * until then; calling it again replaces them with new objects.
	 */
	public void init() {
		// The renderer's own defaults: white elements on a black screen, models at their own size.
		defaultElementColor = Color.white;
		defaultScreenColor = Color.black;
		defaultFont_SIZE1 = new Font("Dialog", Font.PLAIN, 1);
		// A new array on each init; it is public, so a change to its entries changes the size that
		// every later reader sees.
		defaultModelSize3 = new double[] { 1, 1, 1 };
		geometryEngine = new GeometryEngine3DEG();
	}

	/**
	 * Builds one function object per script function. Only createGraphicsEngine3D is also given
	 * graphicsDriver and guiDriver, so the host must set both before this call.
	 */
	public void createKernel() {
		kernel = new FunctionCallKernel[] {
			new Function_addCoordinateSystem3D(this),
			new Function_addElement3D(this),
			new Function_addModel3D(this),
			new Function_addVector3D(this),
			new Function_copyElement3D(this),
			new Function_copyModel3D(this),
			new Function_copyVector3D(this),
			new Function_createAmbientLightElement3D(this),
			new Function_createAxisModel3D(this),
			new Function_createBoxModel3D(this),
			new Function_createConeModel3D(this),
			new Function_createCoordinateSystem3D(this),
			new Function_createCylinderModel3D(this),
			new Function_createDiskModel3D(this),
			new Function_createElement3D(this),
			new Function_createGraphicsEngine3D(this, graphicsDriver, guiDriver),
			new Function_createImageElement3D(this),
			new Function_createLightElement3D(this),
			new Function_createLineElement3D(this),
			new Function_createModel3D(this),
			new Function_createModel3DM(this),
			new Function_createModel3DVertexArray2(this),
			new Function_createModel3DVertexArray3(this),
			new Function_createPointElement3D(this),
			new Function_createPointLightElement3D(this),
			new Function_createQuadrangleElement3D(this),
			new Function_createShadeModel3D(this),
			new Function_createSphereModel3D(this),
			new Function_createTextElement3D(this),
			new Function_createTriangleElement3D(this),
			new Function_createTubeModel3D(this),
			new Function_createVector3D(this),
			new Function_disposeCoordinateSystem3D(this),
			new Function_disposeElement3D(this),
			new Function_disposeGraphicsEngine3D(this),
			new Function_disposeModel3D(this),
			new Function_disposeVector3D(this),
			new Function_getCoordinateSystem3DAlphaAngle(this),
			new Function_getCoordinateSystem3DBaseX(this),
			new Function_getCoordinateSystem3DBaseY(this),
			new Function_getCoordinateSystem3DBaseZ(this),
			new Function_getCoordinateSystem3DBetaAngle(this),
			new Function_getCoordinateSystem3DEulerAngleAlpha(this),
			new Function_getCoordinateSystem3DEulerAngleBeta(this),
			new Function_getCoordinateSystem3DEulerAngleGamma(this),
			new Function_getCoordinateSystem3DGammaAngle(this),
			new Function_getCoordinateSystem3DOrigin(this),
			new Function_getCoordinateSystem3DOriginX(this),
			new Function_getCoordinateSystem3DOriginY(this),
			new Function_getCoordinateSystem3DOriginZ(this),
			new Function_getCoordinateSystem3DWTransformLine(this),
			new Function_getElement3DBrightness(this),
			new Function_getElement3DColor(this),
			new Function_getElement3DVertex(this),
			new Function_getElement3DVertex2(this),
			new Function_getElement3DVertexVector(this),
			new Function_getElementIntersection3D(this),
			new Function_getModel3DChild(this),
			new Function_getModel3DChildren(this),
			new Function_getModel3DElementVertex2(this),
			new Function_getModel3DElementVertexVector(this),
			new Function_getModel3DPolygonColor(this),
			new Function_getModelIntersection3D(this),
			new Function_getScreenSystem3D(this),
			new Function_getVector3DLength(this),
			new Function_getVector3DX(this),
			new Function_getVector3DY(this),
			new Function_getVector3DZ(this),
			new Function_getVectorCrossProduct3D(this),
			new Function_getVectorInnerProduct3D(this),
			new Function_getWorldSystem3D(this),
			new Function_mirrorVector3D(this),
			new Function_mirrorXElement3D(this),
			new Function_mirrorXModel3D(this),
			new Function_mirrorYElement3D(this),
			new Function_mirrorYModel3D(this),
			new Function_mirrorZElement3D(this),
			new Function_mirrorZModel3D(this),
			new Function_moveCoordinateSystem3D(this),
			new Function_moveElement3D(this),
			new Function_moveModel3D(this),
			new Function_moveVector3D(this),
			new Function_projectVector3DX(this),
			new Function_projectVector3DY(this),
			new Function_removeCoordinateSystem3D(this),
			new Function_removeElement3D(this),
			new Function_removeModel3D(this),
			new Function_repaintGraphics3D(this),
			new Function_reverseElement3D(this),
			new Function_reverseModel3D(this),
			new Function_rotCoordinateSystem3DV(this),
			new Function_rotCoordinateSystem3DVP(this),
			new Function_rotElement3DV(this),
			new Function_rotElement3DVP(this),
			new Function_rotModel3DV(this),
			new Function_rotModel3DVP(this),
			new Function_rotVector3DV(this),
			new Function_rotVector3DVP(this),
			new Function_rotXCoordinateSystem3D(this),
			new Function_rotXElement3D(this),
			new Function_rotXModel3D(this),
			new Function_rotXVector3D(this),
			new Function_rotYCoordinateSystem3D(this),
			new Function_rotYElement3D(this),
			new Function_rotYModel3D(this),
			new Function_rotYVector3D(this),
			new Function_rotZCoordinateSystem3D(this),
			new Function_rotZElement3D(this),
			new Function_rotZModel3D(this),
			new Function_rotZVector3D(this),
			new Function_scaleElement3D(this),
			new Function_scaleModel3D(this),
			new Function_scaleVector3D(this),
			new Function_setBufferVectorCrossProduct3D(this),
			new Function_setCoordinateSystem3DBaseX(this),
			new Function_setCoordinateSystem3DBaseY(this),
			new Function_setCoordinateSystem3DBaseZ(this),
			new Function_setCoordinateSystem3DEulerAngle(this),
			new Function_setCoordinateSystem3DOrigin(this),
			new Function_setCoordinateSystem3DOriginX(this),
			new Function_setCoordinateSystem3DOriginY(this),
			new Function_setCoordinateSystem3DOriginZ(this),
			new Function_setCoordinateSystem3DWTransformLine(this),
			new Function_setElement3DAmbientReflection(this),
			new Function_setElement3DBackCulling(this),
			new Function_setElement3DBrightness(this),
			new Function_setElement3DColor(this),
			new Function_setElement3DDepthOffsetVector(this),
			new Function_setElement3DDepthOffsetVectorView(this),
			new Function_setElement3DDiffractionalReflection(this),
			new Function_setElement3DDirectionalReflection(this),
			new Function_setElement3DEmission(this),
			new Function_setElement3DFill(this),
			new Function_setElement3DFrontCulling(this),
			new Function_setElement3DImage(this),
			new Function_setElement3DOffset(this),
			new Function_setElement3DOffsetVector(this),
			new Function_setElement3DOffsetVectorView(this),
			new Function_setElement3DShinyAngle(this),
			new Function_setElement3DShinyReflection(this),
			new Function_setElement3DSize1V(this),
			new Function_setElement3DSize2V(this),
			new Function_setElement3DSortOffset(this),
			new Function_setModel3DAmbientReflection(this),
			new Function_setModel3DBackCulling(this),
			new Function_setModel3DColor(this),
			new Function_setModel3DColorArray2(this),
			new Function_setModel3DDepthOffsetVector(this),
			new Function_setModel3DDepthOffsetVectorView(this),
			new Function_setModel3DDiffractionalReflection(this),
			new Function_setModel3DDirectionalReflection(this),
			new Function_setModel3DElementColor(this),
			new Function_setModel3DElementVertex2(this),
			new Function_setModel3DElementVertexVector(this),
			new Function_setModel3DEmission(this),
			new Function_setModel3DFill(this),
			new Function_setModel3DFrontCulling(this),
			new Function_setModel3DShinyAngle(this),
			new Function_setModel3DShinyReflection(this),
			new Function_setModel3DSize(this),
			new Function_setModel3DSortOffset(this),
			new Function_setModel3DSurface(this),
			new Function_setModel3DVertexArray2(this),
			new Function_setModel3DVertexArray3(this),
			new Function_setModel3DVertexOffsetVector(this),
			new Function_setModel3DVertexOffsetVectorView(this),
			new Function_setScreenCenter(this),
			new Function_setScreenColor(this),
			new Function_setScreenDistance(this),
			new Function_setScreenMagnification(this),
			new Function_setScreenPerspectiveAngle(this),
			new Function_setVector3D(this),
			new Function_setVector3DLength(this),
			new Function_setVector3DX(this),
			new Function_setVector3DY(this),
			new Function_setVector3DZ(this),
			new Function_spinCoordinateSystem3DV(this),
			new Function_spinCoordinateSystem3DVP(this),
			new Function_spinXCoordinateSystem3D(this),
			new Function_spinYCoordinateSystem3D(this),
			new Function_spinZCoordinateSystem3D(this),
			new Function_transformElement3D(this),
			new Function_transformModel3D(this),
			new Function_transformVector3D(this),
			new Function_walkCoordinateSystem3D(this)
		};
	}

	/**
	 * Returns the array itself, not a copy, so it is null before createKernel and the engine gets
	 * the very instances built there.
	 */
	public FunctionCallKernel[] getKernel() {
		return kernel;
	}

	/**
	 * Each getAvailable*Index returns the first empty slot from its search start on, creating 32
	 * slots on first use; when all are full the array grows by one and the new last index is
	 * returned. Engines are searched from 0.
	 */
	public int getAvailableEngine3DIndex() {
		// Example: on the first call engine3D is null, so a 32-slot array is made; withRoom finds
		// slot 0 empty and keeps the array, and 0 is returned. The search always starts from 0, so
		// an engine slot freed anywhere is found again.
		engine3D = withRoom(engine3D == null ? new Graphics3DProcessEngine[32] : engine3D, 0);
		return Graphics2DProcessDriver.getEmptyIndex(engine3D, 0);
	}

	public int getAvailableSystem3DIndex() {
		// The returned index also becomes the next search start, so slots below it are not
		// searched until the start is set back. If the caller leaves the returned slot empty, the
		// next call returns the same index.
		system3D = withRoom(system3D == null ? new CoordinateSystem3DEG[32] : system3D, SYSTEM_3D_LAST_AVAILABLE);
		return SYSTEM_3D_LAST_AVAILABLE = Graphics2DProcessDriver.getEmptyIndex(system3D, SYSTEM_3D_LAST_AVAILABLE);
	}

	public int getAvailableModel3DIndex() {
		model3D = withRoom(model3D == null ? new Model3DEG[32] : model3D, MODEL_3D_LAST_AVAILABLE);
		// Same pattern as for systems, with the model table's own search start.
		return MODEL_3D_LAST_AVAILABLE = Graphics2DProcessDriver.getEmptyIndex(model3D, MODEL_3D_LAST_AVAILABLE);
	}

	public int getAvailableElement3DIndex() {
		element3D = withRoom(element3D == null ? new Element3DEG[32] : element3D, ELEMENT_3D_LAST_AVAILABLE);
		// Same pattern, with the element table's own search start.
		return ELEMENT_3D_LAST_AVAILABLE = Graphics2DProcessDriver.getEmptyIndex(element3D, ELEMENT_3D_LAST_AVAILABLE);
	}

	public int getAvailableVector3DIndex() {
		vector3D = withRoom(vector3D == null ? new Vector3DEG[32] : vector3D, VECTOR_3D_LAST_AVAILABLE);
		// Same pattern, with the vector table's own search start.
		return VECTOR_3D_LAST_AVAILABLE = Graphics2DProcessDriver.getEmptyIndex(vector3D, VECTOR_3D_LAST_AVAILABLE);
	}

	/**
	 * The slots, one longer when none is empty from start on.
	 */
	private static <T> T[] withRoom(T[] slot, int start) {
		// A result equal to the length is taken to mean no empty slot from start on. Example: 32
		// slots all full from start 5 on give 32, so a 33-slot copy is returned whose slot 32 is
		// null, and the caller's second search then returns 32. Arrays.copyOf keeps the order, so
		// existing objects keep their indices.
		return Graphics2DProcessDriver.getEmptyIndex(slot, start) == slot.length ? Arrays.copyOf(slot, slot.length + 1) : slot;
	}

	/**
	 * Empties every element slot holding the element and takes it off every engine's draw list,
	 * before disposeElement3D releases it.
	 */
	public void nullElement3D(Element3DEG element) {
		// Works on null tables: empty and the loop below both do nothing when no element or engine
		// slot exists yet.
		empty(element3D, element);
		// Engine slots can be null after an engine is disposed, and the unfilled slots of a new or
		// grown table are null too, hence the null check.
		for (int i = 0; engine3D != null && i < engine3D.length; i++) {
			if (engine3D[i] != null) {
				// Called on every live engine, whether or not that engine holds the element.
				engine3D[i].cancel(element);
			}
		}
	}

	/**
	 * The same for a model.
	 */
	public void nullModel3D(Model3DEG model) {
		// Same steps as nullElement3D, with the model table.
		empty(model3D, model);
		for (int i = 0; engine3D != null && i < engine3D.length; i++) {
			if (engine3D[i] != null) {
				// Every live engine is asked to cancel the model, as with elements.
				engine3D[i].cancel(model);
			}
		}
	}

	/**
	 * Compares by identity, so only slots holding this very object are cleared, and a distinct but
	 * equal object stays. Every matching slot is cleared, not just the first one. A null table
	 * does nothing.
	 */
	private static void empty(Object[] slot, Object object) {
		for (int i = 0; slot != null && i < slot.length; i++) {
			if (slot[i] == object) {
				slot[i] = null;
			}
		}
	}
}
