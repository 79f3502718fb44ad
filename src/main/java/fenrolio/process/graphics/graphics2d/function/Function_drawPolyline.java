/*
 * Draws an open polyline through points given as two script integer arrays of x and y coordinates.
 * The constructor declares an engine number and two array slots marked with arrayType. call checks
 * that both arrays have the same first-dimension length. It copies them into int arrays by
 * stepping each unit's index, then hands them to drawPolyline on the selected engine.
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
 * 多角形線を描画
 * 
 *
 */
public class Function_drawPolyline extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawPolyline( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 3 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();//エンジン番号
		argumentUnit[ 1 ] = new IntegerArrayUnit();// x[]
		argumentUnit[ 2 ] = new IntegerArrayUnit();// y[]
		
		argumentUnit[ 1 ].arrayType = true;
		argumentUnit[ 2 ].arrayType = true;
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawPolyline" );
		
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
		
		// If the lengths differ, the call returns with nothing drawn and the return unit
		// unchanged.
		if( n1 != n2 ) {
			
			return;
			
		}
		
		n = n1;
		
		int[] x = new int[ n ];
		int[] y = new int[ n ];
		
		// setIndexedValue after each index assignment makes getIntegerValue return element i. For
		// arrays x = {0, 10, 20} and y = {0, 5, 0}, this yields points (0,0), (10,5) and (20,0),
		// in that order.
		for( int i=0;i<n;i++ ) {
			
			argumentUnit[ 1 ].index = i;
			argumentUnit[ 2 ].index = i;
			argumentUnit[ 1 ].setIndexedValue();
			argumentUnit[ 2 ].setIndexedValue();
			
			x[ i ] = ( int )argumentUnit[ 1 ].getIntegerValue();
			y[ i ] = ( int )argumentUnit[ 2 ].getIntegerValue();
			
		}
		
		driver.engine2D[ engineNumber ].drawPolyline( x , y );
		
	}
	
}
