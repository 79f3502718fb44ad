/*
 * Sets vertex data for one 3D model from a script call. The call takes a model index, an integer
 * passed as setVertex's first parameter, and a three-dimensional decimal array. call copies that
 * array cell by cell into a double[][][] before forwarding it.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DVertexArray3 extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
		
	public Function_setModel3DVertexArray3( Graphics3DProcessDriver driver ) {
		this.driver = driver;
		argumentUnit = new ProcessUnit[3];		
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		argumentUnit[2] = new DecimalArrayUnit();
		// The array argument starts with a declared shape of 1 by 1 by 3.
		int len[] = {1,1,3};
		argumentUnit[2].setLength(len);		
		setFunctionName( "SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DVertexArray3" );
		returnUnit = new IntegerUnit();
	}

	public void call(){
		int n=(int)argumentUnit[0].getIntegerValue();
		int color = (int)argumentUnit[1].getIntegerValue();
		// The shape is read back at call time, so a 2 by 4 by 3 argument gives a matching v. That
		// is filled by 24 reads, with the last index varying fastest.
		int vals[] = argumentUnit[2].getLength();
		double v[][][] = new double[vals[0]][vals[1]][vals[2]];
		int index[] = new int[3];
		for( int i=0 ; i<vals[0] ; i++ ) {
			for( int j=0 ; j<vals[1] ; j++ ) {
				for( int k=0 ; k<vals[2] ; k++ ) {
					index[0] = i;
					index[1] = j;
					index[2] = k;
					// The index must be set and setIndexedValue called before each
					// getDecimalValue, or the same cell would be read again.
					argumentUnit[2].setIndex(index);
					argumentUnit[2].setIndexedValue();
					v[i][j][k] = argumentUnit[2].getDecimalValue();
				}
			}
		}
		driver.model3D[n].setVertex( color ,  v );
	}
}
