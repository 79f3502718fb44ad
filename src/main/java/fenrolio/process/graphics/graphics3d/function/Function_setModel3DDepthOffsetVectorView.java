/*
 * Sets the view depth offset of every element of one model to one vector from three decimal
 * arguments, using getDepthOffsetView and setDepthOffsetView. call reads the model index and x, y,
 * z. It reuses element 0's current view offset object, or a new zero vector when there is none,
 * overwrites its components, and hands that single reference to all elements.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setModel3DDepthOffsetVectorView extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
/**
 * Function_setModel3DDepthOffsetVectorView コンストラクタ
 * 
 * 引　数：整数・小数・小数・小数
 * 機　能：モデルの全要素に視点深度オフセットを設定します。
 * 戻り値：整数
 */
public Function_setModel3DDepthOffsetVectorView(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[4];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new DecimalUnit();
	argumentUnit[2]=new DecimalUnit();
	argumentUnit[3]=new DecimalUnit();

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DDepthOffsetVectorView");
	returnUnit=new IntegerUnit();
}

public void call(){
	int m_index=-1;

	double x=0.0;
	double y=0.0;
	double z=0.0;

	m_index=(int)argumentUnit[0].getIntegerValue();

	x=argumentUnit[1].getDecimalValue();
	y=argumentUnit[2].getDecimalValue();
	z=argumentUnit[3].getDecimalValue();

	Element3DEG []element=driver.model3D[m_index].element;
	// A model with no elements fails here with ArrayIndexOutOfBoundsException, because element 0
	// is read before the loop.
	Vector3DEG depthOffsetView=element[0].getDepthOffsetView();
	if(depthOffsetView==null){
		depthOffsetView=new Vector3DEG(0.0,0.0,0.0);
	}
	// Writing the fields in place means any code still holding this object sees x, y and z change
	// immediately.
	depthOffsetView.x=x;
	depthOffsetView.y=y;
	depthOffsetView.z=z;

	// Every element is given the one object, so this code keeps no separate per-element vectors.
	for(int e=0;e<element.length;e++){
		element[e].setDepthOffsetView(depthOffsetView);
	}
	return;
}
}
