/*
 * External function that copies two integer arrays from the caller, element by element, into new
 * vectorX and vectorY arrays on a chosen layer. Both arrays must have the same first-dimension
 * length, or the layer is left unchanged.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setLayerVector extends ExternalFunctionCallKernel {

	public Graphics2DProcessDriver driver;

	public Function_setLayerVector(Graphics2DProcessDriver driver2) {
		this.driver = driver2;

		argumentUnit = new ProcessUnit[3];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerArrayUnit();
		argumentUnit[2] = new IntegerArrayUnit();
		returnUnit = new IntegerUnit();

		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setLayerVector");
	}

	@Override
	public void call() {
		int UnitIndex = (int)argumentUnit[0].getIntegerValue();
		int UnitVectorX = (int)argumentUnit[1].getIntegerValue();
		int UnitVectorY = (int)argumentUnit[2].getIntegerValue();

		int length = argumentUnit[1].getLength()[0];
		// Mismatched lengths, for example 3 and 4, make call return before any allocation, so the
		// layer keeps its old vectors.
		if( length != argumentUnit[2].getLength()[0]) {
			return;
		}

		int[] vectorX = new int[length];
		int[] vectorY = new int[length];

		for( int i = 0 ; i < length ; i++ ) {
			// Setting index and then calling setIndexedValue makes the next getIntegerValue return
			// element i of each array.
			argumentUnit[1].index = i;
			argumentUnit[2].index = i;

			argumentUnit[1].setIndexedValue();
			argumentUnit[2].setIndexedValue();

			vectorX[i] = (int)argumentUnit[1].getIntegerValue();
			vectorY[i] = (int)argumentUnit[2].getIntegerValue();
		}

		driver.layer[UnitIndex].vectorX = vectorX;
		driver.layer[UnitIndex].vectorY = vectorY;
	}

}
