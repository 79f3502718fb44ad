/*
 * Sets the color of one driver element from four integer components. Slot 0 is the element index,
 * and slots 1 to 4 are red, green, blue and alpha. call() builds a java.awt.Color from them and
 * hands it to the element. The most recent components and the Color built from them are kept in
 * fields between calls.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setElement3DColor extends ExternalFunctionCallKernel {

	public Graphics3DProcessDriver driver;

	/**
	 * These fields hold the components of the cached Color. They start at -1, which lies outside
	 * the 0 to 255 range that Color accepts, so the first call with valid components builds a new
	 * Color.
	 */
	private int buff_red = -1;
	private int buff_green = -1;
	private int buff_blue = -1;
	private int buff_alpha = -1;

	private Color buff_color;

	public Function_setElement3DColor(Graphics3DProcessDriver driver) {

		this.driver = driver;

		argumentUnit = new ProcessUnit[5];

		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new IntegerUnit();
		argumentUnit[3] = new IntegerUnit();
		argumentUnit[4] = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setElement3DColor");

		returnUnit = new IntegerUnit();

	}

	@Override
	public void call() {

		int index = -1, r = -1, g = -1, b = -1, a = -1;
		index = (int) argumentUnit[0].getIntegerValue();
		r = (int) argumentUnit[1].getIntegerValue();
		g = (int) argumentUnit[2].getIntegerValue();
		b = (int) argumentUnit[3].getIntegerValue();
		a = (int) argumentUnit[4].getIntegerValue();

		// reuse the cached Color while the components stay the same
		if ((r != buff_red || g != buff_green || b != buff_blue || a != buff_alpha)) {
			// For example, calling with (255, 0, 0, 255) twice builds one Color, and the second
			// call skips this block. Color's constructor throws IllegalArgumentException for any
			// component outside 0 to 255.
			buff_red = r;
			buff_green = g;
			buff_blue = b;
			buff_alpha = a;
			buff_color = new Color(r, g, b, a);
		}

		// Repeat calls with equal components pass the same cached Color instance, so several
		// elements can end up holding one shared Color object.
		driver.element3D[index].setColor(buff_color);

	}

}
