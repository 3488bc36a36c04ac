package EvriVex;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Remote Flash dialog that runs a TFTP service for a folder's files. Closing the dialog ends the
 * service and puts the main window's Remote Flash menu back to "start" through reStartTftpd.
 */
public class tftpd extends JDialog
{
	reStartTftpdIFace owner;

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
		// GAP: flash (the folder choice and the TFTP service it starts)
		setSize(400, 200);
	}

	/**
	 * Ends the service and closes the dialog.
	 */
	public void closeService()
	{
		// GAP: flash (stop the TFTP service)
		dispose();
	}
}
