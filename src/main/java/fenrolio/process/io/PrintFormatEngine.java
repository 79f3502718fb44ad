/*
 * Stores the OutputStream given to its constructor in a private field.
 */
package fenrolio.process.io;

import java.io.OutputStream;

public class PrintFormatEngine {

	private OutputStream os;

	public PrintFormatEngine(OutputStream os){
		this.os=os;
	}
}
