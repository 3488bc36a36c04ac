/*
 * Checks a remote server for a newer build, offers it to the user and, if accepted, launches a
 * separate updater process and exits. The constructor picks the OS type, the install type and the
 * server address. startCheck reads the check-at-start setting, calls checkVersion, compares build
 * numbers, shows the offer, saves the checkbox choice, copies the running jar with
 * createUpdaterJar and starts the updater that fits the install type. The download, rename and
 * restore methods handle the main jar under fixed names in the working directory.
 */
package EvriVex.update;

import EvriVex.BrowserControl;
import EvriVex.EvriVex_2;
import EvriVex.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class CheckUpdate {
	/**
	 * Holds the three parts of the server's version file as checkVersion reads them; build stays a
	 * string and is parsed only in startCheck.
	 */
	class OnSiteVersion {
		String version;
		String build;
		String updateList;
	}
	
	public static final int START_FROM_IPMIVIEW_START_UP = 1;
	public static final int START_FROM_MANUAL = 2;
	
	public static final int RUN_TYPE_JAR = 1;
	public static final int RUN_TYPE_INSTALLSHIELD = 2;
	public static final int OS_WINDOWS = 1;
	public static final int OS_LINUX = 2;
	
	
	CheckingVersionDialog checkingVersionDialog;

	public String ftpAddress = "ftp.update.example";
	public String id = "anonymous";
	public String password = "anonymous@mail.example";
	public String folder = "update/IPMIView";
	public String versionFile = "v.txt";
	public String jarFile = "EvriVex.jar";
	public String updaterFile = "Updater.jar";

	public int runType = RUN_TYPE_JAR;
	public int osType = OS_LINUX;
	
	public CheckUpdate()
	{
		if (BrowserControl.isWindowsPlatform())
		{
			osType = OS_WINDOWS;
		}
		else
		{
			osType = OS_LINUX;
		}
		
		// Check if it is running from an InstallShield installation
		File f = new File("_jvm");
		// The path is relative, so the test looks for _jvm in the current working directory.
		if (f.isDirectory())
		{
			runType = RUN_TYPE_INSTALLSHIELD;
		}
		
		checkingVersionDialog = new CheckingVersionDialog(EvriVex_2.getInstance(), "", false);
		loadServerConfiguration();
	}
	
	/**
	 * The first line of update_server.properties in the settings folder, where there is one,
	 * replaces the update server's address (host, or host:port).
	 */
	private void loadServerConfiguration()
	{
		File file = new File(EvriVex_2.propertyFolder + "update_server.properties");
		
		if (file.exists())
		{
			try
			{
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line = br.readLine();
				br.close();
				
				// A missing, blank or unreadable file leaves the default address in place.
				if (line != null && line.trim().length() > 0)
				{
					ftpAddress = line.trim();
				}
			}
			catch(IOException ex)
			{
				
			}
		}
	}
	
	/**
	 * Reads the version file of the update folder: its first line is the version, the second the
	 * build number, and the lines after them are the list of what the update brings. Returns null
	 * when the server refuses the login or has no version file; a server that does not answer ends
	 * in an exception.
	 */
	public OnSiteVersion checkVersion() throws Exception
	{
		FTPConnection ftp = new FTPConnection();
		OnSiteVersion onSiteVersion = null;

		if (ftp.connect(ftpAddress))
		{
			if (ftp.login(id, password) && ftp.changeDirectory(folder) && ftp.downloadFile(versionFile))
			{
				// The file was downloaded under the same name into the working directory, so it is
				// read from there and deleted once parsed.
				BufferedReader br = new BufferedReader(new FileReader(versionFile));
				onSiteVersion = new OnSiteVersion();
				onSiteVersion.version = br.readLine();
				onSiteVersion.build = br.readLine();

				StringBuilder updateList = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null)
				{
					updateList.append(line).append("\n");
				}
				// Trimming drops the newline added after the last line; with no lines after the
				// build, the list is empty.
				onSiteVersion.updateList = updateList.toString().trim();

				br.close();
				new File(versionFile).delete();
			}
			ftp.disconnect();
		}
		return onSiteVersion;
	}
	
	public void createUpdaterJar() throws Exception
	{
		// Makes a byte-for-byte copy of the main jar under the updater name, overwriting any
		// earlier copy; in jar mode startCheck runs the updater class from this copy.
		FileInputStream fis = new FileInputStream(jarFile);
		FileOutputStream fos = new FileOutputStream(updaterFile);
		byte buffer[] = new byte[8096];
		int count;
		
		
		while((count = fis.read(buffer)) > 0)
		{
			fos.write(buffer, 0, count);
		}
		fis.close();
		fos.close();
	}
	
	public boolean downloadIPMIView(Observer observer) throws Exception
	{
		FTPConnection ftp = new FTPConnection();
		boolean success = false;
		
		if (observer != null)
		{
			ftp.addObserver(observer);
		}
		
		if (ftp.connect(ftpAddress))
		{
			if (ftp.login(id, password) && ftp.changeDirectory(folder))
			{
				// The remote jar's size is stored on the connection before the transfer starts,
				// next to the observer added above.
				ftp.fileSize = ftp.getFileSize(jarFile);
				success = ftp.downloadFile(jarFile);
			}
			
			ftp.disconnect();
		}
		
		return success;
	}
	
	public boolean downloadIPMIView2(Observer observer) throws Exception
	{
		// Always reports failure, with no transfer.
		return false;
	}
	
	public String renameIPMIView() throws Exception
	{
		File currentJar = new File("EvriVex.jar");
		// For example, version "2.1" and sequence "7" give EvriVex.2.1.7.jar.
		File versionedJar = new File("EvriVex." + EvriVex_2.BuildVersion + "." + EvriVex_2.BuildSeq + ".jar");
		
		// An older copy with the same name is removed first, so the rename has a free target.
		if (versionedJar.isFile())
		{
			versionedJar.delete();
		}
		
		if (currentJar.isFile() == false)
		{
			throw new Exception("No such file");
		}
		
		// The rename's result is not checked; instead the next test treats a jar still present
		// under the old name as a failed, locked rename.
		currentJar.renameTo(versionedJar);
		
		
		if (currentJar.isFile() == true)
		{
			throw new Exception("The IPMIView has been locked. Cannot update it");
		}
		return versionedJar.getName();
	}
	
	public void restoreIPMIView(String copiedJarFile)
	{
		File currentJar = new File("EvriVex.jar");
		File savedJar = new File(copiedJarFile);

		// Moves the saved jar back under the main name; the result of the rename is not checked.
		savedJar.renameTo(currentJar);
	}

	
	/**
	 * Reads update.properties from the working directory: 0 when the file is missing, unreadable
	 * or not a number, -1 when it is empty, otherwise the parsed number. startCheck treats only 0
	 * as off at start-up and only 1 as a ticked box.
	 */
	private int loadCheckAtStartConfiguration()
	{
		File file = new File("update.properties");
		String line = "";
		
		if (file.exists() == false)
		{
			return 0;
		}
		else
		{
			try
			{
				FileReader fr = new FileReader("update.properties");
				BufferedReader br = new BufferedReader(fr);
				
				line = br.readLine();
				
				fr.close();
				
				try
				{
					if (line != null)
						return Integer.parseInt(line);
					else
						return -1;
				}
				catch(NumberFormatException ex)
				{
					return 0;
				}
				
			}
			catch(FileNotFoundException ex)
			{
				
			}
			catch(IOException ex)
			{
				
			}
			
			return 0;
		}
	}
	
	private void writeCheckAtStartProperties(int setting)
	{
		try
		{
			FileWriter fw = new FileWriter("update.properties", false);
			
			// Overwrites the file with the number and a newline, the format that
			// loadCheckAtStartConfiguration reads back; write errors are ignored.
			fw.write(""+setting+"\n");
			fw.close();
		}
		catch(IOException ex)
		{
			
		}
	}
	
	

	
	public void startCheck(int startType)
	{
		String checkAtStartMessage;
		int checkAtStart;
		Object[] msgObjects;
		JCheckBox jCheckBox;
		
		OnSiteVersion onSiteVersion = null;

		
		// 1. If from manual, then show dialog
		if (startType == START_FROM_MANUAL)
		{
			checkingVersionDialog.setVisible(true);
		
		}
		// The label is set even at start-up, when the dialog stays hidden.
		checkingVersionDialog.jMessageLabel.setText(L.t("checkUpdate.Loading") + " ...");
		
		// 2. Read config file
		checkAtStart = loadCheckAtStartConfiguration();
		// A missing file gives 0, so start-up checks stay off until the user ticks the box once;
		// manual checks ignore the setting.
		if (checkAtStart == 0 && startType == START_FROM_IPMIVIEW_START_UP)
		{
			return;
		}
		
		// 3. Get remote version
		{
			try
			{
				onSiteVersion = checkVersion();
			}
			catch(Exception ex)
			{
				if (startType == START_FROM_MANUAL)
				{
					checkingVersionDialog.setVisible(false);
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("checkUpdate.Exception") + ": " + ex.getMessage());
				}
				return;
			}
		}
		
		try
		{
			Thread.sleep(1000);
		}
		catch(InterruptedException ex)
		{
		}
		
		
		if (startType == START_FROM_MANUAL)
		{
			checkingVersionDialog.setVisible(false);
		}
		
		
		
		if (onSiteVersion == null)
		{
			if (startType == START_FROM_MANUAL)
			{
				// no new version
				String message = L.t("checkUpdate.There_is_no_new_update_for_IPMIView");
			
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), message);
			}
			return;
		}
		
		int buildSeq = 0;
		try
		{
			// A build that is not a number stays 0 and so counts as up to date.
			buildSeq = Integer.parseInt(onSiteVersion.build);
		}
		catch(NumberFormatException ex)
		{
		}
		
		// For example, a server build of 120 against a local 118 goes on to the offer, while a
		// server build of 118 or less stops here.
		if (buildSeq <= Integer.parseInt(EvriVex_2.BuildSeq))
		{
			if (startType == START_FROM_MANUAL)
			{
				String message = L.t("checkUpdate.Your_IPMIView_is_up_to_date");
			
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), message);
			}
			return;
		}
		
		// confirm
		checkAtStartMessage = L.t("checkUpdate.Check_new_update_at_start_up");
		
		msgObjects = new Object[] {
			L.t("checkUpdate.A_new_IPMIView_available") + "\n\n",	// Message
			"IPMIView " + onSiteVersion.version + " Build " + onSiteVersion.build + "\n\n",
			L.t("checkUpdate.Detail") + ":\n" + onSiteVersion.updateList + "\n\n",
			L.t("checkUpdate.Would_you_like_to_update_this_version") + " ? " + "\n\n",
			jCheckBox = new JCheckBox(checkAtStartMessage)	// jCheckBox
			};
		
		if (checkAtStart == 1)
		{
			jCheckBox.setSelected(true);
		}
		
		int option = JOptionPane.showOptionDialog(EvriVex_2.getInstance(), msgObjects,
			L.t("checkUpdate.Update") + " IPMIView", 
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		
		// The choice is saved whatever button is pressed, including when the dialog is closed.
		if (jCheckBox.isSelected())
		{
			writeCheckAtStartProperties(1);
		}
		else
		{
			writeCheckAtStartProperties(0);
		}
		
		if (option != JOptionPane.YES_OPTION)
		{
			return;
		}
		
		try
		{
			// 2. Create Updater.jar
			createUpdaterJar();
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("checkUpdate.Starting_update_process_failed"));
			return;
		}
		
		boolean started = false;
		
		// 3. execute the updater program
		try
		{
			switch(runType)
			{
			case RUN_TYPE_JAR:
				// Runs the updater class from the copied jar with argument 1; the pause lets it
				// start before this process exits.
				Runtime.getRuntime().exec("java -cp Updater.jar EvriVex.update.Updater 1");
				
				try
				{
					Thread.sleep(2000);
				}
				catch(InterruptedException ex)
				{
				}
				started = true;
				break;
				
			case RUN_TYPE_INSTALLSHIELD:
				if (osType == OS_WINDOWS)
				{
					// Installer mode starts the native updater with argument 2, waiting 2 seconds
					// on Windows and 5 on other systems before exiting.
					Runtime.getRuntime().exec("Updater.exe 2");
					
					try
					{
						Thread.sleep(2000);
					}
					catch(InterruptedException ex)
					{
					}
					started = true;
				}
				else if (osType == OS_LINUX)
				{
					Runtime.getRuntime().exec("./Updater.bin 2");
					
					try
					{
						Thread.sleep(5000);
					}
					catch(InterruptedException ex)
					{
					}
					started = true;
				}

				break;
			default:
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("checkUpdate.No_available_update_program"));
				break;
			
			}
			
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("checkUpdate.Starting_update_program_failed"));
		}
		
		// 4. If success, then exit
		if (started == true)
		{
			// Exits only after an updater was launched; if exec fails or no updater applies, the
			// application keeps running.
			System.exit(0);
		}
	}
	
	
	
	
	
	public static void main(String args[]) throws Exception
	{
		// The constructor builds the dialog from EvriVex_2.getInstance() before the rename runs.
		CheckUpdate ce = new CheckUpdate();
		
		ce.renameIPMIView();
	}
}
