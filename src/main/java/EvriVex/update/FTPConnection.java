package EvriVex.update;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observable;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client for the update download. Observers are told the download's progress; fileSize is
 * the size of the file being fetched.
 */
public class FTPConnection extends Observable
{
	public long fileSize = 0;

	private FTPClient client = new FTPClient();

	/**
	 * host may end in ":port"; without it the FTP port 21 is used. A server that does not answer
	 * within 10 seconds ends in an exception.
	 */
	public boolean connect(String host) throws Exception
	{
		int port = FTP.DEFAULT_PORT;
		int colon = host.lastIndexOf(':');
		if (colon > 0)
		{
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		client.setConnectTimeout(10000);
		client.setDefaultTimeout(10000);
		client.connect(host, port);
		return FTPReply.isPositiveCompletion(client.getReplyCode());
	}

	public boolean login(String user, String password) throws Exception
	{
		if (!client.login(user, password))
			return false;
		client.enterLocalPassiveMode();
		return client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	public boolean changeDirectory(String directory) throws Exception
	{
		return client.changeWorkingDirectory(directory);
	}

	/**
	 * Size of the file on the server, or -1 when the server does not tell it.
	 */
	public long getFileSize(String fileName) throws Exception
	{
		String size = client.getSize(fileName);
		return size == null ? -1 : Long.parseLong(size.trim());
	}

	/**
	 * Fetches fileName from the server's current folder into a file of that name in the working
	 * folder. After each block the observers get the number of bytes received so far (a Long).
	 */
	public boolean downloadFile(String fileName) throws Exception
	{
		InputStream in = client.retrieveFileStream(fileName);
		if (in == null)
			return false;

		long received = 0;
		byte buffer[] = new byte[8192];
		int count;
		try (OutputStream out = new FileOutputStream(fileName))
		{
			while ((count = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, count);
				received += count;
				setChanged();
				notifyObservers(Long.valueOf(received));
			}
		}
		finally
		{
			in.close();
		}
		return client.completePendingCommand();
	}

	public void disconnect() throws Exception
	{
		if (client.isConnected())
			client.disconnect();
	}
}
