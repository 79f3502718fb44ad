package fenrolio.system;

import java.io.File;

/**
 * Callback interface that the system notifies when its current directory or files change.
 */
public interface PinsetOperatorBrowsable{
	// Interface to issue `Notify the system directory is changed' to Browsable (e.g. file browser)
	// The system calls the following method when it happens.

	public void currentDirectoryChanged(File newDir);
	public void currentDirectoryChangedPrevious();
	public void currentDirectoryChangedNext();
	public void currentDirectoryChangedUpper();

	public void fileCopied(File file);
	public void filePasted(File file);
	public void fileRemoved(File file);
	public void linkRemoved(File file);
	public void fileRenamed(File file);
	public void fileMade(File file);
	public void directoryMade(File file);

	/**
	 * Directory that file operations such as paste, rename and create are resolved against.
	 */
	public File getCurrentDirectory();
}
