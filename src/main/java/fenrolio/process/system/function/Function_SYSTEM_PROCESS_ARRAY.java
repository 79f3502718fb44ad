/*
 * Builds a possibly multi-dimensional string array from a flat variadic list whose leading
 * elements describe its shape. call reads every element as a string. The first gives the number of
 * dimensions, the next ones give each dimension's length, and the remaining ones fill the result
 * in row-major order. isProcessableArgument turns away any array or structure argument.
 */
package fenrolio.process.system.function;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.kernel.ExternalFunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
//	:SYSTEM_PROCESS_ARRAY
//
//	[Welcome To RXVP!!]
//
//*********************************/

public class Function_SYSTEM_PROCESS_ARRAY extends ExternalFunctionCallKernel
{
	public ProcessEngine processEngine;
	
	//---------------------------------------------------------------------
	///////////////////////
	//	コンストラクタｓ
	////////////////
	public Function_SYSTEM_PROCESS_ARRAY(ProcessEngine pe)
	{
		// call reads every argument from this single string-array unit.
		argumentUnit = new ProcessUnit[1];
			argumentUnit[0] = new StringArrayUnit();
		
		//	戻り値のユニット（実態はなくていい）
		returnUnit = new StringArrayUnit();
			// Placeholder shape of one dimension with length 0; call replaces the length,
			// dimension and capacity.
			returnUnit.dimension = 1;
			int[] length= new int[1];
				length[0] = 0;
		returnUnit.length = length;
		
		
		//	可変引数設定
		variadic = true;
		
		setFunctionName("SYSTEM_PROCESS_ARRAY_INITIALIZER");
		processEngine = pe;
	}
	
	//---------------------------------------------------------------------
	@Override
	public boolean isProcessableArgument(ProcessUnit[] argument)
	{
		//	渡された引数の要素数分繰り返す
		for(int iArg=0;iArg<argument.length;iArg++){
			
			// The first array or structure argument found logs an error and ends the check with
			// false.
			if(argument[iArg].isArrayType()){
				error("配列初期化子の中に、配列を含める事はできません。");
				return false;
			}
			//	値型 200 は構造体
			if(argument[iArg].getValueType() == ProcessUnit.STRUCT_TYPE){
				error("配列初期化子の中に、構造体を含める事はできません。");
				return false;
			}
		}
		return true;
	}
		
	//---------------------------------------------------------------------
	//	計算式ユニットを処理する
	@Override
	public void call()
	{
		//	配列要素サイズを取得
		int capacity = argumentUnit[0].capacity;

		// With exactly one element, element 0 is read and then ProcessRuntimeException is thrown,
		// so no array is built.
		if(capacity==1){
			argumentUnit[0].index=0;
			//	配列要素にインデックスをセットする
			argumentUnit[0].setIndexedValue();
			//	String データ形式の要素文字列を取得する
			argumentUnit[0].getStringValue();
			//エラー
			throw new ProcessRuntimeException();
		}
			
		
		//	要素数分用意
		String[] tagValue = new String[capacity];

		//	最初に配列のサイズ種類が格納されている
		for(int iCap=0;iCap<capacity;iCap++){
			argumentUnit[0].index=iCap;
			//	配列要素にインデックスをセットする
			argumentUnit[0].setIndexedValue();
			//	配列要素に、ユーザーで設定された値をセットする
			tagValue[iCap] = argumentUnit[0].getStringValue();
		}

		//	先頭に配列の次元数
		int dimension = Integer.parseInt(tagValue[0]);
		//	次元数分サイズ型の配列を用意
		int[] length = new int[dimension];
		//	次元数分、サイズを飛ばすのでインデックスは要素数と合わなくなるので
		int indexSize=1;
		for(int iDim=0;iDim<dimension;iDim++){
			// For the list 2,2,3,a,b,c,d,e,f the dimension is 2, length becomes [2,3] and
			// indexSize becomes 6. A non-numeric shape entry makes parseInt throw
			// NumberFormatException.
			length[iDim]=Integer.parseInt(tagValue[1+iDim]);
			indexSize*=length[iDim];
		}
		//	次元数分と配列サイズ分いれたら残りはデータ
		String[] dataValue = new String[indexSize];
		for(int iCap=0;iCap<indexSize;iCap++){
			// Data starts after the 1+dimension shape entries. Fewer than indexSize data values
			// throws ArrayIndexOutOfBoundsException, and extra ones are ignored.
			dataValue[iCap] = tagValue[1+dimension+iCap];
		}

		//	戻り配列のサイズを設定し、同時に格納要素数用意される
		returnUnit.setLength(length);
		//	戻り配列の次元数を設定
		returnUnit.dimension = dimension;
		//	サイズも一応セットしとく
		returnUnit.capacity = indexSize;
		//	配列インデックスの加算桁繰り上げカウンタ
		int setCounter=0;
		//	各配列のインデックス
		int[] index = new int[dimension];
		//	配列インデックスの設定
		for(int iDim=0;iDim<dimension;iDim++){
			index[iDim]=0;
		}
		
		//	値設定用のループ
		for(int iData=0;iData<indexSize;iData++){
			
			//	位の桁から順次インデックス値設定しON繰り上がりの際は、上位桁を加算
			//	１次元のケースは分岐する必要はない
			for(int iDim=dimension-1;0<iDim;iDim--){

				//サイズを超えたら繰り上げ処理して次の位を加算
				if(index[iDim]==length[iDim]){
					// Carries run from the last dimension toward the first, so one pass can
					// cascade. With lengths [2,2,2], index [0,1,2] becomes [0,2,0] and then
					// [1,0,0].
					index[iDim]=0;index[iDim-1]++;
				}
			
			}
			
			// With lengths [2,3] the indices go [0,0],[0,1],[0,2],[1,0],[1,1],[1,2] and receive a
			// to f in that order.
			returnUnit.setIndex(index);
			returnUnit.setStringValue(dataValue[iData]);
			//	一番下の位の値を加算
			index[dimension-1]++;
		}
	}
}
