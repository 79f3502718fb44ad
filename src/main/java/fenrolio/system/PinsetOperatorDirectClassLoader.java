package fenrolio.system;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader to load the API Class by (its own) URL Class Loader.
 */
public class PinsetOperatorDirectClassLoader extends URLClassLoader{
	/**
	 * This permission is NOT used.
	 * This property must `false' .
	 */
	public boolean exitPermission=false;
	
	
    public PinsetOperatorDirectClassLoader(URL[] url){
    	super(url);
    }
    
    
    /**
     * Child-first lookup: a class already loaded by this loader, then this loader's own URLs, and
     * only then the parent loader; a class on both paths comes from these URLs, which the
     * parent-first default does not do.
     */
    public synchronized java.lang.Class loadClass(java.lang.String name)
                                                         throws ClassNotFoundException{
    	Class result=null;
    	
    	Object clazz=null;
		result=findLoadedClass(name);
		
		if(result==null){
			try{
				result=findClass(name);
			}catch(ClassNotFoundException cnfe){
				
				// A ClassNotFoundException from the parent passes straight to the caller.
				ClassLoader systemCL = getParent();
				try{
					result = systemCL.loadClass(name);
				}catch(ClassNotFoundException ce){
					throw ce;
				}
			}
		}
		
		if(result!=null){
			return result;
		}else{
			throw new ClassNotFoundException();
		}
    }
    

}
