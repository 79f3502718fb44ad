/*
 * Binds the script function SYSTEM_PROCESS_DRIVER_GRAPH2D_addGraph2DData to the 2D graph driver.
 * The constructor fixes three argument slots, an integer and two decimal arrays, plus a boolean
 * return slot. call reads those slots and passes the integer, both arrays and the first array's
 * lengths on to the driver's addGraph2DData.
 */
package fenrolio.process.graph.graph2d.function;

import fenrolio.process.driver.Graph2DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * スクリプト関数proxy
 */
public class Function_addGraph2DData
extends ExternalFunctionCallKernel
{
	public Graph2DProcessDriver driver;
	public int[] lengthArray;
	
	public Function_addGraph2DData(Graph2DProcessDriver driver)
	{
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[3];
		
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalArrayUnit();
		argumentUnit[2] = new DecimalArrayUnit();
		
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPH2D_addGraph2DData");
		
		returnUnit = new BooleanUnit();
	}

	
	public void call()
	{
		int argment0 = (int) (argumentUnit[0].getIntegerValue());
		double[] argment1 = ((DecimalArrayUnit)(argumentUnit)[1]).array;
		double[] argment2 = ((DecimalArrayUnit)(argumentUnit)[2]).array;
		// Lengths are taken from argument 1 only; argument 2's own length is never read, so the
		// driver gets one length list for both arrays.
		lengthArray = argumentUnit[1].getLength();
		
		driver.addGraph2DData(argment0, lengthArray, argment1, argment2);
	}
}
