package EvriVex;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a web address in the desktop's browser.
 */
public class BrowserControl
{
	/**
	 * Uses the browser command given with the system property "browser" when set (the address is
	 * its one argument), else the desktop's browse action where the platform offers it; otherwise
	 * hands the address to the platform's opener (url.dll on Windows, xdg-open elsewhere).
	 * Failures are logged only.
	 */
	public static void displayURL(String url)
	{
		try
		{
			String browser = System.getProperty("browser");
			if (browser != null)
			{
				Runtime.getRuntime().exec(new String[] { browser, url });
				return;
			}
			if (Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(url));
				return;
			}

			if (isWindowsPlatform())
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
			else
				Runtime.getRuntime().exec(new String[] { "xdg-open", url });
		}
		catch (IOException | URISyntaxException | UnsupportedOperationException ex)
		{
			Logger.writeLog("Could not open the browser for " + url + ": " + ex);
		}
	}

	/**
	 * True when the os.name property starts with "Windows".
	 */
	public static boolean isWindowsPlatform()
	{
		String os = System.getProperty("os.name");
		return os != null && os.startsWith("Windows");
	}
}
