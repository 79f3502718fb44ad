/*
 * Lets the program veto System.exit: checkExit throws unless exitPermission was set true, while
 * every other permission check passes.
 */
package fenrolio.system;

import java.security.Permission;

public class PinsetOperatorSecurityManager
        extends SecurityManager {


    public boolean exitPermission = false;

    public PinsetOperatorSecurityManager() {
        super();
    }

    public void setExitPermission(boolean permission) {
        this.exitPermission = permission;
    }

    public boolean getExitPermission() {
        return this.exitPermission;
    }

    public void checkExit(int status)
            throws SecurityException {
        // Defaults to false, so an exit is refused until setExitPermission(true) is called.
        if (!this.exitPermission) {
            throw new SecurityException();
        }
    }

    public void checkPermission(Permission perm) throws SecurityException {
    }


}
