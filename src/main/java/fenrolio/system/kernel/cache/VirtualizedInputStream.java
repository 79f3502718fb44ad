/*
 * InputStream that reads one VirtualizedIOFile from the start by keeping its own index. The path
 * constructor goes through VirtualizedIOServer.open, so a missing path becomes a new empty file.
 */
package fenrolio.system.kernel.cache;

import java.io.InputStream;

public class VirtualizedInputStream extends InputStream {

	VirtualizedIOFile virtualFile = null;
	int index = 0;

	public VirtualizedInputStream(VirtualizedIOFile file) {
		virtualFile = file;
	}

	public VirtualizedInputStream(String filePath) {
		virtualFile = VirtualizedIOServer.getInstance().open(filePath);
	}

	public int available() {
		return virtualFile.getDataLength() - index;
	}

	public int read() {
		// The index advances even past the end, where the file keeps returning -1.
		return virtualFile.read(index++);
	}

	/**
	 * Closing only drops the file reference; the file's data stays in the server.
	 */
	public void close() {
		virtualFile = null;
	}
}
