/*
 * Lets scripts draw a string on a 2D engine together with two extra integer bounds. The
 * constructor declares an engine number, a string slot, x and y, and integer start and end slots.
 * call reads all six slots and forwards them unchanged to the five-argument drawString of the
 * chosen engine.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

/**
 * 
 * 文字描画
 * 
 *
 */
public class Function_drawText extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawText( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 6 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();//エンジン番号
		argumentUnit[ 1 ] = new StringUnit();//draw text 
		argumentUnit[ 2 ] = new IntegerUnit();// x1
		argumentUnit[ 3 ] = new IntegerUnit();// y1
            	// The start and end slots come last, so callers pass them after the x and y
            	// position.
            	argumentUnit[ 4 ] = new IntegerUnit();// start
		argumentUnit[ 5 ] = new IntegerUnit();// end
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawText" );
		
		returnUnit = new BooleanUnit();
		
	}
	
	public void call() {

		int engineNumber = -1;
		String drawText = "";
		int x = -1;
		int y = -1;
		int start = -1;
		int end = -1;
		
		engineNumber = ( int )argumentUnit[ 0 ].getIntegerValue();
		
		drawText = argumentUnit[ 1 ].getStringValue();
		x = ( int )argumentUnit[ 2 ].getIntegerValue();
		y = ( int )argumentUnit[ 3 ].getIntegerValue();
		start = ( int )argumentUnit[ 4 ].getIntegerValue();
		end = ( int )argumentUnit[ 5 ].getIntegerValue();
		
		// start and end are passed through without any range check here, so any limits on them are
		// up to the engine's drawString.
		driver.engine2D[ engineNumber ].drawString( drawText , x , y , start , end );
		
	}
	
}
