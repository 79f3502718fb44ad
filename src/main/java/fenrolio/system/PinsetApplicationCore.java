/*
 * Core with an empty main that accepts arguments and does nothing.
 */
package fenrolio.system;

public class PinsetApplicationCore {

    public static void main(String[] args) {

    }

}
