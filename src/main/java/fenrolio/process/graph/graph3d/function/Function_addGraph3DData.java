/*
 * Binds the script function SYSTEM_PROCESS_DRIVER_GRAPH3D_addGraph3DData to the 3D graph driver.
 * The constructor fixes four argument slots, an integer and three decimal arrays, plus a boolean
 * return slot. call reads those slots and passes the integer, all three arrays and the first
 * array's lengths on to the driver's addGraph3DData.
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
public class Function_addGraph3DData
extends ExternalFunctionCallKernel
{
	public Graph3DProcessDriver driver;
	public int[] lengthArray;
	
	public Function_addGraph3DData(Graph3DProcessDriver driver)
	{
		this.driver = driver;
		
		argumentUnit = new ProcessUnit[4];
		
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new DecimalArrayUnit();
		argumentUnit[2] = new DecimalArrayUnit();
		argumentUnit[3] = new DecimalArrayUnit();
		
		setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPH3D_addGraph3DData");
		
		returnUnit = new BooleanUnit();
	}

	
	public void call()
	{
		int argment0 = (int) (argumentUnit[0].getIntegerValue());
		double[] argment1 = ((DecimalArrayUnit)(argumentUnit)[1]).array;
		double[] argment2 = ((DecimalArrayUnit)(argumentUnit)[2]).array;
		double[] argment3 = ((DecimalArrayUnit)(argumentUnit)[3]).array;
		// Lengths are taken from argument 1 only; the lengths of arguments 2 and 3 are never read,
		// so the driver gets one length list for all three arrays.
		lengthArray = argumentUnit[1].getLength();
		
		driver.addGraph3DData(argment0, lengthArray, argment1, argment2, argment3);
	}
}
