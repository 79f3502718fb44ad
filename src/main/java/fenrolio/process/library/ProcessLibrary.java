/*
 * Holds a library's name and source text, filled in by subclass constructors.
 */
package fenrolio.process.library;

public class ProcessLibrary{
	public String library;
	public String name;
	public String getName(){ return name; }
	public String getLibrary(){ return library; }
}
