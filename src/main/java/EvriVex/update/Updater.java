package EvriVex.update;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import EvriVex.L;

/**
 * The update program that CheckUpdate starts from a copy of the program's jar (Updater.jar) once
 * the user has said Yes to a newer build: java -cp Updater.jar EvriVex.update.Updater runType.
 * It keeps the old EvriVex.jar under its version's name, downloads the new one from the update
 * server with CheckUpdate's setting, shows the download's progress in the checking dialog, puts
 * the old jar back when the download fails, and tells the user the result.
 */
public class Updater implements Observer {
	CheckUpdate checkUpdate = new CheckUpdate();

	public void update(Observable o, Object arg) {
		String text = L.t("checkUpdate.Downloading") + " " + checkUpdate.jarFile + ": " + arg + " / " + ((FTPConnection) o).fileSize;
		SwingUtilities.invokeLater(() -> checkUpdate.checkingVersionDialog.jMessageLabel.setText(text));
	}

	public static void main(String args[]) {
		Updater updater = new Updater();
		CheckUpdate checkUpdate = updater.checkUpdate;
		checkUpdate.runType = args.length > 0 ? Integer.parseInt(args[0]) : CheckUpdate.RUN_TYPE_JAR;
		String message;
		try {
			String copiedJarFile = checkUpdate.renameIPMIView();
			checkUpdate.checkingVersionDialog.setTitle(L.t("checkUpdate.Update") + " IPMIView");
			checkUpdate.checkingVersionDialog.jMessageLabel.setText(L.t("checkUpdate.Downloading") + " " + checkUpdate.jarFile);
			checkUpdate.checkingVersionDialog.setVisible(true);
			boolean downloaded;
			try {
				downloaded = checkUpdate.downloadIPMIView(updater) && new File(checkUpdate.jarFile).isFile();
			} catch (Exception ex) {
				downloaded = false;
			}
			checkUpdate.checkingVersionDialog.setVisible(false);
			if (downloaded) {
				message = L.t("checkUpdate.Update_completed");
			} else {
				checkUpdate.restoreIPMIView(copiedJarFile);
				message = L.t("checkUpdate.Update_failed");
			}
		} catch (Exception ex) {
			message = L.t("checkUpdate.Update_failed") + " " + ex.getMessage();
		}
		JOptionPane.showMessageDialog(null, message, L.t("checkUpdate.Update") + " IPMIView", JOptionPane.INFORMATION_MESSAGE);
		System.exit(0);
	}
}
