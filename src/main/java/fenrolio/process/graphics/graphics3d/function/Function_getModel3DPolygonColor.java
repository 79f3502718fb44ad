/*
 * Reports the colour of one element of a driver-held 3D model as an integer array with one RGBA
 * row per vertex. The constructor declares two integer arguments, a model index and an element
 * index, and presets a 4 by 4 result. call() looks the element up, picks the row count from the
 * element's type, resizes the result and fills every row from the element's single colour.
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

public class Function_getModel3DPolygonColor extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver;
	public Function_getModel3DPolygonColor(Graphics3DProcessDriver driver) {
		this.driver=driver;
		argumentUnit = new ProcessUnit[2];
		argumentUnit[0] = new IntegerUnit();
		argumentUnit[1] = new IntegerUnit();
		this.setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_getModel3DPolygonColor");
		returnUnit = new IntegerArrayUnit();
		returnUnit.setLength(new int[]{4,4});
	}
	
	public void call(){
		int modelIndex = (int)this.argumentUnit[0].getIntegerValue();
		int elementIndex = (int)this.argumentUnit[1].getIntegerValue();
		Element3DEG element = driver.model3D[modelIndex].element[elementIndex];
		
		// Quadrangle, triangle and line elements give 4, 3 and 2 rows. Any other element type
		// keeps the default of one row.
		int vertexNum = 1;
		if(element instanceof QuadrangleElement3DEG){
			vertexNum = 4;
		}else if(element instanceof TriangleElement3DEG){
			vertexNum = 3;
		}else if(element instanceof LineElement3DEG){
			vertexNum = 2;
		}
		
		this.returnUnit.setLength(new int[]{vertexNum, 4});
		int[] index = new int[2];
		Color color = element.getColor();
		// Every row holds the same colour because the element has only one. For example, a red
		// opaque triangle yields three rows of 255, 0, 0, 255.
		for(int i = 0;i < vertexNum;i++){
			index[0] = i;
			index[1] = 0;
			// Each write goes to the cell chosen by the preceding setIndex, so the index must be
			// set before every value.
			this.returnUnit.setIndex(index);
			this.returnUnit.setIntegerValue(color.getRed());
			index[0] = i;
			index[1] = 1;
			this.returnUnit.setIndex(index);
			this.returnUnit.setIntegerValue(color.getGreen());
			index[0] = i;
			index[1] = 2;
			this.returnUnit.setIndex(index);
			this.returnUnit.setIntegerValue(color.getBlue());
			index[0] = i;
			index[1] = 3;
			this.returnUnit.setIndex(index);
			this.returnUnit.setIntegerValue(color.getAlpha());
		}
	}
}
