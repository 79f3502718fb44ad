/*
 * Runs an else-if branch: its body executes only while the parent scope's lastIfStatus shows no
 * earlier branch in the chain has run, and it sets that flag when its own condition holds.
 */
package fenrolio.process.scope;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.decode.ProcessCodeScopeConstructor;

public class ElseIfScope extends IfScope {

	public ElseIfScope(){ }

	public ElseIfScope(
			String program
			,int numbering
			,ProcessEngine engine
			,ProcessProgram instance
			,ProcessCodeScopeConstructor constructor){
		this.scopeInfo = "\u5236\u5fa1\u6587\u300celse if\u300d\u306e\u30b9\u30b3\u30fc\u30d7";
		this.scopeNumber = numbering;
		this.processEngine = engine;
		this.programLines = this.getProgramLines(program);
		this.programInstance = instance;
		this.init(constructor);
	}

	@Override
	public void process() {
		scopeBreak = false;
		scopeContinue = false;
		//	直前の if / else if が成立していない場合のみ評価する
		if(!this.parentScope.lastIfStatus){
			if(conditionUnit.getBooleanValue()){
				this.parentScope.lastIfStatus = true;
				// The condition's operator count is charged to the engine only when this branch is
				// taken.
				this.processEngine.operationCounter += conditionUnit.operator;
				this.scopeProcess();
			}else{
				this.parentScope.lastIfStatus = false;
			}
		}
	}

}
