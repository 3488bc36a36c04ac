package EvriVex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import standin.StandInBmc;

/**
 * Starts the program through its main() with a settings folder of its own and drives the main
 * window as a user does: menu items are clicked, modal dialogs are found on screen, filled and
 * answered from the test thread while the event thread runs them.
 */
class MainWindowFixture {

	static File newFolder() throws Exception {
		return Files.createTempDirectory("evrivex").toFile();
	}

	/**
	 * Starts the program (main) on the event thread with the folder as its settings folder, and
	 * waits for the list sort that the window runs a second after its start.
	 */
	static EvriVex_2 start(File folder) throws Exception {
		SwingUtilities.invokeAndWait(() -> EvriVex_2.main(new String[] { "-", folder.getPath() + File.separator }));
		Thread.sleep(1500);
		SwingUtilities.invokeAndWait(() -> {
		});
		return EvriVex_2.getInstance();
	}

	/** Starts the program with the devices listed (IPMIView.properties lines) and a timeout of 1 s without retry. */
	static EvriVex_2 start(File folder, String devices) throws Exception {
		Files.writeString(new File(folder, "IPMIView.properties").toPath(), devices);
		Files.writeString(new File(folder, "timeout.properties").toPath(), "1\n0\n");
		return start(folder);
	}

	/** Closes what the program left open, as far as a test can without its exit. */
	static void stop(EvriVex_2 w) throws Exception {
		if (w == null)
			return;
		w.deviceStatus.stopMonitor();
		EvriVex_2.configurationChanged = false;
		SwingUtilities.invokeAndWait(() -> {
			for (Window x : Window.getWindows())
				x.dispose();
		});
	}

	/**
	 * Ends what the session tabs left running (a device session tab's own stops first, then its
	 * timers and session; a chassis session tab's session), closes as stop does and forgets the tabs.
	 */
	static void closeSessions(EvriVex_2 w, Consumer<IPMISession> first) throws Exception {
		if (w != null)
			for (EvriVex_2.SessionArray s : EvriVex_2.sessionarray)
				if (s != null && s.cmmSessionPanel != null)
					s.cmmSessionPanel.closeCMM();
				else if (s != null && s.sessionpane != null) {
					first.accept(s.sessionpane);
					s.sessionpane.stopTimer();
					if (s.sessionpane.Session.SessionActivated)
						s.sessionpane.DropSession(false);
				}
		stop(w);
		EvriVex_2.sessionarray = new EvriVex_2.SessionArray[20];
	}

	static void closeSessions(EvriVex_2 w) throws Exception {
		closeSessions(w, p -> {
		});
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	/** Clicks the menu item found by its texts from the menu bar down (the handler runs later). */
	static void click(EvriVex_2 w, String... path) {
		JMenuItem item = null;
		MenuElement[] level = w.getJMenuBar().getSubElements();
		for (String text : path) {
			item = null;
			for (MenuElement e : level)
				if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
					item = (JMenuItem) e;
			assertNotNull(item, "no menu item " + text);
			if (item instanceof JMenu)
				level = ((JMenu) item).getPopupMenu().getSubElements();
		}
		JMenuItem found = item;
		later(found::doClick);
	}

	/** Waits for a showing dialog that holds the text (title, label or button). */
	static JDialog dialog(String text) throws Exception {
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window x : Window.getWindows())
				if (x instanceof JDialog && x.isShowing()
						&& (text.equals(((JDialog) x).getTitle()) || texts((JDialog) x).stream().anyMatch(t -> t.contains(text))))
					found[0] = (JDialog) x;
			return found[0] != null;
		});
		return found[0];
	}

	/** Finds the dialog holding the text, presses its button and waits until it is gone. */
	static void answer(String text, String button) throws Exception {
		JDialog d = dialog(text);
		press(d, button);
		waitFor(() -> !d.isShowing());
	}

	static void press(Container c, String button) {
		AbstractButton b = all(c, AbstractButton.class).stream().filter(x -> button.equals(x.getText())).findFirst()
				.orElseThrow(() -> new AssertionError("no button " + button));
		later(b::doClick);
	}

	static List<String> texts(Container c) {
		List<String> texts = new ArrayList<>();
		for (JLabel l : all(c, JLabel.class))
			texts.add(String.valueOf(l.getText()));
		for (AbstractButton b : all(c, AbstractButton.class))
			texts.add(String.valueOf(b.getText()));
		return texts;
	}

	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x))
				found.add(type.cast(x));
			if (x instanceof Container)
				found.addAll(all((Container) x, type));
		}
		return found;
	}

	static List<String> listed(EvriVex_2 w) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < w.deviceList.getModel().getSize(); i++)
			names.add(w.deviceList.getModel().getElementAt(i).toString());
		return names;
	}

	static void select(EvriVex_2 w, String device) throws Exception {
		onEdt(() -> w.deviceList.setSelectedValue(device, false));
	}

	/** Waits until the main window's device status has seen the devices answer. */
	static void online(EvriVex_2 w, String... ips) throws Exception {
		w.deviceStatus.monitorAllAtSameTime();
		waitFor(() -> Arrays.stream(ips).allMatch(w.deviceStatus::getStatus));
	}

	/** Double-clicks the device in the list (the handler runs later). */
	static void doubleClick(EvriVex_2 w, String device) throws Exception {
		select(w, device);
		later(() -> w.deviceList.dispatchEvent(new MouseEvent(w.deviceList, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 5, 5, 2, false, MouseEvent.BUTTON1)));
	}

	/** Double-clicks the device in the list and returns its session tab. */
	static IPMISession open(EvriVex_2 w, String device) throws Exception {
		doubleClick(w, device);
		IPMISession[] pane = new IPMISession[1];
		waitFor(() -> (pane[0] = session(device)) != null && pane[0].isShowing());
		return pane[0];
	}

	static IPMISession session(String device) {
		for (EvriVex_2.SessionArray s : EvriVex_2.sessionarray)
			if (s != null && device.equals(s.HostName))
				return s.sessionpane;
		return null;
	}

	/** Fills in the form and presses Enter in the password field. */
	static void login(IPMISession p, String user, String password) throws Exception {
		onEdt(() -> {
			p.UserID.setText(user);
			p.Password.setText(password);
		});
		later(p.Password::postActionEvent);
	}

	static void loggedIn(IPMISession p) throws Exception {
		waitFor(() -> p.jTabbedPane1.indexOfComponent(p.loginPane) < 0 && p.jTabbedPane1.getSelectedComponent() != null);
	}

	/** Once the device answers, opens its session tab and logs in as ADMIN. */
	static IPMISession loggedIn(EvriVex_2 w, String device, String ip) throws Exception {
		online(w, ip);
		IPMISession p = open(w, device);
		login(p, "ADMIN", "ADMIN");
		loggedIn(p);
		return p;
	}

	static boolean active(StandInBmc bmc) {
		synchronized (bmc.state) {
			return bmc.state.sessions.values().stream().anyMatch(s -> s.active);
		}
	}
}
