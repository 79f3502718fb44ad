/*
 * Gives every element of one model the same depth offset vector, built from three decimal
 * arguments. call reads the model index and x, y, z. It then takes the vector that element 0
 * returns from getDepthOffset, or a new zero vector if that is null, overwrites its components,
 * and passes that one reference to every element.
 */
package fenrolio.process.graphics.graphics3d.function;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class Function_setModel3DDepthOffsetVector extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
/**
 * Function_setModel3DDepthOffsetVector コンストラクタ
 * 
 * 引　数：整数・小数・小数・小数
 * 機　能：モデルの全要素に深度オフセットを設定します。
 * 戻り値：整数
 */
public Function_setModel3DDepthOffsetVector(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[4];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new DecimalUnit();
	argumentUnit[2]=new DecimalUnit();
	argumentUnit[3]=new DecimalUnit();

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DDepthOffsetVector");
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
	// Element 0 is read before the loop, so a model with no elements raises
	// ArrayIndexOutOfBoundsException here.
	Vector3DEG depthOffset=element[0].getDepthOffset();
	if(depthOffset==null){
		depthOffset=new Vector3DEG(0.0,0.0,0.0);
	}
	// The components are written into the existing object rather than a new one, so any other
	// holder of this reference sees the new x, y and z too.
	depthOffset.x=x;
	depthOffset.y=y;
	depthOffset.z=z;

	// Each element receives the same object; no copy is made here.
	for(int e=0;e<element.length;e++){
		element[e].setDepthOffset(depthOffset);
	}
	return;
}
}
