/*
 * Removes a layer from a 2D engine. The layer is looked up by id in the driver's layer table, and
 * the engine is chosen by a second id. The integer return unit is created but not written here.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_removeLayer extends ExternalFunctionCallKernel{
	public Graphics2DProcessDriver driver;

	public Function_removeLayer( Graphics2DProcessDriver driver ){
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();

		returnUnit = new IntegerUnit();

		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_removeLayer" );
	}

	public void call(){
		int graphicsID = 0;
		int graphicsLayerID = 0;

		// The argument order is layer id first and graphics id second, the reverse of the
		// graphics-first order used by the other calls.
		graphicsLayerID = (int)argumentUnit[0].getIntegerValue();
		graphicsID = (int)argumentUnit[1].getIntegerValue();

		driver.engine2D[graphicsID].removeLayer( driver.layer[graphicsLayerID] );
	}
}
