package EvriVex.update;

import java.util.Observable;

/**
 * FTP client for the update download. Observers are told the download's progress; fileSize is
 * the size of the file being fetched.
 */
public class FTPConnection extends Observable
{
	public long fileSize = 0;

	public boolean connect(String host) throws Exception
	{
		// GAP: update
		return false;
	}

	public boolean login(String user, String password) throws Exception
	{
		// GAP: update
		return false;
	}

	public boolean changeDirectory(String directory) throws Exception
	{
		// GAP: update
		return false;
	}

	public long getFileSize(String fileName) throws Exception
	{
		// GAP: update
		return 0;
	}

	public boolean downloadFile(String fileName) throws Exception
	{
		// GAP: update
		return false;
	}

	public void disconnect() throws Exception
	{
		// GAP: update
	}
}
