package fenrolio.process.driver;

import java.util.Arrays;

import fenrolio.process.graph.graph2d.function.Function_addGraph2DData;
import fenrolio.process.graph.graph2d.function.Function_setGraph2DData;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * 機能：2次元グラフのデータ（SYSTEM_PROCESS_DRIVER_GRAPH2D_*）を保持するドライバー<br>
 * Keeps the data of each graph, indexed by the graph id the script passes (null = no data): x and
 * y, flat as the script's arrays hold them, and length, the lengths of the x array. add appends
 * (along the first dimension), set replaces and an empty set clears. Nothing draws the graphs:
 * the program that shows them is not part of this project. The host calls createKernel() and
 * hands getKernel() to the engine.
 */
public class Graph2DProcessDriver {

	public double[][] x = new double[0][];

	public double[][] y = new double[0][];

	public int[][] length = new int[0][];

	public FunctionCallKernel[] kernel;

	public void createKernel() {
		kernel = new FunctionCallKernel[] {
			new Function_addGraph2DData(this),
			new Function_setGraph2DData(this),
		};
	}

	public FunctionCallKernel[] getKernel() {
		return kernel;
	}

	public void addGraph2DData(int graphID, int[] length, double[] x, double[] y) {
		// Lengths, x and y are updated together, so the three tables always have the same size.
		this.length = addLength(this.length, graphID, length);
		this.x = addData(this.x, graphID, x);
		this.y = addData(this.y, graphID, y);
	}

	public void setGraph2DData(int graphID, int[] length, double[] x, double[] y) {
		// Clearing first means addLength finds no old rows to count.
		clearGraph2D(graphID);
		addGraph2DData(graphID, length, x, y);
	}

	public void clearGraph2D(int graphID) {
		// An id beyond the tables has no data, so there is nothing to clear.
		if (graphID < x.length) {
			length[graphID] = null;
			x[graphID] = null;
			y[graphID] = null;
		}
	}

	/**
	 * The table, grown to hold graphID, with a copy of data appended to that graph's data (the
	 * function's argument unit is reused by its next call).
	 */
	static double[][] addData(double[][] table, int graphID, double[] data) {
		if (graphID >= table.length) {
			table = Arrays.copyOf(table, graphID + 1);
		}
		double[] old = (table[graphID] == null) ? new double[0] : table[graphID];
		// The old values are kept and data goes after them: 3 old values plus 2 new ones gives 5.
		table[graphID] = Arrays.copyOf(old, old.length + data.length);
		System.arraycopy(data, 0, table[graphID], old.length, data.length);
		return table;
	}

	/**
	 * The table, grown to hold graphID, where that graph's lengths become the new ones, the first
	 * dimension counting the rows it had before.
	 */
	static int[][] addLength(int[][] table, int graphID, int[] length) {
		if (graphID >= table.length) {
			table = Arrays.copyOf(table, graphID + 1);
		}
		int[] old = table[graphID];
		// A copy is kept, so changes to the caller's array do not reach the table.
		table[graphID] = length.clone();
		if (old != null && old.length > 0 && length.length > 0) {
			// Only the first dimension adds up: old {3, 2} and new {2, 2} give {5, 2}.
			table[graphID][0] += old[0];
		}
		return table;
	}
}
