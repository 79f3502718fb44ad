/*
 * Exposes a one-argument external call that copies the red channel of one 2D engine's pixel buffer
 * into a two-dimensional integer array result. The constructor starts the result as a 1x1 array
 * holding 0. A call reads the graphics id, resizes the result to height by width, and scans the
 * buffer in its RGBA layout. It stores each red value at [y][x] through the reused index array.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_getPixelRed extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;
	int[] index;
	int[] length;
	int bufferWidth;
	int bufferHeight;

	public Function_getPixelRed( Graphics2DProcessDriver driver ){
		this.driver = driver;

		argumentUnit = new ProcessUnit[1];
		argumentUnit[0] = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_getPixelRed" );

		// The 1x1 shape and zero value give the result a defined content before the first call.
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

		// length[0] is the row count (height) and length[1] the column count (width), matching
		// index order [y, x].
		length[0] = height;
		length[1] = width;
		returnUnit.setLength( length );

		int[] pixel = driver.engine2D[graphicsID].getPixel();

		int r,g,b,a;
		for( int x=0; x < width; x++ ){
			for( int y=0; y < height; y++ ){
				// Red sits at offset 0 of each four-int group, e.g. width 4, x=1, y=2 gives
				// j=4*(1+8)=36.
				j = 4*( x + y*width );
				r = pixel[j];
				g = pixel[j+1];
				b = pixel[j+2];
				a = pixel[j+3];

				index[0] = y;
				index[1] = x;
				returnUnit.setIndex( index );
				returnUnit.setIntegerValue( (long)r );
			}
		}

		pixel = null;
	}
}
