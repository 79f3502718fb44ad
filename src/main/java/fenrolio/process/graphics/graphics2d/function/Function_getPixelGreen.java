/*
 * Exposes a one-argument external call that copies the green channel of one 2D engine's pixel
 * buffer into a two-dimensional integer array result. The constructor gives the result a 1x1 shape
 * holding 0. Each call reads the graphics id, reshapes the result to height rows by width columns,
 * and then walks the four-ints-per-pixel buffer. It writes each pixel's green value at [y][x],
 * reusing the shared index and length arrays.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getPixelGreen extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;
	/**
	 * Row and column pair handed to returnUnit.setIndex before each write; reused across all
	 * calls.
	 */
	int[] index;
	int[] length;
	int bufferWidth;
	int bufferHeight;

	public Function_getPixelGreen( Graphics2DProcessDriver driver ){
		this.driver = driver;

		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_getPixelGreen" );

		index  = new int[2];
		length = new int[2];
		returnUnit = new IntegerArrayUnit();
		length[0] = 1;
		length[1] = 1;
		returnUnit.setLength( length );
		index[0] = 0;
		index[1] = 0;
		returnUnit.setIndex( index );
		returnUnit.setIntegerValue( 0L );
	}

	public void call(){
		int i = -1;
		int j = 0;

		int graphicsID = 0;
		graphicsID = (int)argumentUnit[0].getIntegerValue();

		int width = driver.engine2D[graphicsID].width;
		int height = driver.engine2D[graphicsID].height;

		// Rows are the height and columns the width, so a pixel at (x, y) lands at result[y][x].
		length[0] = height;
		length[1] = width;
		returnUnit.setLength( length );

		int[] pixel = driver.engine2D[graphicsID].getPixel();

		int r,g,b,a;
		for( int x=0; x < width; x++ ){
			for( int y=0; y < height; y++ ){
				// Four ints per pixel with green at offset 1, e.g. width 3, x=2, y=1 gives
				// j=4*(2+1*3)=20, so green is pixel[21].
				j = 4*( x + y*width );
				r = pixel[j];
				g = pixel[j+1];
				b = pixel[j+2];
				a = pixel[j+3];

				index[0] = y;
				index[1] = x;
				// The index must be set before setIntegerValue, because the value goes to whatever
				// cell was last selected.
				returnUnit.setIndex( index );
				returnUnit.setIntegerValue( (long)g );
			}
		}

		pixel = null;
	}
}
