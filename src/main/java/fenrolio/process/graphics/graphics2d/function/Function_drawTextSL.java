/*
 * Lets scripts draw a whole string at a position on a 2D engine. The constructor declares an
 * engine number, a string slot, and x and y integer slots. call reads the four slots and forwards
 * them to the three-argument drawString of the selected engine. Unlike the six-slot text call,
 * there are no start or end bounds.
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
public class Function_drawTextSL extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawTextSL( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 4 ];
		
		argumentUnit[ 0 ] = new IntegerUnit(); //エンジン番号
		argumentUnit[ 1 ] = new StringUnit(); // draw text 
		argumentUnit[ 2 ] = new IntegerUnit(); // x1
		argumentUnit[ 3 ] = new IntegerUnit(); // y1
            	
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawText" );
		
		returnUnit = new BooleanUnit();
		
	}
	
	public void call() {

		int engineNumber = -1;
		String drawText = "";
		int x = -1;
		int y = -1;
		
		engineNumber = ( int )argumentUnit[ 0 ].getIntegerValue();
		
		drawText = argumentUnit[ 1 ].getStringValue();
		x = ( int )argumentUnit[ 2 ].getIntegerValue();
		y = ( int )argumentUnit[ 3 ].getIntegerValue();
		
		// drawText comes straight from getStringValue; what happens when it is empty or null
		// depends on the engine's drawString.
		driver.engine2D[ engineNumber ].drawString( drawText , x , y );
		
	}
	
}
