/*
 * Declares an external processing connection: an acceptance test for intermediate code, string
 * processing by mode, and init and dispose.
 */
package fenrolio.process.connection;

public interface GeneralProcessConnectionInterface {
	public abstract boolean isProcessable(String intermediateCode);

	/**
	 * 外部処理を行います
	 */
	public abstract String[] process(String mode, String[] values);

	public void init();

	public abstract void dispose();
}
