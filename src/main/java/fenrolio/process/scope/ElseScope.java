/*
 * Runs an else branch whose body executes only when the parent scope's lastIfStatus is false, that
 * is, when no earlier branch in the chain ran; it leaves the flag unchanged.
 */
package fenrolio.process.scope;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.decode.ProcessCodeScopeConstructor;

public class ElseScope extends IfScope {

	public ElseScope(){ }

	public ElseScope(
			String program
			,int numbering
			,ProcessEngine engine
			,ProcessProgram instance
			,ProcessCodeScopeConstructor constructor){
		this.scopeInfo = "\u5236\u5fa1\u6587\u300celse\u300d\u306e\u30b9\u30b3\u30fc\u30d7";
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
		//	直前の if / else if が成立していない場合のみ実行する
		if(!this.parentScope.lastIfStatus){
			// conditionUnit is inherited from IfScope, and its operator count is charged before
			// the body runs.
			this.processEngine.operationCounter += conditionUnit.operator;
			this.scopeProcess();
		}
	}
}
