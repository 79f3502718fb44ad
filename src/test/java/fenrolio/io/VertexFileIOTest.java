package fenrolio.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VertexFileIOTest {
	private static final String LF = System.lineSeparator();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void writersEndEachWriteWithTheLineFeedCodeAndTruncate() throws Exception {
		File file = folder.newFile("dialoid_setting.txt");
		Files.writeString(file.toPath(), "an older and longer settings file");
		VertexFileWriter settings = new VertexFileWriter(file.getPath());
		settings.write("LANGUAGE=ENGLISH");
		settings.write("");
		settings.close();
		assertEquals("LANGUAGE=ENGLISH" + LF + LF, read(file));

		// ___openw(name, "\r\n"), then append's setLineFeedCode("") to stay on the line
		TSVVertexWriter writer = new TSVVertexWriter();
		writer.openFile(file.getPath(), "\r\n");
		writer.write("a\tb");
		writer.setLineFeedCode("");
		writer.write("c");
		writer.setLineFeedCode(LF);
		writer.write("d");
		writer.close();
		assertEquals("a\tb\r\nc" + "d" + LF, read(file));
	}

	@Test
	public void secondArgumentIsACharsetUnlessItIsALineFeed() throws Exception {
		File file = folder.newFile("latin.csv");
		CSVVertexWriter writer = new CSVVertexWriter();
		writer.openFile(file.getPath(), "ISO-8859-1");
		writer.write("\u00e9,x");
		writer.close();
		assertArrayEquals(("\u00e9,x" + LF).getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(file.toPath()));

		CSVVertexReader reader = new CSVVertexReader();
		reader.openFile(file.getPath(), "ISO-8859-1");
		assertEquals("\u00e9,x", reader.readLine());
		reader.close();

		TSVVertexReader unknown = new TSVVertexReader();
		unknown.openFile(file.getPath(), "no-such-charset");
		assertFalse(unknown.exists());
		CSVVertexWriter unknownWriter = new CSVVertexWriter();
		unknownWriter.openFile(file.getPath(), "no-such-charset");
		assertFalse(unknownWriter.exists());
	}

	@Test
	public void readersKeepFieldsUnsplitAndGiveNullPastTheEnd() throws Exception {
		File file = folder.newFile("data.tsv");
		Files.writeString(file.toPath(), "a\tb c\nx,y,,\nlast");
		TSVVertexReader reader = new TSVVertexReader(file, "UTF-8");
		assertEquals("a\tb c", reader.readLine());
		assertEquals(3, reader.getLineCount());
		assertEquals("x,y,," + LF + "last" + LF, reader.load());
		assertNull(reader.readLine());
		assertNull(reader.readLine());
		assertEquals("", reader.load());
		reader.close();

		CSVVertexReader csv = new CSVVertexReader();
		csv.openFile(file.getPath(), "\r\n");
		csv.readLine();
		assertEquals("x,y,,\r\nlast\r\n", csv.load());
		csv.close();
	}

	@Test
	public void missingFilesLeaveStreamsClosed() {
		String missing = new File(folder.getRoot(), "no/such/file.txt").getPath();
		TSVVertexReader reader = new TSVVertexReader();
		reader.openFile(missing);
		assertFalse(reader.exists());
		assertEquals(-1, reader.getLineCount());
		TSVVertexWriter writer = new TSVVertexWriter();
		writer.openFile(missing);
		assertFalse(writer.exists());
		// saveSettingFile catches nothing: writing to a file that did not open does nothing
		VertexFileWriter settings = new VertexFileWriter(missing);
		settings.write("LANGUAGE=ENGLISH");
		settings.close();
		assertEquals("", new ParameterScriptReader(missing).readString("Main-Class:"));
	}

	@Test
	public void parameterReaderGivesTheTrimmedValueAfterTheKey() throws Exception {
		File manifest = folder.newFile("MANIFEST.MF");
		Files.writeString(manifest.toPath(), "Manifest-Version: 1.0\r\nMain-Class:  app.Main \r\n");
		ParameterScriptReader reader = new ParameterScriptReader(manifest.getPath());
		assertEquals("app.Main", reader.readString("Main-Class:"));
		assertEquals("", reader.readString("Class-Path:"));
	}
}
