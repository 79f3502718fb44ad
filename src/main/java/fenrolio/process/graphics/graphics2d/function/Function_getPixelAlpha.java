/*
 * Extracts the alpha channel of a 2D engine's pixel buffer as a script integer array shaped
 * [height][width]. The constructor starts the return unit as a 1 x 1 array holding zero. call
 * resizes it to the engine's current height and width, reads the flat RGBA buffer from getPixel,
 * and stores each pixel's fourth component at [row][column]. The index and length arrays are
 * shared scratch reused across calls.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * 
 * ピクセル情報(アルファ値), 2次元配列を返す
 * 
 * 
 *
 */
public class Function_getPixelAlpha extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	int[] index = null;
	int[] length = null;
	
	int bufferWidth = 0;
	int bufferHeight = 0;
	
	public Function_getPixelAlpha( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 1 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();// engine number
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_getPixelAlpha" );
		
		// ピクセル情報は、2次元配列 [高さ][幅]
		index = new int[ 2 ];
		length = new int[ 2 ];
		
		returnUnit = new IntegerArrayUnit();
		
		// The initial 1 x 1 shape with a zero value gives the return unit valid contents before
		// the first call.
		length[ 0 ] = 1;
		length[ 1 ] = 1;
		
		returnUnit.setLength( length );
		
		index[ 0 ] = 0;
		index[ 1 ] = 0;
		
		returnUnit.setIndex( index );
		
		returnUnit.setIntegerValue( 0L );
		
	}
	
	public void call() {
		
		int engineNumber = -1;
		int width = 0;
		int height = 0;
		
		engineNumber = ( int )argumentUnit[ 0 ].getIntegerValue();
		
		width = driver.engine2D[ engineNumber ].width;
		height = driver.engine2D[ engineNumber ].height;
		
		// The result must be reshaped before the loop, because setIndex positions are interpreted
		// against this [height][width] shape.
		length[ 0 ] = height;
		length[ 1 ] = width;
		
		returnUnit.setLength( length );
		
		int[] pixel = driver.engine2D[ engineNumber ].getPixel();
		
		int x1 = 0;
		int y1 = 0;
		
		int r = 0;
		int g = 0;
		int b = 0;
		int alpha = 0;
		
		for( int i=0; i<width ; i++ ) {
			
			x1 = i;
			
			for( int k=0; k<height ; k++ ) {
				
				y1 = k;
				
				// Each pixel occupies four consecutive ints. For width 4, pixel (x=1, y=2) starts
				// at (1 + 2 * 4) * 4 = 36, so its alpha is element 39. That value is stored at
				// [2][1].
				r = pixel[ ( x1 + ( y1 * width ) ) * 4 ];
				g = pixel[ ( x1 + ( y1 * width ) ) * 4 + 1 ];
				b = pixel[ ( x1 + ( y1 * width ) ) * 4 + 2 ];
				alpha = pixel[ ( x1 + ( y1 * width ) ) * 4 + 3 ];
				
				// The row index k goes first and the column index i second, matching the
				// [height][width] shape set above.
				index[ 0 ] = k;
				index[ 1 ] = i;
				
				returnUnit.setIndex( index );
				returnUnit.setIntegerValue( alpha );
				
			}
			
		}
		
		pixel = null;
		
	}
	
}
