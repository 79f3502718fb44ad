/*
 * Sets the colour of one element of one model from four integer components, reusing the last Color
 * it built while the components stay the same. The constructor declares six integer slots: model
 * index, element index, then red, green, blue and alpha. call reads them, rebuilds the cached
 * Color only when a component has changed, and assigns it to the chosen element.
 */
package fenrolio.process.graphics.graphics3d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class Function_setModel3DElementColor extends ExternalFunctionCallKernel{
	public Graphics3DProcessDriver driver=null;
	//バッファ
	private int buff_red=-1;	//前回色R
	private int buff_green=-1;	//前回色G
	private int buff_blue=-1;	//前回色B
	private int buff_alpha=-1;	//前回色A

	/**
	 * The component fields start at -1, outside what Color accepts, so the first call with valid
	 * components always builds a Color. The cache belongs to this function object, not to a model
	 * or element.
	 */
	private Color buff_color;
/**
 * Function_setModel3DElementColor コンストラクタ
 * 
 * 引　数：整数・整数・整数・整数・整数・整数
 * 機　能：モデル要素の色を設定します。
 * 戻り値：整数
 */
public Function_setModel3DElementColor(Graphics3DProcessDriver private_driver){
	driver=private_driver;

	argumentUnit=new ProcessUnit[6];
	
	argumentUnit[0]=new IntegerUnit();
	argumentUnit[1]=new IntegerUnit();

	argumentUnit[2]=new IntegerUnit();
	argumentUnit[3]=new IntegerUnit();
	argumentUnit[4]=new IntegerUnit();
	argumentUnit[5]=new IntegerUnit();

	setFunctionName("SYSTEM_PROCESS_DRIVER_GRAPHICS_setModel3DElementColor");
	returnUnit=new IntegerUnit();
}

public void call(){
	int			m_index=0;
	int			e_index=0;
	int 		r=0;	//RED色
	int 		g=0;	//GREEN色
	int 		b=0;	//BLUE色
	int 		a=0;	//アルファ値

	m_index=(int)argumentUnit[0].getIntegerValue();
	e_index=(int)argumentUnit[1].getIntegerValue();

	r=(int)argumentUnit[2].getIntegerValue();
	g=(int)argumentUnit[3].getIntegerValue();
	b=(int)argumentUnit[4].getIntegerValue();
	a=(int)argumentUnit[5].getIntegerValue();

	//前回値と異なる場合のみ色を生成します。
	if(	r!=buff_red		||
		g!=buff_green	||
		b!=buff_blue	||
		a!=buff_alpha	){
		// Example: colouring ten elements in a row with (0,255,0,255) builds one Color and gives
		// the same instance to all ten; a change in any component builds a fresh one. Components
		// outside 0–255 make Color throw IllegalArgumentException.
		buff_red=r;
		buff_green=g;
		buff_blue=b;
		buff_alpha=a;
		buff_color=new Color(r,g,b,a);
	}

	//要素色を設定します。
	driver.model3D[m_index].element[e_index].setColor(buff_color);

	return;
}
}
