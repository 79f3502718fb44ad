/*
 * Colours each element of one model from the rows of a two-dimensional integer array, where row i
 * gives red, green, blue and alpha for element i. The constructor fixes the argument shapes. call
 * copies the array out of its unit cell by cell and then builds one Color per row.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DColorArray2 extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
/**
 * Function_setModel3DColorArray2 コンストラクタ
 * 
 * 引　数：整数・整数配列
 * 機　能：モデルの各要素の色を配列で設定します。
 * 戻り値：整数
 */
public Function_setModel3DColorArray2(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[2];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new IntegerArrayUnit();

	//引数配列のサイズを設定します。
	int [] r_size={1,4};//2次元
	// The declared shape is one row of four components.
	argumentUnit[1].setLength(r_size);

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DColorArray2");
	returnUnit=new IntegerUnit();
}

public void call(){
	int m_index=-1;

	m_index=(int)argumentUnit[0].getIntegerValue();

	int [] length=argumentUnit[1].getLength();
	// The shape is read back at call time, so the copy follows whatever size the unit reports.
	int [][]color=new int[length[0]][length[1]];

	//プロセスユニットから値を取得します。
	int [] index=new int[2];
	for(int s=0;s<length[0];s++){
		for(int t=0;t<length[1];t++){
			index[0]=s;
			index[1]=t;
			argumentUnit[1].setIndex(index);
			argumentUnit[1].setIndexedValue();
			color[s][t]=(int)argumentUnit[1].getIntegerValue();
		}
	}

	// Only columns 0–3 are read, so each row needs at least four columns, and element i must exist
	// for every row. Example: rows {255,0,0,255} and {0,0,255,128} make element 0 opaque red and
	// element 1 blue at alpha 128.
	for(int i=0;i<length[0];i++){
		driver.model3D[m_index].element[i].setColor(new Color(color[i][0],color[i][1],color[i][2],color[i][3]));
	}
	return;
}
}
