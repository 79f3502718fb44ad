/*
 * Sets the corner points of one element of one model from a two-dimensional decimal array whose
 * rows are x, y, z coordinates. The constructor declares the model index, the element index and
 * the array. call copies the array out of its unit cell by cell, then picks the setVertex overload
 * that matches the number of rows.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;

public class Function_setModel3DElementVertex2 extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
/**
 * Function_setModel3DElementVertex2 コンストラクタ
 * 
 * 引　数：整数・整数・小数配列
 * 機　能：モデル要素の頂点座標を配列で設定します。
 * 戻り値：整数
 */
public Function_setModel3DElementVertex2(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[3];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new IntegerUnit();

	argumentUnit[2]=new DecimalArrayUnit();

	//引数配列のサイズを設定します。
	int [] r_size={1,3};//2次元
	// The declared shape is one row of three coordinates; call reads the actual shape back with
	// getLength.
	argumentUnit[2].setLength(r_size);

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DElementVertex2");
	returnUnit=new IntegerUnit();
}

public void call(){
	int m_index=-1;
	int e_index=-1;

	m_index=(int)argumentUnit[0].getIntegerValue();
	e_index=(int)argumentUnit[1].getIntegerValue();

	int [] length=argumentUnit[2].getLength();
	double [][]vertex=new double[length[0]][length[1]];

	//プロセスユニットから値を取得します。
	int [] index=new int[2];
	// Each cell is read by setting the two-part index and calling setIndexedValue before
	// getDecimalValue.
	for(int s=0;s<length[0];s++){
		for(int t=0;t<length[1];t++){
			index[0]=s;
			index[1]=t;
			argumentUnit[2].setIndex(index);
			argumentUnit[2].setIndexedValue();
			vertex[s][t]=argumentUnit[2].getDecimalValue();
		}
	}

	// The element lookup comes after the copy, so a bad model or element index fails only once the
	// array has been read.
	Element3DEG element=driver.model3D[m_index].element[e_index];

	// The row count selects the overload: four rows pass twelve numbers, three rows nine, two rows
	// six and one row three. With zero rows or more than four, nothing is set. Only columns 0–2
	// are read, so each row needs at least three. Example: rows {0,0,0}, {1,0,0} and {0,1,0} call
	// the three-point form with those nine numbers in order.
	if(vertex.length==4){
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2],
			vertex[1][0],	vertex[1][1],	vertex[1][2],
			vertex[2][0],	vertex[2][1],	vertex[2][2],
			vertex[3][0],	vertex[3][1],	vertex[3][2]
		);
	}else if(vertex.length==3){
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2],
			vertex[1][0],	vertex[1][1],	vertex[1][2],
			vertex[2][0],	vertex[2][1],	vertex[2][2]
		);
	}else if(vertex.length==2){
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2],
			vertex[1][0],	vertex[1][1],	vertex[1][2]
		);
	}else if(vertex.length==1){
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2]
		);
	}
	return;
}
}
