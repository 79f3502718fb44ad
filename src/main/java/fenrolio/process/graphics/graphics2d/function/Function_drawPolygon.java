/*
 * Draws an outlined or filled polygon from two script integer arrays, one of x and one of y
 * coordinates. The constructor flags both array slots with arrayType so they take array arguments.
 * call first checks that the two arrays have the same first-dimension length. It then copies them
 * element by element into plain int arrays and hands the pair to fillPolygon or drawPolygon, as
 * the boolean fourth argument says.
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
 * 多角形を描画
 * 
 *
 */
public class Function_drawPolygon extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawPolygon( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 4 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();//エンジン番号
		argumentUnit[ 1 ] = new IntegerArrayUnit();// x[]
		argumentUnit[ 2 ] = new IntegerArrayUnit();// y[]
		argumentUnit[ 3 ] =  new BooleanUnit();// isFill
		
		argumentUnit[ 1 ].arrayType = true;
		argumentUnit[ 2 ].arrayType = true;
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawPolygon" );
		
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
		
		// Mismatched lengths end the call quietly: nothing is drawn and the return unit is left
		// untouched. For example, an x array of 3 and a y array of 4 return here.
		if( n1 != n2 ) {
			
			return;
			
		}
		
		n = n1;
		
		int[] x1 = new int[ n ];
		int[] y1 = new int[ n ];
		
		// For each element, index must be set before setIndexedValue so that getIntegerValue
		// yields element i. After the loop both units' index fields point at the last element.
		// With n of 0 the loop is skipped and empty arrays reach the engine.
		for( int i=0;i<n;i++ ) {
			
			argumentUnit[ 1 ].index = i;
			argumentUnit[ 2 ].index = i;
			argumentUnit[ 1 ].setIndexedValue();
			argumentUnit[ 2 ].setIndexedValue();
			
			x1[ i ] = ( int )argumentUnit[ 1 ].getIntegerValue();
			y1[ i ] = ( int )argumentUnit[ 2 ].getIntegerValue();
			
		}
		
		boolean isFill = false;
		
		isFill = argumentUnit[ 3 ].getBooleanValue();
		
		if( isFill == true ) {
			
			driver.engine2D[ engineNumber ].fillPolygon( x1 , y1 );
			
		}else {
			
			driver.engine2D[ engineNumber ].drawPolygon( x1 , y1 );
			
		}
		
	}
	
}
