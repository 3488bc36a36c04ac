/*
 * Exercises the main window's device list and group tree, starting from a settings file with the
 * devices b, a and c in that unsorted order, so the order of the list shows whether a sort
 * applied. Each test opens a new folder and window, and close stops it. fill types into dialogs by
 * field position, and ConfigurationTest reuses it; refusals are checked through the message
 * dialogs they raise. The last test calls the device file's group methods on the event thread to
 * check that member names are matched whole.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Devices and groups of the main window: new, join, group view, disjoin, modify, delete, the
 * list's sort buttons and filter, and the refusals of the new-system and new-group dialogs.
 */
public class DevicesAndGroupsTest {

	File folder;

	EvriVex_2 w;

	@BeforeEach
	void open() throws Exception {
		folder = newFolder();
		// The file order b, a, c is what the tests compare against to tell an unsorted list from a
		// sorted one.
		Files.writeString(new File(folder, "IPMIView.properties").toPath(),
				"b=127.0.0.21:two\na=127.0.0.22:one\nc=127.0.0.23:three\n");
		w = start(folder);
	}

	@AfterEach
	void close() throws Exception {
		MainWindowFixture.stop(w);
	}

	/** Fills the editor's fields in order (name, IP, description or name, description) and presses OK. */
	static void fill(JDialog editor, String... values) throws Exception {
		// Fields are taken in the dialog's component order and values are matched to them by
		// position; with fewer values, the later fields keep their text.
		List<JTextField> fields = all(editor, JTextField.class);
		onEdt(() -> {
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
		});
		press(editor, L.t("device.editor.OK"));
	}

