/*
 * Runs the body of an if statement only when its condition holds. setCondition wraps the condition
 * formula in its own ProcessKernel. ready registers the scope's variables with that kernel, builds
 * its circuit, prepares the body and takes the kernel's execution unit as conditionUnit. process
 * reads that unit's boolean, records the outcome in parentScope.lastIfStatus and, when true, adds
 * the condition's operation cost and runs the body through scopeProcess. ready works on the kernel
 * that setCondition creates, and process reads the unit that ready assigns, so the calls go
 * setCondition, ready, process.
 */
package fenrolio.process.scope;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.unit.ProcessUnit;

//---------------------------------------------------------------------
//---------------------------------------------------------------------
public class IfScope extends ProcessScope
{
  	/**
  	 * Kernel that evaluates the condition; it is null before setCondition and after either release
  	 * method.
  	 */
  	ProcessKernel conditionKernel;
 	/**
 	 * Execution unit taken from conditionKernel in ready; process reads the condition result from
 	 * it.
 	 */
 	ProcessUnit conditionUnit;
 	String conditionFormula;

	/**
	 * Numbers the condition kernels this scope creates; countInput raises it before returning it,
	 * so the first call returns 1.
	 */
	public int inputCounter = 0;

	//---------------------------------------------------------------------
	///////////////////
	//	コンストラクタ
	//////////////
	public IfScope()
	{
	}//コンストラクタはinitでおこなう

	//---------------------------------------------------------------------
	///////////////////
	//	コンストラクタ
	//////////////
	public IfScope(String programDigitCode
			 , int sn
			 , ProcessEngine pe
			 , ProcessProgram pi
			 , ProcessCodeScopeConstructor cs
			 )
	{
		scopeInfo = "制御文「if」のスコープ";
		scopeNumber = sn;
		processEngine = pe;
		this.programLines = this.getProgramLines(programDigitCode);
		programInstance = pi;
		init(cs);
	}

	
	//---------------------------------------------------------------------
	public int countInput(){
		inputCounter = inputCounter +1;
		return inputCounter;
	}

	//---------------------------------------------------------------------
	@Override
	public void nullResource(){
		//	スコープの持つリソースを全て開放する
		//プロセスカーネル
		try{
			// Each release step has its own NullPointerException catch, so a missing kernel or
			// slot is skipped and the rest of the cleanup still runs.
			conditionKernel.nullResource();
			conditionKernel = null;
		}catch(NullPointerException npe){}
		conditionFormula = null;
		
		//カウンタ
		counter=0;
		kernelCounter=0;
		
		//変数ユニット
		for(int i=0;i<variableUnit.length;i++){
			try{
				// Only the references are dropped here; unlike disposeResource, the variable units
				// are not asked to release their own resources.
				variableUnit[i] = null;
			}catch(NullPointerException npe){}
		}
		
		for(int i=0;i<processKernel.length;i++){
			try{
				processKernel[i].nullResource();
				processKernel[i] = null;
			}catch(NullPointerException npe){}
		}
		
		//プロセッサ
		processEngine=null;
		
		//メッセージ
		kernelErrorMessage = null;
		scopeErrorMessage = null;

		//スタックトレース情報
		for(int i=0;i<programLines.length;i++){
			try{
				programLines[i] = null;
			}catch(NullPointerException npe){}
		}
		programLines = null;
		
		
		try{returnUnit = null;}catch(NullPointerException npe){}
	}

