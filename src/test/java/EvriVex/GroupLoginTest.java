package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The group login (Manage > Setting): kept under GROUP_ACCOUNT when its box is checked, loaded at
 * the next start, forgotten when the box is cleared.
 */
@Timeout(60)
public class GroupLoginTest {

	EvriVex_2 w;

	@AfterEach
	void close() throws Exception {
		MainWindowFixture.stop(w);
	}

	/** Opens Manage > Setting, fills it in and presses OK. */
	void groupLogin(String id, String password, boolean save) throws Exception {
		click(w, L.t("main.Manage"), L.t("main.Setting"));
		JDialog d = dialog(L.t("main.Administrator_level_is_required"));
		onEdt(() -> {
			all(d, JTextField.class).stream().filter(f -> !(f instanceof JPasswordField)).findFirst().get().setText(id);
			all(d, JPasswordField.class).get(0).setText(password);
			all(d, JCheckBox.class).get(0).setSelected(save);
		});
		press(d, "OK");
		waitFor(() -> !d.isShowing());
	}

	@Test
	public void groupLoginIsSavedLoadedAtStartAndForgotten() throws Exception {
		File folder = newFolder();
		w = start(folder);
		assertEquals("", w.groupLoginID);

		groupLogin("ADMIN", "secret", true);
		assertEquals("ADMIN", w.groupLoginID);
		assertEquals("secret", w.groupLoginPassword);

		MainWindowFixture.stop(w);
		w = start(folder);
		assertEquals("ADMIN", w.groupLoginID);
		assertEquals("secret", w.groupLoginPassword);

		groupLogin("ADMIN", "other", false);
		assertEquals("other", w.groupLoginPassword);
		assertNull(DeviceNameAccount.getID(EvriVex_2.GROUP_ACCOUNT));
	}
}
