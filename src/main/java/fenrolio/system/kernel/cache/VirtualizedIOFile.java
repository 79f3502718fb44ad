/*
 * In-memory file: a path plus an int buffer that doubles as bytes are written. usage counts the
 * valid entries. The streams write through write(int) and read by index through read(int), and
 * initialize() truncates the file back to empty.
 */
package fenrolio.system.kernel.cache;

public class VirtualizedIOFile {

	/**
	 * Returned by read for any index at or past usage, matching InputStream's end-of-stream value.
	 */
	private final int EOF = -1;
	private final int INITIAL_LENGTH = 1;

	private int usage = 0;
	private int[] data;
	private String virtualFilePath = null;

	public VirtualizedIOFile(String filePath) {
		virtualFilePath = filePath;
		data = new int[INITIAL_LENGTH];
	}

	public String getPath() {
		return virtualFilePath;
	}

	public void initialize() {
		usage = 0;
		data = new int[INITIAL_LENGTH];
	}

	/**
	 * Doubles capacity and keeps the contents, for example length 4 becomes length 8 with entries
	 * 0 to 3 copied.
	 */
	public void expand() {
		int from_length = data.length;
		int[] cache = new int[from_length];
		for(int i=0; i<from_length; i++)
			cache[i] = data[i];
		int to_length = from_length * 2;
		data = new int[to_length];
		for(int i=0; i<from_length; i++)
			data[i] = cache[i];
	}

	public void compress() {
		int from_length = data.length;
		int[] cache = new int[from_length / 2];
		for(int i=0; i<from_length / 2; i++)
			cache[i] = data[i];
		int to_length = from_length / 2;
		data = new int[to_length];
		for(int i=0; i<from_length / 2; i++)
			data[i] = cache[i];
	}

	/**
	 * Growth happens after the store once the buffer is full, so a free slot is always left for
	 * the next write. For example, at length 1 the first write makes usage 1 and grows the buffer
	 * to 2.
	 */
	public void write(int b) {
		data[usage++] = b;
		if(data.length <= usage) expand();
	}

	public int getDataLength() {
		return usage;
	}

	/**
	 * Values stored as negative, such as sign-extended bytes from OutputStream.write(byte[]), are
	 * shifted into 0 to 255, so -1 reads back as 255 and cannot be mistaken for EOF.
	 */
	public int read(int index) {
		if(usage <= index)
			return EOF;
		else
			return (data[index]<0) ? data[index] + 256 : data[index];
	}
}
