/*
 * Keeps one ConnectionClassLoader per directory in a process-wide singleton, so class files from
 * the same directory share a loader. loadClassFromAbsolutePath strips a trailing ".class", then
 * finds or creates the loader keyed by the file's parent directory. It asks that loader for the
 * class named by the file name.
 */
package fenrolio.process.connection;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ConnectionClassLoaderTerminal {
	private static ConnectionClassLoaderTerminal instance = new ConnectionClassLoaderTerminal();
	private ConnectionClassLoader[] list = new ConnectionClassLoader[0];

	private ConnectionClassLoaderTerminal() {

	}

	public static ConnectionClassLoaderTerminal getInstance() {
		return instance;
	}

	private ConnectionClassLoader getLoader(String architecturePrefix) {
		int no = list.length;
		for (int i = 0; i < no; i++) {
			// Matches the exact directory string, so two differently spelled paths to one
			// directory get separate loaders.
			if (list[i].getDirectory().equals(architecturePrefix)) {
				return list[i];
			}
		}
		return openLoader(architecturePrefix);
	}

	private ConnectionClassLoader openLoader(String architecturePrefix) {
		URL url = null;
		try {
			url = new File(architecturePrefix).toURI().toURL();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		ConnectionClassLoader loader = new ConnectionClassLoader(
				new URL[] { url });

		// Records the key that getLoader compares against.
		loader.setDirectory(architecturePrefix);
		addLoader(loader);
		return loader;
	}

	private void addLoader(ConnectionClassLoader loader) {
		int no = list.length;
		ConnectionClassLoader[] oldList = new ConnectionClassLoader[no];
		for (int i = 0; i < no; i++) {
			oldList[i] = list[i];
		}
		// The array grows by one for each new directory; entries are never removed.
		list = new ConnectionClassLoader[no + 1];
		for (int i = 0; i < no; i++) {
			list[i] = oldList[i];
		}
		list[no] = loader;
	}

	public Class loadClassFromAbsolutePath(String name)
			throws ClassNotFoundException {
		String path = name;
		if (name.endsWith(".class")) {
			path = name.substring(0, name.length() - ".class".length());
		}
		File pathFile = new File(path);
		String path2 = pathFile.getParent();
		String fileName = pathFile.getName();
		return getLoader(path2).loadClass(fileName);
	}
}
