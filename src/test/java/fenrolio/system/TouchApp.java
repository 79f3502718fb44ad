package fenrolio.system;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Application core registered by an APPLICATION line in DesktopTest: it marks the file it opens.
 */
public class TouchApp {
	public static void main(String[] args) throws Exception {
		// args[0] is the path of the file being opened; the marker is written next to it.
		Files.writeString(Path.of(args[0] + ".opened"), "opened");
	}
}
