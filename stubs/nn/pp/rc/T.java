// Stand-in for the string catalogue of a console viewer that is a host program (nn.pp.rc): keeps only the language it is given.
package nn.pp.rc;

/**
 * Holds the name of the console viewer's text catalogue, a language and country such as "en_US".
 */
public class T {

	private static String catalog;

	public static void loadCatalog(String name) {
		catalog = name;
	}
}
