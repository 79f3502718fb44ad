/*
 * Exposes line drawing with a stroke width to scripts run by the process kernel. The constructor
 * declares six integer argument slots and a boolean return slot under the registered function
 * name. Once the kernel has filled those slots, call reads them and passes the line to one entry
 * of the driver's engine2D array, chosen by the engine number argument.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * 
 * 線を描画
 * 
 *
 */
public class Function_drawLineW extends ExternalFunctionCallKernel {
	
	public Graphics2DProcessDriver driver;
	
	public Function_drawLineW( Graphics2DProcessDriver driver ) {
		
		this.driver = driver;
		
		// The slot order is the argument order callers must use: engine number, start x and y, end
		// x and y, then line width.
		argumentUnit = new ProcessUnit[ 6 ];
		
		argumentUnit[ 0 ] = new IntegerUnit();// エンジン番号
		argumentUnit[ 1 ] = new IntegerUnit();// x0
		argumentUnit[ 2 ] = new IntegerUnit();// y0
		argumentUnit[ 3 ] = new IntegerUnit();// x1
		argumentUnit[ 4 ] = new IntegerUnit();// y1
		argumentUnit[ 5 ] = new IntegerUnit();// 線幅
		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_drawLineW" );
		
		returnUnit = new BooleanUnit();
		
	}
	
	public void call() {
		
		int engineNumber = -1;
		int x0 = -1;
		int y0 = -1;
		int x1 = -1;
		int y1 = -1;
		int sizeLine = -1;
		
		engineNumber = ( int )argumentUnit[ 0 ].getIntegerValue();
		x0 = ( int )argumentUnit[ 1 ].getIntegerValue();
		y0 = ( int )argumentUnit[ 2 ].getIntegerValue();
		x1 = ( int )argumentUnit[ 3 ].getIntegerValue();
		y1 = ( int )argumentUnit[ 4 ].getIntegerValue();
		sizeLine = ( int )argumentUnit[ 5 ].getIntegerValue();
		
		// Each value passes through a narrowing int cast, so values outside int range are not
		// kept. An engine number outside engine2D throws ArrayIndexOutOfBoundsException, and the
		// return unit is not written here.
		driver.engine2D[ engineNumber ].drawLine( x0 , y0 , x1 , y1 , sizeLine );
		
	}
	
}
