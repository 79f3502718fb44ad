/*
 * A class whose static main(String[]) and instance method hoge both have empty bodies.
 */
package fenrolio.system;

public class ExecutableObject {
  public static void main(String[] args) {
  }

  public void hoge(){
  }
}
