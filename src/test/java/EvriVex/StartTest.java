package EvriVex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The program starts through its own main() (under Xvfb in CI): the main window opens with its
 * menus, tree, device list and toolbar, and the settings files are written to the settings folder.
 */
public class StartTest {

	@Test
	public void mainOpensTheMainWindow() throws Exception {
		File settings = Files.createTempDirectory("evrivex").toFile();
		SwingUtilities.invokeAndWait(() -> EvriVex_2.main(new String[] { "-", settings.getPath() + File.separator }));

		EvriVex_2 w = EvriVex_2.getInstance();
		assertTrue(w.isShowing());
		JMenuBar bar = w.getJMenuBar();
		int shown = 0;
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).isVisible())
				shown++;
		assertEquals(5, shown); // File, Edit, Proxy, Manage, Help; the session menu shows with a session
		assertEquals(GlobalDefine.IPMI_DOMAIN, w.domainTree.getModel().getRoot().toString());
		assertEquals(0, w.deviceList.getModel().getSize());
		assertNotNull(w.toolbar);
		assertTrue(new File(settings, "timeout.properties").isFile());
		SwingUtilities.invokeAndWait(w::dispose);
	}
}
