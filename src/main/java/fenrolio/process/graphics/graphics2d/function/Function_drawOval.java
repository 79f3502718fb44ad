/*
 * Lets scripts draw an ellipse on a 2D engine, either outlined or filled. The constructor declares
 * five integer slots plus a boolean fill flag under the name registered for ellipse drawing, with
 * a boolean return slot. call reads every slot and uses the flag to choose fillOval or drawOval on
 * the engine picked by the first argument.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * 
 * ovalを描画
 * 
 *
 */
public class Function_drawOval extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawOval( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[ 6 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();// エンジン番号
		argumentUnit[ 1 ] = new IntegerUnit();//x0
		argumentUnit[ 2 ] = new IntegerUnit();//y0
		argumentUnit[ 3 ] =  new IntegerUnit();// width
		argumentUnit[ 4 ] =  new IntegerUnit();// height
		// This slot is a BooleanUnit, so call reads it with getBooleanValue rather than
		// getIntegerValue.
		argumentUnit[ 5 ] =  new BooleanUnit();// isFill
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawEllipse" );
		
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
		
		// Example: arguments 0, 10, 20, 30, 40, true become fillOval(10, 20, 30, 40) on
		// engine2D[0]. The same arguments with false become drawOval(10, 20, 30, 40) instead.
		if( isFill == true ) {
			
			driver.engine2D[ engineNumber ].fillOval( x , y , width , height );
			
		}else {
			
			driver.engine2D[ engineNumber ].drawOval( x , y , width , height );
			
		}
		
	}
	
}
