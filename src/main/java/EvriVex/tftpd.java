package EvriVex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.net.io.ToNetASCIIInputStream;
import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPAckPacket;
import org.apache.commons.net.tftp.TFTPDataPacket;
import org.apache.commons.net.tftp.TFTPErrorPacket;
import org.apache.commons.net.tftp.TFTPPacket;
import org.apache.commons.net.tftp.TFTPReadRequestPacket;
import org.apache.commons.net.tftp.TFTPRequestPacket;

/**
 * Remote Flash dialog that runs a TFTP service for a folder's files. Closing the dialog ends the
 * service and puts the main window's Remote Flash menu back to "start" through reStartTftpd.
 * The service answers read requests (RFC 1350) for the files of the folder in the folder field;
 * write requests are refused.
 */
public class tftpd extends JDialog
{
	/**
	 * Where the service listens: the TFTP port on every interface, unless set with the system
	 * properties tftpd.address and tftpd.port.
	 */
	static String address = System.getProperty("tftpd.address", "0.0.0.0");

	static int port = Integer.getInteger("tftpd.port", TFTP.DEFAULT_PORT);

	// tries per data block before a transfer is given up
	static final int RETRIES = 5;

	reStartTftpdIFace owner;

	JTextField jFolderField = new JTextField(new File("").getAbsolutePath(), 25);

	JLabel jStatusLabel = new JLabel(" ");

	TFTP server;

	public tftpd(Frame parent, boolean modal)
	{
		super(parent, modal);
		if (parent instanceof reStartTftpdIFace)
			owner = (reStartTftpdIFace) parent;
		setTitle("Remote Flash");
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeService();
				if (owner != null)
					owner.reStartTftpd();
			}
		});

		JButton jBrowseButton = new JButton("Browse...");
		jBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser = new JFileChooser(jFolderField.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(tftpd.this) == JFileChooser.APPROVE_OPTION)
					jFolderField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		JPanel folderPanel = new JPanel(new BorderLayout(4, 4));
		folderPanel.add(new JLabel("Folder:"), BorderLayout.WEST);
		folderPanel.add(jFolderField, BorderLayout.CENTER);
		folderPanel.add(jBrowseButton, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout(4, 4));
		getContentPane().add(folderPanel, BorderLayout.NORTH);
		getContentPane().add(jStatusLabel, BorderLayout.CENTER);

		startService();
		setSize(400, 200);
	}

	/**
	 * Opens the service socket and starts the thread that takes the requests.
	 */
	void startService()
	{
		server = new TFTP();
		try
		{
			server.open(port, InetAddress.getByName(address));
			server.setSoTimeout(0);
		}
		catch (IOException ex)
		{
			server = null;
			showStatus("Cannot start the TFTP service on " + address + ":" + port + ": " + ex.getMessage());
			return;
		}
		showStatus("TFTP service on " + address + ":" + port);
		final TFTP listener = server;
		Thread thread = new Thread("tftpd")
		{
			public void run()
			{
				while (listener.isOpen())
				{
					try
					{
						final TFTPPacket request = listener.receive();
						new Thread("tftpd transfer")
						{
							public void run()
							{
								answer(request);
							}
						}.start();
					}
					catch (Exception ex)
					{
						// a closed socket ends the loop; a malformed packet is passed over
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Answers one request from a socket of its own (the transfer's TID): the file in blocks of
	 * 512 bytes, each sent again until its acknowledgement comes.
	 */
	void answer(TFTPPacket request)
	{
		TFTP transfer = new TFTP();
		try
		{
			transfer.open(0, InetAddress.getByName(address));
			transfer.setSoTimeout(1000);
			InetAddress host = request.getAddress();
			int tid = request.getPort();
			if (!(request instanceof TFTPReadRequestPacket))
			{
				transfer.send(new TFTPErrorPacket(host, tid, TFTPErrorPacket.ILLEGAL_OPERATION,
						"Only read requests are served"));
				return;
			}
			String name = ((TFTPRequestPacket) request).getFilename();
			File folder = new File(jFolderField.getText()).getCanonicalFile();
			File file = new File(folder, name).getCanonicalFile();
			if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator))
			{
				transfer.send(new TFTPErrorPacket(host, tid, TFTPErrorPacket.FILE_NOT_FOUND,
						"File not found"));
				return;
			}
			showStatus("Sending " + name + " to " + host.getHostAddress());
			try (InputStream in = ((TFTPRequestPacket) request).getMode() == TFTP.NETASCII_MODE
					? new ToNetASCIIInputStream(new FileInputStream(file)) : new FileInputStream(file))
			{
				byte[] block = new byte[TFTPDataPacket.MAX_DATA_LENGTH];
				int number = 1;
				int length;
				do
				{
					length = in.readNBytes(block, 0, block.length);
					if (!sendBlock(transfer, new TFTPDataPacket(host, tid, number & 0xFFFF, block, 0, length)))
					{
						showStatus("No answer from " + host.getHostAddress() + ", " + name + " not sent");
						return;
					}
					number++;
				}
				while (length == block.length);
			}
			showStatus("Sent " + name + " to " + host.getHostAddress());
		}
		catch (IOException ex)
		{
			Logger.writeLog("TFTP transfer failed: " + ex);
		}
		finally
		{
			transfer.close();
		}
	}

	/**
	 * Sends the block until the client acknowledges it; false when it does not within the tries
	 * or answers with an error.
	 */
	boolean sendBlock(TFTP transfer, TFTPDataPacket data) throws IOException
	{
		for (int i = 0; i < RETRIES; i++)
		{
			transfer.send(data);
			while (true)
			{
				TFTPPacket reply;
				try
				{
					reply = transfer.receive();
				}
				catch (InterruptedIOException timeout)
				{
					break;
				}
				catch (Exception ex)
				{
					continue;
				}
				// packets of other hosts or ports, and old acknowledgements, are passed over
				if (!reply.getAddress().equals(data.getAddress()) || reply.getPort() != data.getPort())
					continue;
				if (reply instanceof TFTPErrorPacket)
					return false;
				if (reply instanceof TFTPAckPacket
						&& ((TFTPAckPacket) reply).getBlockNumber() == data.getBlockNumber())
					return true;
			}
		}
		return false;
	}

	void showStatus(final String text)
	{
		Logger.writeLog(text);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				jStatusLabel.setText(text);
			}
		});
	}

	/**
	 * Ends the service and closes the dialog.
	 */
	public void closeService()
	{
		if (server != null)
		{
			server.close();
			server = null;
		}
		dispose();
	}
}
