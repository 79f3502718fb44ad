/*
 * Sets the corner points of one element of one model by index into the driver's vector3D table
 * instead of from literal coordinates. The constructor declares the model index, the element index
 * and a one-dimensional integer array with a declared length of four. call looks up the element,
 * copies x, y and z of each referenced vector, then chooses the setVertex overload that matches
 * the array length.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;

public class Function_setModel3DElementVertexVector extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
	//バッファ
	private int buff_red=-1;	//前回色R
	private int buff_green=-1;	//前回色G
	private int buff_blue=-1;	//前回色B
	private int buff_alpha=-1;	//前回色A

	private Color buff_color;
/**
 * Function_setModel3DElementVertexVector コンストラクタ
 * 
 * 引　数：整数・整数・整数配列
 * 機　能：ベクトル番号の配列でモデル要素の頂点を設定します。
 * 戻り値：整数
 */
public Function_setModel3DElementVertexVector(Graphics3DProcessDriver private_driver){

	driver=private_driver;

	argumentUnit=new ProcessUnit[3];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new IntegerUnit();

	argumentUnit[2]=new IntegerArrayUnit();

	//引数配列のサイズを設定します。
	int [] r_size={4};//1次元
	argumentUnit[2].setLength(r_size);

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DElementVertexVector");
	returnUnit=new IntegerUnit();
}

public void call(){

	int m_index=0;
	int e_index=0;

	m_index=(int)argumentUnit[0].getIntegerValue();
	e_index=(int)argumentUnit[1].getIntegerValue();

	//対象要素を取得します。
	Element3DEG element=driver.model3D[m_index].element[e_index];

	//頂点インデックス数を取得します。
	int length=argumentUnit[2].getCapacity();

	// The count comes from getCapacity. The element was looked up before this point, so a bad
	// model or element index fails before any vector index is read.
	double [][] vertex=new double[length][3];
	int i=0;
	// Unlike the two-dimensional units, the position is chosen by assigning the unit's index field
	// directly before setIndexedValue.
	for(int s=0;s<length;s++){
		//配列の個数分ループします。
		argumentUnit[2].index=s;
		//プロセスユニットから値を取得します。
		argumentUnit[2].setIndexedValue();
		// Each value must be a valid index into vector3D; otherwise ArrayIndexOutOfBoundsException
		// is raised partway through the copy, before any vertex is set. Example: {5,2,7} takes
		// vectors 5, 2 and 7 in that order.
		i=(int)argumentUnit[2].getIntegerValue();

		// The coordinates are copied as double values, so later changes to vector3D do not reach
		// this element through this call.
		vertex[s][0]=driver.vector3D[i].x;
		vertex[s][1]=driver.vector3D[i].y;
		vertex[s][2]=driver.vector3D[i].z;
	}

	//頂点座標を設定します。
	if(length==4){
		// Four indices give the four-point form, three the three-point form, and two or one the
		// shorter forms. Any other count leaves the element unchanged. Continuing the example,
		// {5,2,7} calls the three-point form with vector 5's coordinates first.
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2],
			vertex[1][0],	vertex[1][1],	vertex[1][2],
			vertex[2][0],	vertex[2][1],	vertex[2][2],
			vertex[3][0],	vertex[3][1],	vertex[3][2]
		);
	}else if(length==3){
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2],
			vertex[1][0],	vertex[1][1],	vertex[1][2],
			vertex[2][0],	vertex[2][1],	vertex[2][2]
		);
	}else if(length==2){
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2],
			vertex[1][0],	vertex[1][1],	vertex[1][2]
		);
	}else if(length==1){
		element.setVertex(
			vertex[0][0],	vertex[0][1],	vertex[0][2]
		);
	}
	return;
}
}
