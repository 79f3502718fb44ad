/*
 * A process unit whose processing step does nothing.
 */
package fenrolio.process.unit;

public class NullProcessUnit extends ProcessUnit{
	public void process(){}
}
