package fenrolio.process.decode;

import fenrolio.process.unit.ProcessUnit;

/**
 * 変数の形式を定義 または 定数を定義
 */
public class ProcessCodeVariableForm
{
	/** 変数型 */
	public String  type;
	/** 変数名 */
	public String  name;

	/** 参照変数 */
	public boolean reference;
	/** 配列変数 */
	public boolean array;
	/** 配列変数の時の配列の次元 */
	public int     dimension;
	/** 配列変数Lengthの中身を格納した配列(Integer) */
	public int[]   length;
	/** 配列変数Lengthの式 */
	public String[]   lengthFormula;
	/** 初期値 */
	public String  initFormula;

	/** 単位クラスを格納 */
	public ProcessUnit unit;

}
