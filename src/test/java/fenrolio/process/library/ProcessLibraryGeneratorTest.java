/*
 * Checks the library generator from end to end. A small .procs source with block, inline and
 * escaped text is fed to the generator's main, and the Java it writes is compiled with the system
 * compiler against the classpath that holds ProcessLibrary. The result is loaded through a child
 * class loader, and the test checks the library's name and the text it returns.
 */
package fenrolio.process.library;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessLibraryGeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainWritesACompilingLibraryWithoutComments() throws Exception {
		File source = folder.newFile("Sample.procs");
		// The source has a three-line block comment, an inline comment, a blank line and a string
		// with escaped newline and quotes, so each kind of stripping and copying is exercised.
		Files.writeString(source.toPath(), String.join(System.lineSeparator(),
				"/*", " * block comment", " */",
				"int one(){ /* inline */return 1; }",
				"",
				"string hi( string name ){",
				"\treturn \"Hello, \" + name + \"!\";",
				"}",
				// a backslash in the source stays one backslash in the library
				"string esc(){ return \"a\\nb \\\"q\\\"\"; }", ""));
		// main writes <name>ProcessLibrary.JAVA in the working directory
		File out = new File("SampleProcessLibrary.JAVA");
		// javac accepts source files only with a ".java" ending, so the generated file is copied
		// under that name.
		File java = new File(folder.getRoot(), "SampleProcessLibrary.java");
		try {
			ProcessLibraryGenerator.main(new String[]{source.getPath()});
			Files.copy(out.toPath(), java.toPath());
		} finally {
			// The generated file is deleted even when main or the copy fails, so nothing is left
			// in the working directory.
			out.delete();
		}
		File classes = folder.newFolder("classes");
		// ProcessLibrary's own code location serves as the classpath, so the generated class can
		// extend it.
		String classPath = new File(ProcessLibrary.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The null streams send javac's messages to the standard streams; 0 means it compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-d", classes.getPath(), "-cp", classPath, java.getPath()));

		// The test's class loader is the parent, so the loaded class shares its ProcessLibrary
		// type and the cast works.
		try (URLClassLoader loader = new URLClassLoader(new URL[]{classes.toURI().toURL()}, getClass().getClassLoader())) {
			ProcessLibrary library = (ProcessLibrary) loader.loadClass("fenrolio.process.library.SampleProcessLibrary")
					.getDeclaredConstructor().newInstance();
			assertEquals("Sample", library.getName());
			// comment lines stay as empty lines; the generator drops blank lines of the source
			assertEquals("\n\n\nint one(){ return 1; }\nstring hi( string name ){\n\treturn \"Hello, \" + name + \"!\";\n}\nstring esc(){ return \"a\\nb \\\"q\\\"\"; }\n",
					library.getLibrary());
		}
	}
}