	void doubleClickGroup(int row) throws Exception {
		onEdt(() -> {
			w.domainTree.setSelectionRow(row);
			// A MOUSE_CLICKED event with a click count of 2 at point 5,5 with the first button, on
			// the selected row, is how the test opens a group's member view.
			w.domainTree.dispatchEvent(new MouseEvent(w.domainTree, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	public void newSystemAndGroupJoinModifyDisjoinDelete() throws Exception {
		later(() -> w.toolbar.jNewDeviceButton.doClick());
		fill(dialog(L.t("main.Add_a_new_system")), "node1", "localhost", "rack node");
		waitFor(() -> listed(w).contains("node1"));
		assertEquals("127.0.0.1", w.xDeviceFile.hostnameToIP("node1")); // a host name is stored as its address
		assertTrue(w.toolbar.jSaveButton.isEnabled());

		click(w, L.t("main.File"), L.t("main.New"), L.t("main.Group"));
		fill(dialog(L.t("main.Add_a_new_group")), "rack1", "first rack");
		// The tree then has the root row and one group row, so row 1 is rack1 in the steps below.
		waitFor(() -> w.domainTree.getRowCount() == 2);
		assertEquals("rack1", w.domainTree.getModel().getChild(w.domainTree.getModel().getRoot(), 0).toString());

		select(w, "node1");
		// Join needs both a selected device and the group selected at tree row 1.
		onEdt(() -> w.domainTree.setSelectionRow(1));
		click(w, L.t("main.Edit"), L.t("main.Join"));
		doubleClickGroup(1);
		waitFor(() -> listed(w).equals(List.of("node1")));

		select(w, "node1");
		click(w, L.t("main.Edit"), L.t("main.Modify"), L.t("main.System"));
		fill(dialog(L.t("main.Modify_the_system")), "node2", "127.0.0.24", "moved");
		waitFor(() -> listed(w).equals(List.of("node2"))); // the group follows the new name
		// The stored record is name, address, description and an empty fourth field.
		assertEquals(List.of("node2", "127.0.0.24", "moved", ""), w.xDeviceFile.getDevice("node2"));

		select(w, "node2");
		onEdt(() -> w.domainTree.setSelectionRow(1));
		click(w, L.t("main.Edit"), L.t("main.Disjoin"));
		waitFor(() -> listed(w).isEmpty());

		onEdt(() -> w.domainTree.setSelectionRow(1));
		click(w, L.t("main.Edit"), L.t("main.Delete"), L.t("main.Group"));
		waitFor(() -> w.domainTree.getRowCount() == 1);
		doubleClickGroup(0);
		// Double-clicking the root row lists every device: the three seeded ones plus node2.
		waitFor(() -> listed(w).size() == 4);
		select(w, "node2");
		click(w, L.t("main.Edit"), L.t("main.Delete"), L.t("main.System"));
		// Deleting node2 leaves the seeded file order.
		waitFor(() -> listed(w).equals(List.of("b", "a", "c")));
	}

	@Test
	public void refusals() throws Exception {
		later(() -> w.toolbar.jNewDeviceButton.doClick());
		JDialog editor = dialog(L.t("main.Add_a_new_system"));
		fill(editor, "x;y", "127.0.0.25", "d");
		// Names holding any of ; : = ! are refused with this message, and the same dialog is then
		// filled again.
		answer(L.t("main.Invalid_character") + "(;:=!)", "OK");
		fill(editor, "x", "a..b", "d");
		answer("Invalid IP or hostname format", "OK");
		fill(editor, "a", "127.0.0.25", "d");
		answer(L.t("main.Duplicated_System_name"), "OK");
		assertTrue(editor.isShowing()); // each refusal leaves the dialog open
		onEdt(editor::dispose);

		onEdt(() -> w.deviceList.setSelectedValue("b", false));
		click(w, L.t("main.Edit"), L.t("main.Modify"), L.t("main.System"));
		editor = dialog(L.t("main.Modify_the_system"));
		// Renaming b to the existing name c is refused even though the rest of the record is
		// unchanged.
		fill(editor, "c", "127.0.0.21", "two");
		answer(L.t("main.Duplicated_System_name"), "OK");

		click(w, L.t("main.File"), L.t("main.New"), L.t("main.Group"));
		JDialog group = dialog(L.t("main.Add_a_new_group"));
		fill(group, "g=1", "d");
		answer(L.t("main.Invalid_character") + "(;:=!)", "OK");
		fill(group, "g1", "d");
		// A valid group name closes its dialog; a second dialog with the same name is then
		// refused.
		waitFor(() -> !group.isShowing());
		click(w, L.t("main.File"), L.t("main.New"), L.t("main.Group"));
		JDialog again = dialog(L.t("main.Add_a_new_group"));
		fill(again, "g1", "d");
		answer(L.t("main.Duplicated_Group_name"), "OK");
		onEdt(again::dispose);

		assertEquals(List.of("b", "a", "c"), listed(w));
		assertEquals("[b, 127.0.0.21, two, ]", w.xDeviceFile.getDevice("b").toString());
		// No refusal changed anything: the list and record b are as seeded, and the tree holds the
		// root and g1.
		assertEquals(2, w.domainTree.getRowCount());
	}

	@Test
	public void sortButtonsAndFilter() throws Exception {
		// The sort panel's toggle buttons are taken by position; the orders that follow show index
		// 1 sorting ascending and index 2 descending.
		List<JToggleButton> buttons = all(w.deviceListSortPanel, JToggleButton.class);
		later(() -> buttons.get(1).doClick());
		waitFor(() -> listed(w).equals(List.of("a", "b", "c")));
		// The chosen sort is written to sort.properties, which the restart at the end of this test
		// reads back.
		assertEquals("1", Files.readString(new File(folder, "sort.properties").toPath()));
		later(() -> buttons.get(2).doClick());
		waitFor(() -> listed(w).equals(List.of("c", "b", "a")));

		JLabel label = all(w.getContentPane(), JLabel.class).stream().filter(l -> L.t("main.Filter").equals(l.getText()))
				.findFirst().get();
		JTextField filter = all(label.getParent(), JTextField.class).get(0);
		onEdt(() -> filter.setText("B"));
		// The filter ignores case, so B shows b, and the list is filtered as soon as the text is
		// set.
		assertEquals(List.of("b"), listed(w));
		onEdt(() -> filter.setText(""));
		assertEquals(3, listed(w).size());

		later(() -> buttons.get(1).doClick());
		waitFor(() -> listed(w).equals(List.of("a", "b", "c")));
		MainWindowFixture.stop(w);
		w = start(folder); // the next start sorts the same way
		waitFor(() -> listed(w).equals(List.of("a", "b", "c")));
	}

	@Test
	public void disjoinAndDeleteMatchWholeMemberNames() throws Exception {
		// a and a1 share a prefix, so disjoining or deleting a must leave a1 in group ga.
		onEdt(() -> {
			w.xDeviceFile.addDevice("a1", "127.0.0.24", "four");
			w.xDeviceFile.addGroup("ga", "d");
			w.xDeviceFile.joinGroup("ga", "a1");
			w.xDeviceFile.joinGroup("ga", "a");
			w.xDeviceFile.disjoinGroup("ga", "a");
		});
		assertEquals(List.of("a1"), w.xDeviceFile.getDeviceVector("ga"));
		onEdt(() -> {
			w.xDeviceFile.joinGroup("ga", "a");
			w.xDeviceFile.deleteDevice("a", "127.0.0.22", "one");
		});
		assertEquals(List.of("a1"), w.xDeviceFile.getDeviceVector("ga"));
		// The group record itself, name and description, survives the deletion of its member.
		assertEquals("[ga, d]", w.xDeviceFile.getGroupVector("ga").toString());
	}
}
