/*
 * Loads classes from directories on disk through a URLClassLoader whose search path grows as
 * directories are added. loadClassFromAbsolutePath splits a file path into its parent directory
 * and file name, and adds the directory to the search path unless it is already there. It then
 * resolves the file name as a class name with loadClass, which looks in already-loaded classes,
 * then this loader's own URLs, and only then the parent.
 */
package fenrolio.process.connection;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ConnectionClassLoader extends URLClassLoader {
	String directoryPath = null;

	public ConnectionClassLoader(URL[] urls) {
		super(urls);
	}

	public void setDirectory(String path) {
		this.directoryPath = path;
		File f = new File(path);
		try {
			this.addURL(f.toURI().toURL());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public String getDirectory() {
		return directoryPath;
	}

	public synchronized Class loadClassFromAbsolutePath(String name)
			throws ClassNotFoundException {
		String path = name;
		if (name.endsWith(".class")) {
			// Drops the suffix so that, for example, "/lib/Foo.class" yields the class name "Foo"
			// looked up in the directory "/lib".
			path = name.substring(0, name.length() - ".class".length());
		}
		File pathFile = new File(path);
		String fileName = pathFile.getName();
		String directory = pathFile.getParent();

		Class c = null;
		if (c == null) {
			try {
				addDirectoryURL(new File(directory).toURI().toURL());
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			c = loadClass(fileName);
		}

		return c;
	}

	private void addDirectoryURL(URL url) {
		URL[] targetUrlArray = this.getURLs();
		for (URL temp : targetUrlArray) {
			if (temp.toString().equals(url.toString()))
				return;
		}
		this.addURL(url);
	}

	public synchronized Class loadClass(String name)
			throws ClassNotFoundException {
		Class c = null;

		c = findLoadedClass(name);

		if (c == null) {
			try {
				c = findClass(name);
			} catch (ClassNotFoundException e) {
				ClassLoader cl = getParent();
				try {
					c = cl.loadClass(name);
				} catch (ClassNotFoundException e1) {
					throw e1;
				}
			}
		}

		if (c != null)
			return c;

		throw new ClassNotFoundException();
	}

}
