/*
 * Runs a for loop whose header text is split into an initializer, a condition and an update, each
 * compiled to its own kernel. setCondition must run first to create the three kernels; ready then
 * passes the scope's variables into them, takes their execution units and counts operators, and
 * process runs the loop. Each pass tests the condition, runs the body through scopeProcess, then
 * runs the update unless a break was flagged. The two release methods clear kernels, variables and
 * lines, and differ in whether each part is disposed before being dropped.
 */
package fenrolio.process.scope;

import java.util.StringTokenizer;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.unit.ProcessUnit;

public class ForScope extends ProcessScope {

	/**
	 * Each header part keeps its formula text, the kernel setCondition builds from it, and the
	 * execution unit ready takes from that kernel.
	 */
	ProcessKernel			conditionKernel;
	ProcessUnit				conditionUnit;
		String				conditionFormula;
	ProcessKernel			initKernel;
	ProcessUnit				initUnit;
		String				valueFormula;
	ProcessKernel			endKernel;
	ProcessUnit				endUnit;
		String				endFormula;

	/**
	 * Numbers the header kernels; one setCondition call takes three consecutive values, such as 1,
	 * 2 and 3 on the first call.
	 */
	public int inputCounter = 0;
	public int countInput(){
		inputCounter++;
		return inputCounter;
	}
	
	public ForScope(
			String program
			,int numbering
			,ProcessEngine engine
			,ProcessProgram instance
			,ProcessCodeScopeConstructor constructor
			){
		this.scopeInfo = "\u5236\u5fa1\u6587\u300cfor\u300d\u306e\u30b9\u30b3\u30fc\u30d7";
		this.scopeNumber = numbering;
		this.processEngine = engine;
		this.programLines = this.getProgramLines(program);
		this.programInstance = instance;
		this.init(constructor);
	}

	@Override
	public void breakRoopScope(){
		scopeBreak = true;
	}
	@Override
	public void continueRoopScope(){
		scopeContinue = true;
	}

	@Override
	public void nullResource(){
		// Each kernel release is wrapped so that a kernel still null, as after a malformed header,
		// is skipped.
		try{		initKernel.nullResource();		initKernel = null;			}catch(NullPointerException e){}
		try{		conditionKernel.nullResource();	conditionKernel = null;		}catch(NullPointerException e){}
		try{		endKernel.nullResource();		endKernel = null;			}catch(NullPointerException e){}
		conditionFormula = null;
		counter = 0;
		kernelCounter = 0;
		// Slots are only set to null here; the variable units themselves are not disposed.
		for(int i=0;i<variableUnit.length;i++){
			try{		variableUnit[i] = null;			}catch(NullPointerException e){}
		}
		for(int i=0;i<processKernel.length;i++){
			try{		processKernel[i] = null;		}catch(NullPointerException e){}
		}
		processEngine = null;
		kernelErrorMessage = null;
		scopeErrorMessage = null;
		for(int i=0;i<programLines.length;i++){
			try{		programLines[i] = null;			}catch(NullPointerException e){}
		}
		programLines = null;
		try{		returnUnit = null;				}catch(NullPointerException e){}
	}

	@Override
	public void disposeResource() {
		// Follows the same order as nullResource, but asks each kernel, variable unit, child
		// kernel and the return unit to dispose itself before dropping it, with the catches
		// skipping null entries.
		try{
			initKernel.disposeResource();
			initKernel = null;
		}catch(NullPointerException e){}
		try{
			conditionKernel.disposeResource();
			conditionKernel = null;
		}catch(NullPointerException e){}
		try{
			endKernel.disposeResource();
			endKernel = null;
		}catch(NullPointerException e){}
		conditionFormula = null;
		counter = 0;
		kernelCounter = 0;
		for(int i=0;i<variableUnit.length;i++){
			try{
				variableUnit[i].disposeResource();
				variableUnit[i] = null;
			}catch(NullPointerException e){}
		}
		for(int i=0;i<processKernel.length;i++){
			try{
				processKernel[i].disposeResource();
				processKernel[i] = null;
			}catch(NullPointerException e){}
		}
		processEngine = null;
		kernelErrorMessage = null;
		scopeErrorMessage = null;
		for(int i=0;i<programLines.length;i++){
			try{		programLines[i] = null;			}catch(NullPointerException e){}
		}
		programLines = null;
		try{
			returnUnit.disposeResource();
			returnUnit = null;
		}catch(NullPointerException e){}
	}

