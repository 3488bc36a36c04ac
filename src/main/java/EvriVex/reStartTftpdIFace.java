package EvriVex;

/**
 * What the remote-flash TFTP dialog and the main window's helpers call back on the main window:
 * reStartTftpd puts the Remote Flash menu back to "start", refreshList rebuilds the device list.
 */
public interface reStartTftpdIFace
{
	void reStartTftpd();

	void refreshList();
}
