package fenrolio.process.driver;

import fenrolio.process.graph.graph3d.function.Function_addGraph3DData;
import fenrolio.process.graph.graph3d.function.Function_setGraph3DData;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * 機能：3次元グラフのデータ（SYSTEM_PROCESS_DRIVER_GRAPH3D_*）を保持するドライバー<br>
 * Keeps the data of each graph as Graph2DProcessDriver does, with z beside x and y. Nothing draws
 * the graphs: the program that shows them is not part of this project. The host calls
 * createKernel() and hands getKernel() to the engine.
 */
public class Graph3DProcessDriver {

	public double[][] x = new double[0][];

	public double[][] y = new double[0][];

	public double[][] z = new double[0][];

	public int[][] length = new int[0][];

	public FunctionCallKernel[] kernel;

	public void createKernel() {
		kernel = new FunctionCallKernel[] {
			new Function_addGraph3DData(this),
			new Function_setGraph3DData(this),
		};
	}

	public FunctionCallKernel[] getKernel() {
		return kernel;
	}

	public void addGraph3DData(int graphID, int[] length, double[] x, double[] y, double[] z) {
		// Lengths and all three coordinates grow together, so one bound check on x is enough in
		// clearGraph3D.
		this.length = Graph2DProcessDriver.addLength(this.length, graphID, length);
		this.x = Graph2DProcessDriver.addData(this.x, graphID, x);
		this.y = Graph2DProcessDriver.addData(this.y, graphID, y);
		this.z = Graph2DProcessDriver.addData(this.z, graphID, z);
	}

	public void setGraph3DData(int graphID, int[] length, double[] x, double[] y, double[] z) {
		// Clearing first restarts the count of the first dimension instead of adding to it.
		clearGraph3D(graphID);
		addGraph3DData(graphID, length, x, y, z);
	}

	public void clearGraph3D(int graphID) {
		// x stands for all four tables, because they are always grown together.
		if (graphID < x.length) {
			length[graphID] = null;
			x[graphID] = null;
			y[graphID] = null;
			z[graphID] = null;
		}
	}
}
