/*
 * Callback contract through which the file console reports open and delete actions on a file path.
 */
package fenrolio.system.kernel.cache;

public interface VirtualizedFileConsoleListener {

	public void virtualizedFileOpened(String filePath);
	public void virtualizedFileDeleted(String filePath);
}
