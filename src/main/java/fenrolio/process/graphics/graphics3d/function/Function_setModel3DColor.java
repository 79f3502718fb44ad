/*
 * Sets a whole model's colour from four integer components, keeping the last Color it built so
 * that repeated calls with the same RGBA reuse one object. The constructor declares five integer
 * slots: the model index, then red, green, blue and alpha. call reads them, rebuilds the cached
 * Color only when a component differs, and hands it to the model.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DColor extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
	//バッファ
	private int buff_red=-1;	//前回色R
	private int buff_green=-1;	//前回色G
	private int buff_blue=-1;	//前回色B
	private int buff_alpha=-1;	//前回色A

	/**
	 * The four component fields start at -1, which is outside the 0–255 range Color accepts, so
	 * the first call with valid components always builds a Color here.
	 */
	private Color buff_color;
/**
 * Function_setModel3DColor コンストラクタ
 * 
 * 引　数：整数・整数・整数・整数・整数
 * 機　能：モデルの色を設定します。
 * 戻り値：整数
 */
public Function_setModel3DColor(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[5];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new IntegerUnit();
	argumentUnit[2]=new IntegerUnit();
	argumentUnit[3]=new IntegerUnit();
	argumentUnit[4]=new IntegerUnit();

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DColor");
	returnUnit=new IntegerUnit();
}

public void call(){
	int			m_index=0;
	int 		r=0;	//RED色
	int 		g=0;	//GREEN色
	int 		b=0;	//BLUE色
	int 		a=0;	//アルファ値

	m_index=(int)argumentUnit[0].getIntegerValue();

	r=(int)argumentUnit[1].getIntegerValue();
	g=(int)argumentUnit[2].getIntegerValue();
	b=(int)argumentUnit[3].getIntegerValue();
	a=(int)argumentUnit[4].getIntegerValue();

	//前回値と異なる場合のみ色を生成します。
	if(	r!=buff_red		||
		g!=buff_green	||
		b!=buff_blue	||
		a!=buff_alpha	){
		// Example: two calls with (255,0,0,255) build one Color, and a following (255,0,0,128)
		// differs in alpha and builds a new one. Components outside 0–255 make the Color
		// constructor throw IllegalArgumentException.
		buff_red=r;
		buff_green=g;
		buff_blue=b;
		buff_alpha=a;
		buff_color=new Color(r,g,b,a);
	}

	//モデル色を設定します。
	driver.model3D[m_index].setColor(buff_color);
	return;
}
}
