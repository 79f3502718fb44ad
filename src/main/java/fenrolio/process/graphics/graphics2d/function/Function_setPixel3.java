/*
 * External function that reads one three-dimensional integer array laid out as rows, columns and
 * four channels, splits it into red, green, blue and alpha short buffers, and passes them to
 * setPixel on the chosen entry of driver.engine2D. The engine's image is then stored in
 * graphicsDriver.image at the engine's imageID.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setPixel3 extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	short[][] r;
	short[][] g;
	short[][] b;
	short[][] a;

	int[] index;
	int bufferWidth;
	int bufferHeight;

	public Function_setPixel3(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		// 配列にする
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerArrayUnit();
		// The initial shape is one pixel of four channels; call reads the real row and column
		// counts from length[0] and length[1] and always reads channels 0 to 3.
		argumentUnit[1].setLength( new int[] { 1, 1, 4 } );

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setPixel3");

		returnUnit = new BooleanUnit();

		index = new int[3];

	}

	@Override
	public void call() {
		int UnitIndex = -1;
		int UnitIndex2 = 0;
		int UnitIndex3 = 0;

		// ユニットの取得
		UnitIndex = (int)argumentUnit[0].getIntegerValue();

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
				// Channel index 0 to 3 maps to r, g, b, a in that order; for example a pixel at
				// row 0, column 1 holding 10, 20, 30, 255 gives r[1][0] = 10 and a[1][0] = 255.
				index[2] = 0;

				argumentUnit[1].setIndex(index);
				argumentUnit[1].setIndexedValue();
				r[ix][iy] = (short)(int)argumentUnit[1].getIntegerValue();

				index[2] = 1;

				argumentUnit[1].setIndex(index);
				argumentUnit[1].setIndexedValue();
				g[ix][iy] = (short)(int)argumentUnit[1].getIntegerValue();

				index[2] = 2;

				argumentUnit[1].setIndex(index);
				argumentUnit[1].setIndexedValue();
				b[ix][iy] = (short)(int)argumentUnit[1].getIntegerValue();

				index[2] = 3;

				argumentUnit[1].setIndex(index);
				argumentUnit[1].setIndexedValue();
				a[ix][iy] = (short)(int)argumentUnit[1].getIntegerValue();

			}

		}

		driver.engine2D[UnitIndex].setPixel( r, g, b, a );

		int layerIndex = driver.engine2D[UnitIndex].imageID;

		driver.graphicsDriver.image[layerIndex] = driver.engine2D[UnitIndex].image;

		return;
	}

}
