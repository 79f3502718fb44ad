/*
 * Exposes a function that takes two integer arguments and builds a ShadeModel3DEG from them. It
 * stores the model in the driver's shared model3D table with the driver's default element color
 * and default model size, then returns the slot index as an integer.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.model.ShadeModel3DEG;

/**
 * 
 *A function to create an empty ShadeModel3D of the default color for dynamic rendering.
 *
 */

public class Function_createShadeModel3D extends ExternalFunctionCallKernel{
  
	public Graphics3DProcessDriver driver; 
    	
	public Function_createShadeModel3D (Graphics3DProcessDriver driver) {
		
		this.driver = driver;	
		
		// Both arguments are integer units. call reads slot 0 as X and slot 1 as Y, in that order,
		// and passes them straight to the model constructor.
		argumentUnit = new ProcessUnit[2];
		
		argumentUnit[0] = new IntegerUnit();  		
		argumentUnit[1] = new IntegerUnit();     	
    	
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_createShadeModel3D");
    	
		returnUnit = new IntegerUnit ();    	
	}


	@SuppressWarnings("unused")
	@Override
	public void call() {
		
		int X_SLICES = 10;
		int Y_SLICES = 10;
				
		int lastAvailable = driver.getAvailableModel3DIndex();
		
		int X=(int) argumentUnit[0].getIntegerValue();
		int Y=(int) argumentUnit[1].getIntegerValue();
			
		//Creating a ShadeModel3D process driver instance at lastAvailable...
			
		driver.model3D[lastAvailable] = new ShadeModel3DEG(X,Y);
		// Color and size are applied after construction, so every new shade model starts from the
		// driver's defaults, whatever X and Y were.
		driver.model3D[lastAvailable].setColor(driver.defaultElementColor);
		driver.model3D[lastAvailable].setSize(driver.defaultModelSize3);			
        // Stamping the slot into processID keeps the model's id equal to the returned value. For
        // example, slot 4 gives processID 4 and a result of 4.
        driver.model3D[lastAvailable].processID=lastAvailable;        
		
		int returnSet=lastAvailable;
        
		returnUnit.setIntegerValue(returnSet);
	}

}
