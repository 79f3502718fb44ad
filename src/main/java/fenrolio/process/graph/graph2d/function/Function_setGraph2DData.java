/*
 * Binds the script function SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DData to the 2D graph driver.
 * The constructor fixes three argument slots, an integer and two decimal arrays, plus a boolean
 * return slot. call reads those slots and either clears the graph chosen by the integer or
 * replaces its data, depending on the first array's lengths.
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
public class Function_setGraph2DData
extends ExternalFunctionCallKernel
{
	public Graph2DProcessDriver driver;
	public int[] lengthArray;
	
	public Function_setGraph2DData(Graph2DProcessDriver driver)
	{
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[3];
		
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalArrayUnit();
		argumentUnit[2] = new DecimalArrayUnit();
		
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DData");
		
		returnUnit = new BooleanUnit();
	}

	
	public void call()
	{
		int argment0 = (int) (argumentUnit[0].getIntegerValue());
		double[] argment1 = ((DecimalArrayUnit)(argumentUnit)[1]).array;
		double[] argment2 = ((DecimalArrayUnit)(argumentUnit)[2]).array;
		lengthArray = argumentUnit[1].getLength();
		
		
		// An empty length list, or a single dimension of 0 such as {0}, means no points were
		// passed, so the graph chosen by argument 0 is cleared; a list like {3} sends both arrays
		// on with that length.
		if(lengthArray.length == 0 || (lengthArray.length == 1 && lengthArray[0] == 0))
		{
			driver.clearGraph2D(argment0);
		}
		else
		{
			driver.setGraph2DData(argment0, lengthArray, argment1, argment2);
		}
	}
}
