/*
 * Returns the color of one 3D element as an integer matrix, with every row holding the same RGBA
 * values. The element's type sets the row count, and the return unit is reshaped to that many rows
 * by 4 columns. A loop then writes red, green, blue and alpha into columns 0 to 3 of each row.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.renderer.LineElement3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;
import fenrolio.system3d.renderer.TriangleElement3DEG;

public class Function_getElement3DColor extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getElement3DColor(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getElement3DColor");
        super.returnUnit = new IntegerArrayUnit();
        super.returnUnit.setLength(new int[]{ 4, 4 });
	}
	@Override
	public void call(){
       final int ELEMENT_ID  = (int)super.argumentUnit[0].getIntegerValue();
       final Element3DEG TARGET_ELEMENT = this.driver.element3D[ELEMENT_ID];
       final Color COLOR = TARGET_ELEMENT.getColor();
       
       
       int length = 1;
       if(TARGET_ELEMENT instanceof QuadrangleElement3DEG){
    	   length = 4;
       }else if(TARGET_ELEMENT instanceof TriangleElement3DEG){
    	   length = 3;
       }else if(TARGET_ELEMENT instanceof LineElement3DEG){
    	   length = 2;
       }
       // For an opaque red triangle this gives a 3 by 4 shape, which the loop below fills as three
       // rows of {255, 0, 0, 255}.
       super.returnUnit.setLength(new int[]{ length, 4 });
       
       // One index pair is reused for every write, with both coordinates reassigned before each
       // setIndex call.
       int[] index = new int[2];
       for(int i = 0; i < length; i++){
    	   index[0] = i;
    	   index[1] = 0;
    	   super.returnUnit.setIndex(index);
    	   super.returnUnit.setIntegerValue(COLOR.getRed());

    	   index[0] = i;
    	   index[1] = 1;
    	   super.returnUnit.setIndex(index);
    	   super.returnUnit.setIntegerValue(COLOR.getGreen());
    	   
    	   index[0] = i;
    	   index[1] = 2;
    	   super.returnUnit.setIndex(index);
    	   super.returnUnit.setIntegerValue(COLOR.getBlue());
    	   
    	   index[0] = i;
    	   index[1] = 3;
    	   super.returnUnit.setIndex(index);
    	   super.returnUnit.setIntegerValue(COLOR.getAlpha());
       }
	}
}
