/*
 * Wraps a ProcessKernel as a unit whose process() runs that kernel; the constructor sets no value
 * or node type.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.ProcessKernel;

public class KernelCallUnit extends ProcessUnit {

    ProcessKernel callKernel;

    public KernelCallUnit(ProcessKernel callKernel, ProcessEngine processEngine) {
        this.processEngine = processEngine;

        this.callKernel = callKernel;
    }

    @Override
    public void process() {

        callKernel.process();
    }
}
