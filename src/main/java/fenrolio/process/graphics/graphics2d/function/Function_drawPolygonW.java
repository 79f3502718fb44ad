/*
 * Draws a polygon outline with a caller-given line width from two script integer arrays of x and y
 * coordinates. The constructor declares an engine number, two slots flagged with arrayType, and an
 * integer width. call requires the arrays to match in first-dimension length and copies them
 * element by element into int arrays. It then passes the arrays and the width to the
 * three-argument drawPolygon of the selected engine.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * 
 * 多角形描画
 * 
 *
 */
public class Function_drawPolygonW extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawPolygonW( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 4 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();//エンジン番号
		argumentUnit[ 1 ] = new IntegerArrayUnit();// x[]
		argumentUnit[ 2 ] = new IntegerArrayUnit();// y[]
		// The fourth slot is an integer line width, not the fill flag the plain polygon call uses,
		// so this call never fills.
		argumentUnit[ 3 ] = new IntegerUnit();// line width
		
		argumentUnit[ 1 ].arrayType = true;
		argumentUnit[ 2 ].arrayType = true;
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawPolygonW" );
		
		returnUnit = new BooleanUnit();
		
	}
	
	public void call() {
		
		int engineNumber = -1;
		int n = 0;
		int n1 = 0;
		int n2 = 0;
		
		engineNumber = ( int )argumentUnit[ 0 ].getIntegerValue();
		
		n1 = argumentUnit[ 1 ].length[ 0 ];
		n2 = argumentUnit[ 2 ].length[ 0 ];
		
		// Unequal lengths, such as 5 x values and 4 y values, return before anything is drawn, and
		// the width is never read.
		if( n1 != n2 ) {
			
			return;
			
		}
		
		n = n1;
		
		int[] x1 = new int[ n ];
		int[] y1 = new int[ n ];
		
		// Each element is loaded by setting index and then calling setIndexedValue, in that order,
		// before getIntegerValue reads it.
		for( int i=0;i<n;i++ ) {
			
			argumentUnit[ 1 ].index = i;
			argumentUnit[ 2 ].index = i;
			argumentUnit[ 1 ].setIndexedValue();
			argumentUnit[ 2 ].setIndexedValue();
			
			x1[ i ] = ( int )argumentUnit[ 1 ].getIntegerValue();
			y1[ i ] = ( int )argumentUnit[ 2 ].getIntegerValue();
			
		}
		
		int sizeLineWdith = 0;// 線幅を取得
		
		sizeLineWdith = ( int )argumentUnit[ 3 ].getIntegerValue();
		
		driver.engine2D[ engineNumber ].drawPolygon( x1 , y1 , sizeLineWdith );
		
	}
	
}
