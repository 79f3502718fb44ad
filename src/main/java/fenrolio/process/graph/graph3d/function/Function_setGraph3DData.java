/*
 * Binds the script function SYSTEM_PROCESS_DRIVER_GRAPH3D_setGraph3DData to the 3D graph driver.
 * The constructor fixes four argument slots, an integer and three decimal arrays, plus a boolean
 * return slot. call reads those slots and either clears the graph chosen by the integer or
 * replaces its data, depending on the first array's lengths.
 */
package fenrolio.process.graph.graph3d.function;

import fenrolio.process.driver.Graph3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * スクリプト関数proxy
 */
public class Function_setGraph3DData
extends ExternalFunctionCallKernel
{
	public Graph3DProcessDriver driver;
	public int[] lengthArray;
	
	public Function_setGraph3DData(Graph3DProcessDriver driver)
	{
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[4];
		
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalArrayUnit();
		argumentUnit[2] = new DecimalArrayUnit();
		argumentUnit[3] = new DecimalArrayUnit();
		
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPH3D_setGraph3DData");
		
		returnUnit = new BooleanUnit();
	}

	
	public void call()
	{
		int argment0 = (int) (argumentUnit[0].getIntegerValue());
		double[] argment1 = ((DecimalArrayUnit)(argumentUnit)[1]).array;
		double[] argment2 = ((DecimalArrayUnit)(argumentUnit)[2]).array;
		double[] argment3 = ((DecimalArrayUnit)(argumentUnit)[3]).array;
		// Only argument 1's lengths are read; the other two arrays are assumed to match them.
		lengthArray = argumentUnit[1].getLength();
		
		
		// An empty length list, or a single dimension of 0 such as {0}, means no points were
		// passed, so the graph chosen by argument 0 is cleared; a list like {3} sends all three
		// arrays on with that length.
		if(lengthArray.length == 0 || (lengthArray.length == 1 && lengthArray[0] == 0))
		{
			driver.clearGraph3D(argment0);
		}
		else
		{
			driver.setGraph3DData(argment0, lengthArray, argment1, argment2, argment3);
		}
	}
}