	//---------------------------------------------------------------------
	@Override
	public void disposeResource(){
		//	スコープの持つリソースを全て開放する
		//プロセスカーネル
		try{
			// Same cleanup as nullResource, except that each held object is asked to dispose its
			// own resources before its reference is dropped.
			conditionKernel.disposeResource();
			conditionKernel = null;
		}catch(NullPointerException npe){}
		conditionFormula = null;
		
		//カウンタ
		counter=0;
		kernelCounter=0;
		
		//変数ユニット
		for(int i=0;i<variableUnit.length;i++){
			try{
				variableUnit[i].disposeResource();
				variableUnit[i] = null;
			}catch(NullPointerException npe){}
		}
		
		for(int i=0;i<processKernel.length;i++){
			try{
				processKernel[i].disposeResource();
				processKernel[i] = null;
			}catch(NullPointerException npe){}
		}
		
		//プロセッサ
		processEngine=null;
		
		//メッセージ
		kernelErrorMessage = null;
		scopeErrorMessage = null;

		//スタックトレース情報
		for(int i=0;i<programLines.length;i++){
			try{
				programLines[i] = null;
			}catch(NullPointerException npe){}
		}
		programLines = null;
		
		
		try{returnUnit.disposeResource();returnUnit = null;}catch(NullPointerException npe){}
	}
	
	
	//---------------------------------------------------------------------
	public void setCondition(String c)
	{
		int counter = countInput();
		
		//	if制御構文の条件式を、プロセスカーネルで実現
		conditionKernel = new ProcessKernel(c,counter,scopeNumber,processEngine,programInstance);
		//	外部クラスのプロセスカーネルを呼び出した時の識別子
		conditionKernel.setKernelName("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+counter+"_S"+scopeNumber);
		conditionKernel.setKernelID("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+counter+"_S"+scopeNumber);
		conditionKernel.setScopeNumber(scopeNumber);
		conditionFormula = c;
	}

	//---------------------------------------------------------------------
	public void checkConditonArray()
	{
		//	if制御構文の条件式に、配列を指定するれば要素数は1でなければならない
		if(conditionUnit.getDimension()==1 && conditionUnit.getLength()[0]==1)
			return;
		
		//	配列サイズ異常エラーを発生
		conditionKernel.error("if 制御構文の条件式に、要素数が 1 以外の配列を指定する事はできません。");
		// Any other shape reaches here, such as a two-dimensional 1x1 array or a one-dimensional
		// array of three. The error text goes to the condition kernel, the engine's errorWaitFor
		// flag is raised, and ProcessRuntimeException leaves the method.
		processEngine.errorWaitFor = true;
		throw new ProcessRuntimeException();
	}

	//---------------------------------------------------------------------
	@Override
	public void process()
	{
		//	スコープの持つ命令を実行する前に実行しブレイクフラグをOFFに
		scopeBreak=false;
		// Both flags are cleared before the body runs, so a break or continue left over from an
		// earlier pass does not carry into this one.
		scopeContinue=false;
		
		//	if制御構文の条件式ユニットが配列の場合
		if(conditionUnit.arrayType){
			
			//	条件式を評価する
			conditionUnit.operateArray();	
			// The size check follows operateArray, so it tests the evaluated result. Element 0 is
			// then selected so that getBooleanValue reads that single element.
			checkConditonArray();

			//	結果参照をクリア
			conditionUnit.index = 0;
			//	結果参照位置をセット
			conditionUnit.setIndexedValue();
			
			//	条件式ユニットが真の場合
			if(conditionUnit.getBooleanValue()){
				//	スコープ表に条件が満たされた事を記録する
				parentScope.lastIfStatus = true;
				//	条件式の評価に要した演算コストを累積演算カウンタに入れる
				processEngine.operationCounter += conditionUnit.operator;
				// The cost in conditionUnit.operator is added only on the true path; a false
				// condition adds nothing to operationCounter.
				scopeProcess();
			} else {
				//	スコープ表に条件が満たされなかった事を記録する
				parentScope.lastIfStatus = false;
			}
		} else {
			
			//	条件式ユニットが真の場合
			if(conditionUnit.getBooleanValue()){
				//	スコープ表に条件が満たされた事を記録する
				parentScope.lastIfStatus = true;
				//	条件式の評価に要した演算コストを累積演算カウンタに入れる
				processEngine.operationCounter += conditionUnit.operator;
				scopeProcess();
			} else {
				//	スコープ表に条件が満たされなかった事を記録する
				parentScope.lastIfStatus = false;
			}
		}

	}

	//---------------------------------------------------------------------
	@Override
	public void setLineAddressCode(String lineAddressCode)
	{
		// Writes into conditionKernel, so it needs setCondition to have run first.
		conditionKernel.lineAddressCode=lineAddressCode;
	}

	//---------------------------------------------------------------------
	@Override
	public void ready()
	{
		//	変数の登録
		for(int i=0;i<variableUnit.length;i++)
			conditionKernel.addVariable(variableUnit[i]);

		//	プロセスカーネルを編成・検査
		conditionKernel.createCircuit(conditionFormula);
	
		//	プロセスカーネルの持つ命令ユニットを編成・検査
		this.scopeReady();
	
		//	条件式のユニットを取得
		conditionUnit = conditionKernel.getExecutionUnit();
		
		//	コストカウンタを初期化する
		conditionUnit.countOperator();
	}
}
