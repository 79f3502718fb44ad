/*
 * Asks the user a yes/no question built from the variadic arguments and returns true only for Yes.
 * call joins every element of the argument array into one message, putting the platform line
 * separator after each element. It then shows that message in a confirm dialog titled CONFIRM.
 */
package fenrolio.process.system.function;

import javax.swing.JOptionPane;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:___confirm
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_confirm extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_confirm(ProcessEngine pe){

		processEngine = pe;
		//	引数のユニット
		argumentUnit = new ProcessUnit[1];	
			argumentUnit[0] = new StringArrayUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new BooleanUnit();
		
		//	無限引数設定
		variadic = true;
		
		setFunctionName("___confirm");
	}

	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		String argString = "";
		// A separator follows every element, so the message ends with one; no arguments give an
		// empty message.
		String lineSep = System.getProperty( "line.separator" ) ;
		
		//	配列要素サイズを取得
		int capacity = argumentUnit[0].getCapacity();
		for(int i=0;i<capacity;i++){
			argumentUnit[0].index=i;
			//	配列要素にインデックスをセットする
			argumentUnit[0].setIndexedValue();
			//	String データ型の要素文字列を取得する
			argString = argString + argumentUnit[0].getStringValue() + lineSep;
		}

		// showConfirmDialog blocks until the dialog closes. Choosing No and closing the window
		// both give false.
		if(JOptionPane.showConfirmDialog(null, argString,"CONFIRM",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			returnUnit.setBooleanValue(true);
		else
			returnUnit.setBooleanValue(false);

	}
}
