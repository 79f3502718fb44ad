package fenrolio.process.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fenrolio.process.connection.GeneralProcessConnectionInterface;

public class StringProcessDriverTest {
	private final GeneralProcessConnectionInterface driver = new StringProcessDriver();

	/**
	 * The name is asserted first, so a name the driver does not take fails with that name as the
	 * message.
	 */
	private String[] call(String name, String... args) {
		assertTrue(name, driver.isProcessable(name));
		return driver.process(name, args);
	}

	@Test
	public void badIndexFallsBackAndUnknownNameIsRefused() {
		// A start index that is not a number is caught and the search starts at 0.
		assertArrayEquals(new String[]{"1"}, call("SYSTEM_PROCESS_DRIVER_TEXT_getWordIndex", "abcabc", "b", "x"));
		assertFalse(driver.isProcessable("SYSTEM_PROCESS_DRIVER_TEXT_noSuchFunction"));
		// A refused name still gets an answer: a single "false".
		assertArrayEquals(new String[]{"false"}, driver.process("SYSTEM_PROCESS_DRIVER_TEXT_noSuchFunction", new String[]{"a"}));
		// A pattern that also matches the empty text at the end replaces there.
		assertArrayEquals(new String[]{"abZ"}, call("SYSTEM_PROCESS_DRIVER_TEXT_patternReplaceLast", "ab", "x*", "Z"));
	}
}
