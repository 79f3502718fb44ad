/*
 * Holds an object's name and code string with field and method arrays; the constructor starts
 * FIELD and METHOD as empty arrays rather than null.
 */
package fenrolio.process.object;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

public class ProcessObject {

	public String NAME;
	public String CODE;
	public ProcessUnit[] FIELD;
	public FunctionCallKernel[] METHOD;
	public FunctionCallKernel[] EXTERNAL_METHOD;

	public ProcessObject(String NAME,String CODE){
		this.NAME = NAME;
		this.CODE = CODE;
		this.FIELD = new ProcessUnit[0];
		this.METHOD = new FunctionCallKernel[0];
	}

	void addField(ProcessUnit unit){	}

}
