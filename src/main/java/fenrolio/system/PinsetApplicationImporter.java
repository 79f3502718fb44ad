/*
 * An application that also holds a PinsetApplicationCore reference.
 */
package fenrolio.system;

public class PinsetApplicationImporter extends PinsetApplication 
{

    
    public PinsetApplicationCore core;

}
