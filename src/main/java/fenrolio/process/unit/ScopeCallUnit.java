/*
 * Runs a process scope as a unit. The scope is fetched from the kernel once, at construction, and
 * each call to process executes that same scope.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.scope.ProcessScope;

public class ScopeCallUnit extends ProcessUnit{

    ScopeCallKernel scopeCallKernel;
    
    ProcessScope processScope;
    
    public ScopeCallUnit(ScopeCallKernel scopeCallKernel,ProcessEngine processEngine){
        this.processEngine = processEngine;
        this.scopeCallKernel = scopeCallKernel;
        processScope = this.scopeCallKernel.getProcessScope();
    }
    public void process(){
        processScope.process();
    }
}
