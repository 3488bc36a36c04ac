package EvriVex.help;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import EvriVex.EvriVex_2;
import EvriVex.MainToolBar;

/**
 * The help set that the main window hands to its toolbar is found, and F1 on the toolbar asks for
 * an id that the help set maps to a page.
 */
public class JavaHelpWrapperTest {

	@Test
	public void toolbarHelpKeyLeadsToAMappedPage() throws Exception {
		JavaHelpWrapper jhw = new JavaHelpWrapper(EvriVex_2.class.getClassLoader(), "IPMIHelp.hs");
		HelpSet hs = jhw.getHelpSet();
		assertNotNull(hs);
		assertNotNull(hs.getNavigatorView("TOC"));

		MainToolBar toolbar = new MainToolBar();
		toolbar.initJavaHelp(jhw);
		assertNotNull(toolbar.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)));

		String id = CSH.getHelpIDString(toolbar);
		Map map = hs.getCombinedMap();
		assertTrue(map.isValidID(id, hs), id);
		URL page = map.getURLFromID(Map.ID.create(id, hs));
		try (InputStream in = page.openStream()) {
			assertTrue(new String(in.readAllBytes()).contains("<h2>Toolbar</h2>"));
		}
	}
}
