/*
 * OutputStream that appends each written value to a VirtualizedIOFile. The path constructors get
 * the file from VirtualizedIOServer.open, creating it if needed, and truncate it unless asked to
 * continue.
 */
package fenrolio.system.kernel.cache;

import java.io.OutputStream;

public class VirtualizedOutputStream extends OutputStream {

	VirtualizedIOFile virtualFile = null;

	public VirtualizedOutputStream(VirtualizedIOFile file) {
		virtualFile = file;
	}

	/**
	 * Always truncates, so the stream overwrites any earlier contents of the path.
	 */
	public VirtualizedOutputStream(String filePath) {
		virtualFile = VirtualizedIOServer.getInstance().open(filePath);
		virtualFile.initialize();
	}
	/**
	 * When isContinue is true the existing contents are kept and new writes append after them.
	 */
	public VirtualizedOutputStream(String filePath, boolean isContinue) {
		virtualFile = VirtualizedIOServer.getInstance().open(filePath);
		if(!isContinue) virtualFile.initialize();
	}

	public void write(int b) {
		virtualFile.write(b);
	}

	/**
	 * Closing only drops the reference; written data stays in the file.
	 */
	public void close() {
		virtualFile = null;
	}
}
