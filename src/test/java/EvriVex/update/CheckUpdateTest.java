package EvriVex.update;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Observer;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import EvriVex.EvriVex_2;
import EvriVex.L;

/**
 * The update check and download against an FTP server on 127.0.0.40 that serves the update folder
 * update/IPMIView to the anonymous user.
 */
@Timeout(60)
public class CheckUpdateTest {
	static FtpServer server;
	static String address;
	static Path folder;

	@BeforeAll
	static void startServer() throws Exception {
		// home is the FTP root; folder is where the tests put the files the program asks for.
		Path home = Files.createTempDirectory("ftp");
		folder = Files.createDirectories(home.resolve("update/IPMIView"));
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.40");
		// Port 0 lets the system pick a free port; the real one is read after start.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		// The anonymous user is given no password, only this home directory.
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(home.toString());
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		// host:port, the form used for ftpAddress and update_server.properties.
		address = "127.0.0.40:" + ((DefaultFtpServer) server).getListener("default").getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@Test
	public void onlineUpdateFromTheHelpMenuOffersTheNewerBuild() throws Exception {
		// v.txt holds the version, then the build number, then one line per note.
		Files.writeString(folder.resolve("v.txt"), "2.22.0\n999999\nFaster discovery\nNew sensor page\n");
		File settings = Files.createTempDirectory("evrivex").toFile();
		// The settings folder, passed to main with a trailing separator, points the program at
		// this server.
		Files.writeString(new File(settings, "update_server.properties").toPath(), address + "\n");
		File checkAtStart = new File("update.properties");
		// update.properties must be absent beforehand, so the test sees the answer create it.
		assertFalse(checkAtStart.exists());
		SwingUtilities.invokeAndWait(() -> EvriVex_2.main(new String[] { "-", settings.getPath() + File.separator }));
		try {
			// The Help menu is taken as the last menu of the bar.
			JMenu help = EvriVex_2.getInstance().getJMenuBar().getMenu(EvriVex_2.getInstance().getJMenuBar().getMenuCount() - 1);
			JMenuItem update = Arrays.stream(help.getMenuComponents()).filter(c -> c instanceof JMenuItem
					&& L.t("main.On-line_Update").equals(((JMenuItem) c).getText())).map(c -> (JMenuItem) c).findFirst().get();
			SwingUtilities.invokeAndWait(update::doClick);

			JOptionPane pane = shownPane();
			// The message is an Object[]; only its String parts are joined.
			String text = String.join("", Arrays.stream((Object[]) pane.getMessage())
					.filter(o -> o instanceof String).toArray(String[]::new));
			assertTrue(text.contains("IPMIView 2.22.0 Build 999999"), text);
			assertTrue(text.contains("Faster discovery\nNew sensor page"), text);
			SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.NO_OPTION));
			// Waits up to 5 s for the answer to write update.properties.
			for (int i = 0; i < 50 && !checkAtStart.exists(); i++)
				Thread.sleep(100);
			assertEquals("0", Files.readString(checkAtStart.toPath()).trim()); // the answer keeps the box's setting
		} finally {
			// Runs even on failure, so the next run starts without update.properties and with no
			// window open.
			checkAtStart.delete();
			SwingUtilities.invokeAndWait(EvriVex_2.getInstance()::dispose);
		}
	}

	@Test
	public void checkSaysUpToDateNoUpdateOrTheServersSilence() throws Exception {
		// The current build number in v.txt makes the check report up to date.
		Files.writeString(folder.resolve("v.txt"), "2.21.0\n" + EvriVex_2.BuildSeq + "\nNothing new\n");
		assertEquals(L.t("checkUpdate.Your_IPMIView_is_up_to_date"), check(address));

		Files.delete(folder.resolve("v.txt"));
		assertEquals(L.t("checkUpdate.There_is_no_new_update_for_IPMIView"), check(address));

		// Binding and closing a socket yields a port with nothing listening, so the check fails to
		// connect and reports an exception.
		int closed;
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.40"))) {
			closed = s.getLocalPort();
		}
		assertTrue(check("127.0.0.40:" + closed).startsWith(L.t("checkUpdate.Exception") + ": "));
		assertFalse(new File("v.txt").exists());
	}

	@Test
	public void downloadFetchesTheFileAndReportsProgress() throws Exception {
		// Random(1) gives the same 100000 bytes on every run.
		byte[] data = new byte[100000];
		new Random(1).nextBytes(data);
		Files.write(folder.resolve("evrivex-update-test.jar"), data);
		CheckUpdate cu = new CheckUpdate();
		cu.ftpAddress = address;
		cu.jarFile = "evrivex-update-test.jar";
		AtomicLong size = new AtomicLong(), received = new AtomicLong();
		// The observer keeps the last size and byte count it was given; after a full download both
		// must equal the file length.
		Observer observer = (o, arg) -> {
			size.set(((FTPConnection) o).fileSize);
			received.set((Long) arg);
		};
		File local = new File(cu.jarFile);
		try {
			assertTrue(cu.downloadIPMIView(observer));
			assertArrayEquals(data, Files.readAllBytes(local.toPath()));
			assertEquals(data.length, size.get());
			assertEquals(data.length, received.get());
			// a file that the server does not have is no download
			cu.jarFile = "evrivex-missing-test.jar";
			assertFalse(cu.downloadIPMIView(observer));
			assertFalse(new File(cu.jarFile).exists());
		} finally {
			local.delete();
			new File("evrivex-missing-test.jar").delete();
			cu.checkingVersionDialog.dispose();
		}
	}

	@Test
	public void updaterInstallsTheNewJarKeepingTheOldOneAndPutsItBackWhenTheDownloadFails() throws Exception {
		Path program = Files.createTempDirectory("evrivex-program");
		Files.writeString(program.resolve("update_server.properties"), address + "\n");
		Path jar = program.resolve("EvriVex.jar");
		// The old jar is kept under its version and build number.
		Path kept = program.resolve("EvriVex." + EvriVex_2.BuildVersion + "." + EvriVex_2.BuildSeq + ".jar");
		Files.writeString(jar, "build " + EvriVex_2.BuildSeq);
		Files.writeString(folder.resolve("EvriVex.jar"), "build 999999");
		runUpdater(program, () -> read(kept).equals("build " + EvriVex_2.BuildSeq) && read(jar).equals("build 999999"));

		Files.delete(folder.resolve("EvriVex.jar")); // the server's jar is missing: the kept jar goes back
		runUpdater(program, () -> !Files.exists(kept) && read(jar).equals("build 999999"));
	}

	/** Runs the updater as CheckUpdate starts it, in the program's folder, until done() holds. */
	private static void runUpdater(Path program, java.util.function.BooleanSupplier done) throws Exception {
		// The updater runs in its own JVM with this Java and class path, in the program folder,
		// with argument "1".
		Process updater = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "EvriVex.update.Updater", "1").directory(program.toFile()).start();
		try {
			// Polls up to 200 times 100 ms, about 20 s; the process is destroyed afterwards
			// whether done or not.
			for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
				Thread.sleep(100);
			assertTrue(done.getAsBoolean());
		} finally {
			updater.destroy();
		}
	}

	/**
	 * A missing file reads as "", so the done conditions turn false instead of throwing.
	 */
	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (java.io.IOException ex) {
			return "";
		}
	}

	/** Runs the manual check against address and answers the message it shows; returns that message. */
	private static String check(String address) throws Exception {
		CheckUpdate cu = new CheckUpdate();
		cu.ftpAddress = address;
		// startCheck runs on its own thread so this thread can find and answer the message it
		// shows.
		Thread t = new Thread(() -> cu.startCheck(CheckUpdate.START_FROM_MANUAL));
		t.start();
		JOptionPane pane = shownPane();
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		// Waits at most 10 s for the check to end.
		t.join(10000);
		assertFalse(cu.checkingVersionDialog.isVisible()); // the loading dialog goes when the answer comes
		SwingUtilities.invokeAndWait(cu.checkingVersionDialog::dispose);
		return (String) pane.getMessage();
	}

	private static JOptionPane shownPane() throws Exception {
		// Polls up to 200 times 100 ms over every showing window and returns the first message
		// pane found.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? find(w) : null;
				if (pane != null)
					return pane;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message shown");
	}

	/**
	 * Searches depth first and returns null when no message pane is inside.
	 */
	private static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane pane = find((Container) child);
				if (pane != null)
					return pane;
			}
		}
		return null;
	}
}
