/*
 * Lets scripts draw an outlined or filled rectangle on a 2D engine. The constructor declares an
 * engine number, x, y, width and height as integer slots, and a fill flag as a boolean slot. call
 * reads every slot and routes to fillRect or drawRect on the chosen engine.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_drawRect extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawRect( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		// Slot order for callers: engine number, x, y, width, height, fill flag. Only the last
		// slot is a BooleanUnit.
		argumentUnit = new ProcessUnit[ 6 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();
		argumentUnit[ 1 ] = new IntegerUnit();
		argumentUnit[ 2 ] = new IntegerUnit();
		argumentUnit[ 3 ] =  new IntegerUnit();
		argumentUnit[ 4 ] =  new IntegerUnit();
		argumentUnit[ 5 ] =  new BooleanUnit();
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawRectangle" );
		
		returnUnit = new BooleanUnit();
		
	}
	
	public void call() {
		
		int engineNumber = -1;
		int x = -1;
		int y = -1;
		int width = -1;
		int height = -1;
		
		boolean isFill = false;
		
		engineNumber = ( int )argumentUnit[ 0 ].getIntegerValue();
		
		x = ( int )argumentUnit[ 1 ].getIntegerValue();
		y = ( int )argumentUnit[ 2 ].getIntegerValue();
		
		width = ( int )argumentUnit[ 3 ].getIntegerValue();
		height = ( int )argumentUnit[ 4 ].getIntegerValue();
		
		isFill = argumentUnit[ 5 ].getBooleanValue();

		
		// Example: arguments 1, 5, 5, 50, 20, false become drawRect(5, 5, 50, 20) on engine2D[1],
		// while true would call fillRect with the same numbers. An engine number past the end of
		// engine2D throws ArrayIndexOutOfBoundsException.
		if( isFill == true ) {
			
			driver.engine2D[ engineNumber ].fillRect( x , y , width , height );
			
		}else {
			
			driver.engine2D[ engineNumber ].drawRect( x , y , width , height );
			
		}
		
	}
	
}
