/*
 * Copies a 2D engine's pixel buffer into a script integer array shaped [height][width][4], one
 * entry per RGBA channel. The constructor gives the return unit a 1 x 1 x 4 shape holding a zero,
 * so it has a value before any call. On each call, call reshapes the result to the engine's
 * current size and reads the flat RGBA buffer from getPixel. It then writes each channel by
 * setting the shared index array and storing one value.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * 
 * ピクセル情報(RGBA8888), 3次元配列を返す
 * 
 *
 */
public class Function_getPixel3 extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	/**
	 * The index and length arrays are reused as scratch on every call and passed to setIndex and
	 * setLength on the return unit.
	 */
	int[] index = null;
	int[] length = null;
	
	int bufferWidth = 0;
	int bufferHeight = 0;
	
	public Function_getPixel3( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 1 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();// engine number
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_getPixel3" );
		
		// ピクセル情報は、3次元配列 [高さ][幅][RGBA]
		index = new int[ 3 ];
		length = new int[ 3 ];
		
		returnUnit = new IntegerArrayUnit();
		
		// The placeholder shape is 1 x 1 x 4, and element [0][0][0] is set to 0 just below.
		length[ 0 ] = 1;
		length[ 1 ] = 1;
		length[ 2 ] = 4;
		
		returnUnit.setLength( length );
		
		index[ 0 ] = 0;
		index[ 1 ] = 0;
		index[ 2 ] = 0;
		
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
		
		// Height comes first and width second, so the result is indexed as [row][column][channel].
		// setLength must run before any values are stored.
		length[ 0 ] = height;
		length[ 1 ] = width;
		
		// RGBAの4チャネル
		length[ 2 ] = 4;
		
		returnUnit.setLength( length );
		
		int[] pixel = driver.engine2D[ engineNumber ].getPixel();
		
		int x1 = 0;
		int y1 = 0;
		
		int r = 0;
		int g = 0;
		int b = 0;
		int a = 0;
		
		// The outer loop walks columns and the inner loop walks rows, so each element is visited
		// once and the order does not change the result.
		for( int i=0; i<width ; i++ ) {
			
			x1 = i;
			
			for( int k=0; k<height ; k++ ) {
				
				y1 = k;
				
				// The buffer stores four ints per pixel, row-major. For width 3, pixel (x=2, y=1)
				// starts at (2 + 1 * 3) * 4 = 20, giving r, g, b, a from elements 20 to 23. Those
				// land in [1][2][0] through [1][2][3].
				r = pixel[ ( x1 + ( y1 * width ) ) * 4 ];
				g = pixel[ ( x1 + ( y1 * width ) ) * 4 + 1 ];
				b = pixel[ ( x1 + ( y1 * width ) ) * 4 + 2 ];
				a = pixel[ ( x1 + ( y1 * width ) ) * 4 + 3 ];
				
				index[ 0 ] = k;
				index[ 1 ] = i;
				
				// For each channel, setIndex must come before setIntegerValue so the value goes
				// into the slot named by index[2].
				index[ 2 ] = 0;
				
				returnUnit.setIndex( index );
				returnUnit.setIntegerValue( r );
				
				index[ 2 ] = 1;
				
				returnUnit.setIndex( index );
				returnUnit.setIntegerValue( g );
				
				index[ 2 ] = 2;
				
				returnUnit.setIndex( index );
				returnUnit.setIntegerValue( b );
				
				index[ 2 ] = 3;
				
				returnUnit.setIndex( index );
				returnUnit.setIntegerValue( a );
				
				
			}
			
		}
		
		pixel = null;
		
	}
	
}
