/*
 * Draws an open polyline with a caller-given line width through points from two script integer
 * arrays. The constructor declares an engine number, two array slots flagged with arrayType, and
 * an integer width slot. call reads the width and both first-dimension lengths, and stops if the
 * lengths differ. Otherwise it copies the coordinates element by element into int arrays and calls
 * the three-argument drawPolyline on the selected engine.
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
 * 多角形線描画
 * 
 *
 */
public class Function_drawPolylineW extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawPolylineW( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 4 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();//エンジン番号
		argumentUnit[ 1 ] = new IntegerArrayUnit();// x[]
		argumentUnit[ 2 ] = new IntegerArrayUnit();// y[]
		argumentUnit[ 3 ] = new IntegerUnit();// line width
		
		argumentUnit[ 1 ].arrayType = true;
		argumentUnit[ 2 ].arrayType = true;
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawPolylineW" );
		
		returnUnit = new BooleanUnit();
		
	}
	
	public void call() {
		
		int engineNumber = -1;
		int n = 0;
		int n1 = 0;
		int n2 = 0;
		int lineWidth = 0;
		
		engineNumber = ( int )argumentUnit[ 0 ].getIntegerValue();
		
		n1 = argumentUnit[ 1 ].length[ 0 ];
		n2 = argumentUnit[ 2 ].length[ 0 ];
		
		// The width is read before the length check, so it is fetched even when the call then
		// returns early. Reading the slot has no effect on drawing.
		lineWidth = ( int )argumentUnit[ 3 ].getIntegerValue();
		
		if( n1 != n2 ) {
			
			return;
			
		}
		
		n = n1;
		
		int[] x = new int[ n ];
		int[] y = new int[ n ];
		
		// Each index assignment must be followed by setIndexedValue before getIntegerValue reads
		// the coordinate. After the loop, both units' index fields rest on the last element.
		for( int i=0;i<n;i++ ) {
			
			argumentUnit[ 1 ].index = i;
			argumentUnit[ 2 ].index = i;
			argumentUnit[ 1 ].setIndexedValue();
			argumentUnit[ 2 ].setIndexedValue();
			
			x[ i ] = ( int )argumentUnit[ 1 ].getIntegerValue();
			y[ i ] = ( int )argumentUnit[ 2 ].getIntegerValue();
			
		}
		
		driver.engine2D[ engineNumber ].drawPolyline( x , y , lineWidth );
		
	}
	
}