	//	初期化式・条件式・更新式を ; で分けてカーネルを作る
	public void setCondition(String FORMULA){
		// Padding each ";" with spaces keeps empty parts, so ";;" becomes " ;  ; " and splits into
		// three whitespace parts instead of the empty result split would give after dropping
		// trailing empty strings.
		String[] token = FORMULA.replaceAll(";", " ; ").split(";");
		// A header with any count of semicolons other than two is reported and no kernels are
		// built.
		if(token.length!=3){
			String msg = "";
			msg += "for\u5236\u5fa1\u69cb\u6587\u306e\u5f0f\u306f\u3001\u300c ; \u300d\u533a\u5207\u308a\u30673\u3064\u5fc5\u8981\u3067\u3059\u3002";
			msg += System.getProperty("line.separator");
			error(msg);
			return;
		}
		valueFormula = token[0];
		conditionFormula = token[1];
		endFormula = token[2];
		
		//	条件式が空なら true とみなす
		StringTokenizer stoken = new StringTokenizer(conditionFormula);
		if(!stoken.hasMoreTokens()){
			conditionFormula = "true";
		}

		// The three kernels take consecutive numbers, so with scope number 4 the first call names
		// the initializer kernel "SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K1_S4", using the same string
		// as its id.
		int t = this.countInput();
		initKernel = new ProcessKernel(valueFormula,t,scopeNumber,processEngine,programInstance);
		initKernel.setKernelName("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+t+"_S"+scopeNumber);
		initKernel.setKernelID("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+t+"_S"+scopeNumber);
		initKernel.setScopeNumber(scopeNumber);

		t = this.countInput();
		conditionKernel = new ProcessKernel(conditionFormula,t,scopeNumber,processEngine,programInstance);
		conditionKernel.setKernelName("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+t+"_S"+scopeNumber);
		conditionKernel.setKernelID("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+t+"_S"+scopeNumber);
		conditionKernel.setScopeNumber(scopeNumber);

		t = this.countInput();
		endKernel = new ProcessKernel(endFormula,t,scopeNumber,processEngine,programInstance);
		endKernel.setKernelName("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+t+"_S"+scopeNumber);
		endKernel.setKernelID("SYSTEM_PROCESS_SCOPEINPUT_KERNEL_K"+t+"_S"+scopeNumber);
		endKernel.setScopeNumber(scopeNumber);
	}

	/**
	 * On failure it reports through the condition kernel, sets the engine's errorWaitFor flag and
	 * throws ProcessRuntimeException to abort the loop.
	 */
	public void checkConditonArray(){
		//	条件式には要素数 1 の配列しか使えない
		if(!(conditionUnit.getDimension()==1&&conditionUnit.getLength()[0]==1)){
			conditionKernel.error("for \u5236\u5fa1\u69cb\u6587\u306e\u6761\u4ef6\u5f0f\u306b\u3001\u8981\u7d20\u6570\u304c 1 \u4ee5\u5916\u306e\u914d\u5217\u3092\u6307\u5b9a\u3059\u308b\u4e8b\u306f\u3067\u304d\u307e\u305b\u3093\u3002");
			processEngine.errorWaitFor = true;
			throw new ProcessRuntimeException();
		}
	}

		@Override
		public void process(){
			// Both flags are reset on entry so a break from an earlier run of this scope does not
			// stop the next one.
			scopeBreak = false;
			scopeContinue = false;
			// The initializer runs and is charged once per entry into the loop.
			initKernel.process();
			processEngine.operationCounter += initUnit.operator;
			if(conditionUnit.arrayType){
				//	配列の条件式は毎回評価し直して先頭要素で判定する
				conditionUnit.operateArray();
				this.checkConditonArray();
				conditionUnit.index = 0;
				conditionUnit.setIndexedValue();
				while(conditionUnit.getBooleanValue()&&!scopeBreak){
					// Each iteration charges both the condition and update operator counts, even
					// when a break then skips the update.
					processEngine.operationCounter += conditionUnit.operator + endUnit.operator;
					this.scopeProcess();
					// After a break the update is skipped and the while test ends the loop.
					if(!scopeBreak) endUnit.process();
					conditionUnit.operateArray();
					this.checkConditonArray();
					conditionUnit.index = 0;
					conditionUnit.setIndexedValue();
				}
			}else{
				// A scalar condition is read directly on each pass, with no operateArray call.
				while(conditionUnit.getBooleanValue()&&!scopeBreak){
					processEngine.operationCounter += conditionUnit.operator + endUnit.operator;
					this.scopeProcess();
					if(!scopeBreak) endUnit.process();
				}
			}
		}

	@Override
	public void setLineAddressCode(String lineAddressCode){
		// All three header kernels receive the same line address code.
		initKernel.lineAddressCode = lineAddressCode;
		conditionKernel.lineAddressCode = lineAddressCode;
		endKernel.lineAddressCode = lineAddressCode;
	}

	@Override
	public void ready(){
		// Scope variables are given to the initializer kernel before it is readied, skipping the
		// variable that kernel itself holds.
		for(int i=0;i<variableUnit.length;i++){
			if(initKernel.getVariable()!=variableUnit[i]){
				initKernel.addVariable(variableUnit[i]);
			}
		}
		initKernel.ready();
		//	初期化式で宣言された変数をスコープに登録する
		if(initKernel.getKernelType()==ProcessKernel.VARIABLE_TYPE){
			addVariable(initKernel.getVariableProcessUnit());
		}
		// Condition and update kernels receive the variables after the loop variable is added, so
		// a variable declared by the initializer, as in "int i=0", is visible to both.
		for(int i=0;i<variableUnit.length;i++){
			conditionKernel.addVariable(variableUnit[i]);
			endKernel.addVariable(variableUnit[i]);
		}

		conditionKernel.ready();
		endKernel.ready();
		// The execution units are taken only after each kernel is readied, and process reads these
		// three units directly.
		initUnit = initKernel.getExecutionUnit();
		conditionUnit = conditionKernel.getExecutionUnit();
		endUnit = endKernel.getExecutionUnit();

		scopeReady();
	
		// Operator counts are computed after scopeReady, and process adds them to the engine's
		// operationCounter on each pass.
		initUnit.countOperator();
		conditionUnit.countOperator();
		endUnit.countOperator();
	}

}
