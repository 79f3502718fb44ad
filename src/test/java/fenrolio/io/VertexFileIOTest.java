/*
 * Writes a small manifest into a JUnit temporary folder and reads it back through
 * ParameterScriptReader. A key that is present gives its value with the spaces around it removed,
 * and a key that is absent gives an empty string.
 */
package fenrolio.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VertexFileIOTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void parameterReaderGivesTheTrimmedValueAfterTheKey() throws Exception {
		File manifest = folder.newFile("MANIFEST.MF");
		// The doubled space after the key and the space before CRLF are what the reader has to
		// strip to give "app.Main".
		Files.writeString(manifest.toPath(), "Manifest-Version: 1.0\r\nMain-Class:  app.Main \r\n");
		ParameterScriptReader reader = new ParameterScriptReader(manifest.getPath());
		assertEquals("app.Main", reader.readString("Main-Class:"));
		assertEquals("", reader.readString("Class-Path:"));
	}
}
