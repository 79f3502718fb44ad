/*
 * Assigns a Color to one layer from five integer arguments: the layer id followed by the red,
 * green, blue and alpha channels. The last channels seen and the Color built from them are cached
 * in the instance.
 */
package fenrolio.process.graphics.graphics2d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerColor extends ExternalFunctionCallKernel{
	/**
	 * The -1 starting values differ from any channel accepted by java.awt.Color, so the first call
	 * with valid channels builds a new Color.
	 */
	private int red = -1;
	private int green = -1;
	private int blue = -1;
	private int alpha = -1;
	private Color color;

	public Graphics2DProcessDriver driver;

	public Function_setLayerColor( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[5];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		argumentUnit[3] = new IntegerUnit();
		argumentUnit[4] = new IntegerUnit();

		returnUnit = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerColor" );
	}

	public void call(){
		int layerID = 0;
		int r = 0;
		int g = 0;
		int b = 0;
		int a = 0;

		layerID = (int)argumentUnit[0].getIntegerValue();

		r = (int)argumentUnit[1].getIntegerValue();
		g = (int)argumentUnit[2].getIntegerValue();
		b = (int)argumentUnit[3].getIntegerValue();
		a = (int)argumentUnit[4].getIntegerValue();

		// A new Color is built only when at least one channel changed. Calling twice with (255, 0,
		// 0, 255) creates one object and hands that same instance to both layers.
		if( r != red || g != green || b != blue || a != alpha ){
			red = r;
			green = g;
			blue = b;
			alpha = a;

			// java.awt.Color throws IllegalArgumentException for channel values outside 0 to 255.
			// In that case the channel fields are already updated, but color is not.
			color = new Color( r,g,b,a );
		}

		driver.layer[layerID].color = color;
	}
}
