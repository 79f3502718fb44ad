/*
 * Runs scripts through ScriptRun and checks the text, time, thread and sound driver functions by
 * what they print. script() expands the short prefixes TEXT_, TIME_ and THREAD_ into the full
 * driver names and requires exit status 0, so any error fails those cases. The sound case builds
 * its own folder and WAV file and calls ScriptRun directly.
 */
package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import fenrolio.process.ScriptRun;

/**
 * The text, time, thread and sound functions (the drivers reached through
 * ConnectionFunctionCallKernel) in scripts run by ScriptProcessor.
 */
public class ConnectionDriversTest {

	private static final String NL = System.lineSeparator();

	private static ScriptRun script(String code) throws Exception {
		// This is a plain String.replace over the whole code, so these prefixes must not appear
		// anywhere else in a script.
		ScriptRun run = ScriptRun.script(code.replace("TEXT_", "SYSTEM_PROCESS_DRIVER_TEXT_").replace("TIME_", "SYSTEM_PROCESS_DRIVER_TIME_")
				.replace("THREAD_", "SYSTEM_PROCESS_DRIVER_THREAD_"));
		assertEquals(run.err, 0, run.status);
		return run;
	}

	@Test
	public void textIsSplitAndReplaced() throws Exception {
		ScriptRun run = script(
				"string text = \"red green  blue\";\n"
				+ "string words[] = TEXT_tokenize(text);\n"
				+ "string parts[] = TEXT_getSplittedWords(\"a,b,,c\", \",\");\n"
				+ "printf(\"%d %s|%s|%s %d [%s]\\n\", length(words), words[0], words[1], words[2], length(parts), parts[2]);\n"
				+ "string first = TEXT_getSplittedWords(\"x;y\", \";\");\n"
				+ "printf(\"%s %s %s\\n\", first, TEXT_getReplacedText(text, \" \", \"_\"), TEXT_replaceLast(\"a-b-c\", \"-\", \"+\"));\n");
		// tokenize treats the double space as one gap and gives 3 words. getSplittedWords keeps
		// the empty piece between ",," and gives 4 parts. A string takes the first element, "x".
		// getReplacedText replaces both spaces of the gap. replaceLast changes only the second
		// "-".
		assertEquals("3 red|green|blue 4 []" + NL + "x red_green__blue a-b+c" + NL, run.out);
	}

	@Test
	public void currentYearIsPrinted() throws Exception {
		ScriptRun run = script("int year = TIME_getCurrentYear();\nprintf(\"%d %s\\n\", year, TIME_getCurrentMonth());\n");
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to match the month the script prints.
		assertEquals(now.get(Calendar.YEAR) + " " + (now.get(Calendar.MONTH) + 1) + NL, run.out);
	}

	/** Each thread runs its own onThreadStart: their locals are apart, and both are awaited. */
	@Test
	public void twoThreadsRunAndAreAwaited() throws Exception {
		ScriptRun run = script(
				"int sum0 = 0; int sum1 = 0;\n"
				+ "void onThreadStart(int id) {\n"
				+ "  int s = 0;\n"
				+ "  for (int i = 1; i <= 2000; i++) { s += i * (id + 1); }\n"
				+ "  if (id == 0) { sum0 = s; } else { sum1 = s; }\n"
				+ "}\n"
				+ "int first = THREAD_createThread();\n"
				+ "int second = THREAD_createThread();\n"
				+ "THREAD_startThread(first);\n"
				+ "THREAD_startThread(second);\n"
				+ "THREAD_awaitThread(first);\n"
				+ "THREAD_awaitThread(second);\n"
				+ "THREAD_disposeThread(first);\n"
				+ "printf(\"%d %d %d %d %s\\n\", first, second, sum0, sum1, THREAD_createThread());\n");
		// Each thread sums 1..2000 = 2001000 times (id + 1), giving 2001000 and 4002000 for ids 0
		// and 1. After first is disposed, the next createThread gets id 0 again.
		assertEquals("0 1 2001000 4002000 0" + NL, run.out);
	}

	/**
	 * A WAV file of 0.3 s, beside the script in a folder of its own: it plays on the silent
	 * device of stubs/ and its end calls onSoundEnd.
	 */
	@Test
	public void wavFilePlaysToItsEnd() throws Exception {
		ScriptRun run = new ScriptRun();
		new File(run.folder, "sound").mkdir();
		// At 8000 Hz with 8-bit mono samples each frame is one byte, so 2400 bytes are 2400
		// frames, or 0.3 s.
		AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[2400]), format, 2400), AudioFileFormat.Type.WAVE,
				new File(run.folder, "sound/tone.wav"));
		String sound = "SYSTEM_PROCESS_DRIVER_SOUND_";
		// The script sits in sound/ and names only tone.wav, so the file is found beside the
		// script. S_ is expanded after the script text is built.
		run.write("sound/play.fproc", ("int ended = 0;\n"
				+ "void onSoundStart(int id) { printf(\"start %d\\n\", id); }\n"
				+ "void onSoundEnd(int id) { printf(\"end %d\\n\", id); ended = 1; }\n"
				+ "int s = S_newSound(\"tone.wav\");\n"
				+ "printf(\"%s frames, %s ms\\n\", S_getSoundFrameLength(s), S_getSoundTimeLength(s));\n"
				+ "S_startSound(s);\n"
				+ "while (ended == 0) { }\n"
				+ "printf(\"at %s ms\\n\", S_getSoundTime(s));\n").replace("S_", sound)).run("sound/play.fproc", "");
		// The busy loop ends only when onSoundEnd sets ended, so the end handler has run and the
		// position reads the full 300 ms. Both handlers get the sound's id, 0.
		assertEquals(run.err, "2400 frames, 300 ms" + NL + "start 0" + NL + "end 0" + NL + "at 300 ms" + NL, run.out);
	}
}
