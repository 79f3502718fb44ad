package fenrolio.system;

/**
 * Exception class of Pinset Operator.
 */
 
public class PinsetOperatorException extends java.lang.Exception{
	
	/**
	 * s becomes the exception's detail message.
	 */
	public PinsetOperatorException(String s){
		super(s);
	}
}
