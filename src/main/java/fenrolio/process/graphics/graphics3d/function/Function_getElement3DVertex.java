/*
 * Returns the vertices of one 3D element as a flat decimal array of x, y, z triples. The element's
 * type decides how many vertices are read: two for a line, three for a triangle, four for a
 * quadrangle, and only the first for any other element. Each branch resizes the return unit to
 * three times that count and writes the coordinates in vertex order, setting the index before each
 * value.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.renderer.LineElement3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;
import fenrolio.system3d.renderer.TriangleElement3DEG;

public class Function_getElement3DVertex extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver = null;
	
	public Function_getElement3DVertex(Graphics3DProcessDriver driver){
		this.driver = driver;
        super.argumentUnit = new ProcessUnit[1];
        super.argumentUnit[0] = new IntegerUnit();
        
        super.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getElement3DVertex");
        super.returnUnit = new DecimalArrayUnit();
        // This placeholder length of 1 is set only here, since every branch in call sets its own
        // length before writing.
        super.returnUnit.setLength(new int[]{ 1 });
	}
	
	
	
	@Override
	public void call(){
       final int ELEMENT_ID  = (int)super.argumentUnit[0].getIntegerValue();
       // The element is taken from element3D without a range check, so an out-of-range index
       // throws ArrayIndexOutOfBoundsException. Each branch below also assumes the element's
       // vertex array holds at least as many entries as that branch reads.
       final Element3DEG TARGET_ELEMENT = this.driver.element3D[ELEMENT_ID];
       
       // The type checks run in this order and the first match wins: line, then triangle, then
       // quadrangle, then the fallback.
       if(TARGET_ELEMENT instanceof LineElement3DEG){
    	   // Two vertices times three coordinates give six slots. Axis a of vertex v (x=0, y=1,
    	   // z=2) lands at index 3*v + a, so vertex[1].z goes to slot 5.
    	   super.returnUnit.setLength(new int[]{ 6 });
    	   
       	   super.returnUnit.index = 0;
       	   super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].x);
       	   super.returnUnit.index = 1;
       	   super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].y);
       	   super.returnUnit.index = 2;
       	   super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].z);
       	   super.returnUnit.index = 3;
       	   super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].x);
       	   super.returnUnit.index = 4;
       	   super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].y);
       	   super.returnUnit.index = 5;
       	   super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].z);
       }else if(TARGET_ELEMENT instanceof TriangleElement3DEG){
    	   // Three vertices give nine slots, and vertex[2].y is written at 3*2 + 1 = 7.
    	   super.returnUnit.setLength(new int[]{ 9 });
    	   
          	super.returnUnit.index = 0;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].x);
          	super.returnUnit.index = 1;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].y);
          	super.returnUnit.index = 2;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].z);
          	super.returnUnit.index = 3;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].x);
          	super.returnUnit.index = 4;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].y);
          	super.returnUnit.index = 5;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].z);
          	super.returnUnit.index = 6;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[2].x);
          	super.returnUnit.index = 7;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[2].y);
          	super.returnUnit.index = 8;
          	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[2].z);
       }else if(TARGET_ELEMENT instanceof QuadrangleElement3DEG){
    	   // Four vertices give twelve slots, and the last value, vertex[3].z, is written at 3*3 +
    	   // 2 = 11.
    	   super.returnUnit.setLength(new int[]{ 12 });
    	   
         	super.returnUnit.index = 0;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].x);
         	super.returnUnit.index = 1;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].y);
         	super.returnUnit.index = 2;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].z); 	   
         	super.returnUnit.index = 3;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].x);
         	super.returnUnit.index = 4;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].y);
         	super.returnUnit.index = 5;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[1].z);
         	super.returnUnit.index = 6;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[2].x);
         	super.returnUnit.index = 7;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[2].y);
         	super.returnUnit.index = 8;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[2].z);
         	super.returnUnit.index = 9;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[3].x);
         	super.returnUnit.index = 10;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[3].y);
         	super.returnUnit.index = 11;
         	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[3].z); 	      	   
       }else{
    	    // This fallback covers elements that are none of the three shapes and returns only
    	    // vertex[0] as [x, y, z]. For example, a vertex at (0.5, 1, -1) yields [0.5, 1, -1].
    	    super.returnUnit.setLength(new int[]{ 3 });
    	    
           	super.returnUnit.index = 0;
           	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].x);
           	super.returnUnit.index = 1;
           	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].y);
           	super.returnUnit.index = 2;
           	super.returnUnit.setDecimalValue(TARGET_ELEMENT.vertex[0].z);    	   
       }
	}
}
