/*
 * Holds one public static string constant for the renderer.
 */
package fenrolio.system3d.renderer;

public class Neomiks3dRendererInformation{

	public static String code="MKN211X_EXLR100208";
}
