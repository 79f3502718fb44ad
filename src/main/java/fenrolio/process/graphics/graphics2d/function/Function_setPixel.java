/*
 * External function that takes an engine index and four two-dimensional integer arrays for red,
 * green, blue and alpha, copies them into short buffers, and hands these to setPixel on the chosen
 * entry of driver.engine2D. Afterwards it stores the engine's image reference in
 * graphicsDriver.image at the engine's imageID. The buffers and the index array are fields, kept
 * between calls.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setPixel extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	short[][] r;
	short[][] g;
	short[][] b;
	short[][] a;

	int[] index;
	int bufferWidth;
	int bufferHeight;

	public Function_setPixel(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		// 配列にする
		argumentUnit = new ProcessUnit[5];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerArrayUnit();
		argumentUnit[2] = new IntegerArrayUnit();
		argumentUnit[3] = new IntegerArrayUnit();
		argumentUnit[4] = new IntegerArrayUnit();
		argumentUnit[1].arrayType = true;
		argumentUnit[2].arrayType = true;
		argumentUnit[3].arrayType = true;
		argumentUnit[4].arrayType = true;
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setPixel");

		returnUnit = new BooleanUnit();

		index = new int[2];

	}

	@Override
	public void call() {
		int UnitIndex = -1;
		int UnitIndex2 = 0;
		int UnitIndex3 = 0;

		// ユニットの取得
		UnitIndex = (int)argumentUnit[0].getIntegerValue();

		// The size comes from slot 1 alone: length[0] is the row count, read as height, and
		// length[1] the column count, read as width; the other three arrays must be at least this
		// large.
		int UnitX = argumentUnit[1].length[1];
		int UnitY = argumentUnit[1].length[0];

		if( UnitX != bufferWidth || UnitY != bufferHeight ) {
			r = new short[UnitX][UnitY];
			g = new short[UnitX][UnitY];
			b = new short[UnitX][UnitY];
			a = new short[UnitX][UnitY];
		}

		for( int ix = 0 ; ix < UnitX ; ix++ ) {
			for( int iy = 0 ; iy < UnitY ; iy++ ) {

				index[0] = iy;
				index[1] = ix;

				argumentUnit[1].setIndex(index);
				argumentUnit[2].setIndex(index);
				argumentUnit[3].setIndex(index);
				argumentUnit[4].setIndex(index);
				
				argumentUnit[1].setIndexedValue();
				argumentUnit[2].setIndexedValue();
				argumentUnit[3].setIndexedValue();
				argumentUnit[4].setIndexedValue();
				
				// Buffers are x-major: for a 2-by-3 argument, row 1 column 2 lands in r[2][1]. The
				// short cast keeps 0 to 255 as is but wraps larger values, so 70000 becomes 4464.
				r[ix][iy] = (short)(int)argumentUnit[1].getIntegerValue();
				g[ix][iy] = (short)(int)argumentUnit[2].getIntegerValue();
				b[ix][iy] = (short)(int)argumentUnit[3].getIntegerValue();
				a[ix][iy] = (short)(int)argumentUnit[4].getIntegerValue();

			}

		}

		driver.engine2D[UnitIndex].setPixel( r, g, b, a );

		int layerIndex = driver.engine2D[UnitIndex].imageID;

		driver.graphicsDriver.image[layerIndex] = driver.engine2D[UnitIndex].image;

		return;
	}

}
